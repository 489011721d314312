/*
 * Builds its content from dialog_delete_confirm in the setCustomView override and binds the ok and
 * cancel views to ok() and cancel() of the listener field.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.view.View;

import com.teltavo.hlgy.R;

/**
 * 删除确认对话框。按钮只通知监听，关闭对话框由监听决定
 */
public class DeleteConfirmDialog extends BaseDialog {

	/**
	 * 确定/取消的回调
	 */
	public interface SelectListener {
		void ok();

		void cancel();
	}

	private SelectListener selectListener;

	public DeleteConfirmDialog(Context context) {
		super(context);
	}

	/**
	 * Set before show(); the buttons call whichever listener is set when they are tapped.
	 */
	public void setSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	@Override
	protected void setCustomView() {
		// The content has to be set first, because the ok and cancel ids are looked up in this
		// layout.
		setContentView(R.layout.dialog_delete_confirm);
		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectListener.ok();
			}
		});
		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectListener.cancel();
			}
		});
	}
}
