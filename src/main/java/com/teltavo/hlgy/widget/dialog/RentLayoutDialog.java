/*
 * Shows a non-cyclic wheel of four room-layout labels and, on confirm, hands the chosen position
 * to the caller's listener as text. The scroll listener copies the wheel's current index into
 * currentItem at both the start and the end of each scroll, and the confirm button sends that
 * value and then dismisses.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.widget.wheel.OnWheelScrollListener;
import com.teltavo.hlgy.widget.wheel.WheelView;
import com.teltavo.hlgy.widget.wheel.adapter.ArrayWheelAdapter;

public class RentLayoutDialog extends BaseDialog{
	
	private OnFinishedListener finishedListener;
	private WheelView wheelView_layout;
	/**
	 * Index of the selected label, which stays 0 until the wheel is scrolled.
	 */
	private int currentItem;
	public static String[] layout = {"一室","二室","三室","三室以上"};
	
	public RentLayoutDialog(Context context,OnFinishedListener finishedListener) {
		super(context);
		this.finishedListener = finishedListener;
		this.context = context;
	}

	@Override
	protected void setCustomView() {
		setContentView(R.layout.dialog_rentlayout);
		initView();

	}

	private void initView() {
		wheelView_layout = (WheelView) findViewById(R.id.wheelView_layout);
		initWheelView(wheelView_layout);
		findViewById(R.id.select_rentlayout_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the index, not the label, so the third entry arrives as "2" and callers
				// can look it up in layout.
				finishedListener.onFinish(currentItem + "");
				dismiss();
			}
		});
	}

	private void initWheelView(WheelView wheelView_layout) {
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(context, layout);

		wheelView_layout.setViewAdapter(adapter);
		wheelView_layout.setCyclic(false);// 不循环
		// Showing four items matches the four entries, so the whole list is on screen at once.
		wheelView_layout.addScrollingListener(scrollListener);
		// 设置可见条目
		wheelView_layout.setVisibleItems(4);
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {
			getLayout(wheel);
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The call at scroll end captures the position the wheel settled on.
			getLayout(wheel);
		}
	};

	
	private void getLayout(WheelView wheel) {
		currentItem = wheel.getCurrentItem();
	}
}
