// Stand-in for the Easemob chat SDK (com.easemob.EMCallBack), which can't be had here.
package com.easemob;

/**
 * Result of a chat call. The stand-in calls it on the caller's thread, before the call returns.
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
