/*
 * Presents a two-button confirmation: cancel only closes the dialog, while commit notifies the
 * listener and then closes it.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltavo.hlgy.R;

public class SureBackDialog extends BaseDialog{

	private TextView mTv_dialog_cancel;
	private TextView mTv_dialog_commit;
	private OnFinishedListener finishedListener;

	public SureBackDialog(Context context, OnFinishedListener finishedListener) {
		super(context);
		this.finishedListener = finishedListener;
	}

	@Override
	protected void setCustomView() {
		setContentView(R.layout.dialog_deleteconact);
		// These lookups depend on the layout set just above.
		mTv_dialog_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
		mTv_dialog_commit = (TextView) findViewById(R.id.tv_dialog_commit);
		mTv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mTv_dialog_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener receives null, so it must treat the call itself as the confirmation
				// rather than rely on the argument.
				finishedListener.onFinish(null);
				dismiss();
				
			}
		});
	}
}
