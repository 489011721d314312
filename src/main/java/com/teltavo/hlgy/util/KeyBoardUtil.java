/*
 * Shows and hides the soft keyboard through InputMethodManager. It also reports whether an
 * Activity window's soft-input mode is unspecified.
 */
package com.teltavo.hlgy.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public class KeyBoardUtil {

    public static void hideVirtualKeyboard(Context context,View layout) {

        if (context != null && layout != null) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the layout's window token, so the view must be attached to a window. Nothing
            // happens when the input method is not active or either argument is null.
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(layout.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public static void showVirtualKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags 0 makes a plain, unforced request to show the keyboard.
            imm.showSoftInput(view, 0);
        }
    }
    /**
     * 判断输入法软键盘的状态是否未指定
     * @param context
     */
    public static boolean keyBoardState(Context context){
     boolean keyBoardState;
		// The context must be an Activity, or the cast throws ClassCastException. softInputMode
		// combines state and adjust bits, so any adjust flag makes the comparison fail and the
		// method returns false.
		int soft_input_mode = ((Activity) context).getWindow().getAttributes().softInputMode;
		 if (soft_input_mode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
			 keyBoardState =true;
		   } else {
			 keyBoardState =false;
		}
		return keyBoardState;
    }
}
