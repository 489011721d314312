/*
 * Dialog in the BaseDialogTheme style that shows the dialog_progress layout and lets callers
 * change its message text.
 */
package com.teltavo.hlgy.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.teltavo.hlgy.R;

/**
 * 等待网络数据的对话框，显示一段提示文字
 */
public class ProgressLoading extends Dialog {

	private TextView mTv_message;

	public ProgressLoading(Context context) {
		super(context, R.style.BaseDialogTheme);
		// The title must be dropped before the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		mTv_message = (TextView) findViewById(R.id.textview_message);
	}

	/**
	 * 设置提示文字
	 */
	public void setMessage(String message) {
		// The view is looked up in the constructor, so the message can be set before or after
		// show.
		mTv_message.setText(message);
	}
}
