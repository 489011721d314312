// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which can't be had here.
// No push server is reached; it keeps whether push is stopped and which page is in front.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean initialized;
	private static boolean pushStopped;
	/** The page JPush's statistics count as in front, null when none is. */
	private static String resumedPage;

	public static void init(Context context) {
		initialized = true;
	}

	/**
	 * Statistics: the activity comes to the front.
	 */
	public static void onResume(Context context) {
		resumedPage = context.getClass().getName();
	}

	/**
	 * Statistics: the activity leaves the front.
	 */
	public static void onPause(Context context) {
		resumedPage = null;
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	/**
	 * True after stopPush until resumePush, and before init.
	 */
	public static boolean isPushStopped(Context context) {
		return pushStopped || !initialized;
	}
}
