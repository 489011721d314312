package com.teltavo.hlgy.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * 验证码倒计时
 */
public class RegisterCodeTimer extends CountDownTimer {

	/** 倒计时中, obj is the seconds left, e.g. "59s" */
	public static final int IN_RUNNING = 1001;
	/** 倒计时结束, obj is the resend text */
	public static final int END_RUNNING = 1002;

	private Handler mHandler;

	public RegisterCodeTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		mHandler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		Message.obtain(mHandler, IN_RUNNING, millisUntilFinished / 1000 + "s").sendToTarget();
	}

	@Override
	public void onFinish() {
		Message.obtain(mHandler, END_RUNNING, "重新获取").sendToTarget();
	}
}
