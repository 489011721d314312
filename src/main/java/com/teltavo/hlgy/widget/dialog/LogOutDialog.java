/*
 * A logout confirmation with two buttons: cancel only closes the dialog, while commit calls the
 * listener with a null result and then closes it.
 */
package com.teltavo.hlgy.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.teltavo.hlgy.R;

/**
 * 退出当前登录dialog
 */
public class LogOutDialog extends BaseDialog {

    private TextView mTv_dialog_cancel;

    private TextView mTv_dialog_commit;
    
    private OnFinishedListener finishedListener;

    public LogOutDialog(Context context, OnFinishedListener finishedListener) {
        super(context);
        this.finishedListener = finishedListener;
    }

    @Override
    protected void setCustomView() {
        setContentView(R.layout.dialog_logout);

        mTv_dialog_cancel = (TextView) findViewById(R.id.tv_dialog_cancel);
        mTv_dialog_commit = (TextView) findViewById(R.id.tv_dialog_commit);

        mTv_dialog_cancel.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        mTv_dialog_commit.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                // There is no value to pass, so the listener receives null and must accept it; it
                // runs before dismiss.
                finishedListener.onFinish(null);
                dismiss();
            }
        });
    }
}
