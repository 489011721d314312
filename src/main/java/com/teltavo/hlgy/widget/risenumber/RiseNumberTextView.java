/*
 * Animates the shown text with a ValueAnimator and reports the end through EndListener. withNumber
 * and setDuration only store values; start reads them when it builds the animator, so they must be
 * called before start. The running flag is set in start and cleared in the end callback just
 * before the listener is called.
 */
package com.teltavo.hlgy.widget.risenumber;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从0增长到目标值的TextView，结束时通知EndListener
 */
public class RiseNumberTextView extends TextView {

	/**
	 * 数字增长结束的回调
	 */
	public interface EndListener {
		void onEndFinish();
	}

	private int number;
	private long duration = 1000L;
	private boolean running;
	private EndListener endListener;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设置目标数字
	 */
	public void withNumber(int number) {
		this.number = number;
	}

	/**
	 * 设置增长所用的毫秒数
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setOnEndListener(EndListener endListener) {
		this.endListener = endListener;
	}

	/**
	 * true from start() until the last number is shown and the listener has been called.
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * 开始从0增长到目标数字
	 */
	public void start() {
		running = true;
		// Each start counts from 0 again, whatever the text showed before; a target of 0 still
		// waits the duration and then calls the listener.
		ValueAnimator animator = ValueAnimator.ofInt(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(String.valueOf(animation.getAnimatedValue()));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				// The end text is written from number itself, so the view finishes on the exact
				// target even if the last update frame showed a smaller value.
				setText(String.valueOf(number));
				running = false;
				endListener.onEndFinish();
			}
		});
		animator.start();
	}
}
