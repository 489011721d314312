/*
 * Wraps android.util.Log under the single tag AppConfig.TAG. One static switch silences every
 * level at once, and logging stays on until setLogSwitcher(false).
 */
package com.teltavo.hlgy.util;

import android.util.Log;

import com.teltavo.hlgy.AppConfig;

/**
 * 本地日志类
 * 
 */
public final class Logger {
	private static boolean isPrintLog = true;
	public static boolean getLogStatus(){
		return isPrintLog;
	}
	public static void setLogSwitcher(boolean open) {
		isPrintLog = open;
	}

	public static void d(String msg) {
		if (isPrintLog)
			Log.d(AppConfig.TAG, msg);
	}

	public static void e(String msg) {
		if (isPrintLog)
			Log.e(AppConfig.TAG, msg);
	}

	public static void i(String msg) {
		if (isPrintLog)
			Log.i(AppConfig.TAG, msg);
	}

	public static void v(String msg) {
		if (isPrintLog)
			Log.v(AppConfig.TAG, msg);
	}

	public static void w(String msg) {
		if (isPrintLog)
			Log.w(AppConfig.TAG, msg);
	}

	public static void e(Throwable ex) {
		if (isPrintLog && ex != null) {
			// A null exception is skipped, and a null message is logged as the text "null" through
			// String.valueOf.
			Log.e(AppConfig.TAG, String.valueOf(ex.getMessage()), ex);
		}
	}
}
