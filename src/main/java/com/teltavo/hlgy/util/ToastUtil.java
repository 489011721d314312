/*
 * Thin wrappers that build and show a Toast in one call, from a string resource or from text, with
 * the caller's duration.
 */
package com.teltavo.hlgy.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {

	public static void showToast(Context context, int resId, int duration) {
		Toast.makeText(context, resId, duration).show();
	}

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
