// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.IWXAPI), which can't be had here.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's link to the WeChat client on the device.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);

	/**
	 * Hands an answer carried in the intent's extras to the handler; false when there is none.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
