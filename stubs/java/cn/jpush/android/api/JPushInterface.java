// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), which can't be had here.
// No push server is reached; it keeps whether push is stopped.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	private static boolean pushStopped;

	/** No push server to register with. */
	public static void init(Context context) {
	}

	/** Statistics of the page in front, which no push server receives here. */
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		pushStopped = true;
	}

	public static void resumePush(Context context) {
		pushStopped = false;
	}

	/**
	 * True after stopPush until resumePush.
	 */
	public static boolean isPushStopped(Context context) {
		return pushStopped;
	}
}
