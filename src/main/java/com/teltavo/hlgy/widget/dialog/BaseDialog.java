/*
 * Base for the app's dialogs. Every constructor ends in the Dialog constructor, using
 * BaseDialogTheme unless a theme id is given. onCreate removes the window title and then calls the
 * subclass's setCustomView, which sets the content and wires the views. Subclasses report a chosen
 * value through OnFinishedListener.
 */
package com.teltavo.hlgy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.teltavo.hlgy.R;

public abstract class BaseDialog extends Dialog {

    /**
     * Not assigned here; subclasses that read it set it in their own constructors.
     */
    protected Context context;

    public BaseDialog(Context context) {
        this(context, R.style.BaseDialogTheme);
    }

    /**
     * The string argument is ignored, so this builds the same dialog as the one-argument
     * constructor.
     */
    public BaseDialog(Context context, String str) {
        this(context, R.style.BaseDialogTheme);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is added, so this runs before
        // setCustomView calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCustomView();
    }

    protected abstract void setCustomView();

    /**
     * 选择完成的接口回调
     */
    public interface OnFinishedListener {
        /**
         * 完成选择
         * 
         * @param result 选择结果
         */
        void onFinish(String result);

    }
}
