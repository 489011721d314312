/*
 * Forwards a Runnable to View.postOnAnimation, which runs it on the next animation frame and needs
 * API level 16.
 */
package com.teltavo.hlgy.ui.activity.uploadimage.widget;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
