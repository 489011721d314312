package com.teltavo.hlgy.util;

import android.content.Context;
import android.text.Spannable;

/**
 * 聊天表情工具类. The app sends no emoticon codes, so the text is returned as it is.
 */
public class SmileUtils {

	public static Spannable getSmiledText(Context context, String text) {
		return Spannable.Factory.getInstance().newSpannable(text);
	}
}
