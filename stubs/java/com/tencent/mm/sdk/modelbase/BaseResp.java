// Stand-in for the WeChat SDK (com.tencent.mm.sdk.modelbase.BaseResp), which can't be had here.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

/**
 * WeChat's answer to a request; it travels to the app in an Intent's extras (see toBundle).
 */
public abstract class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
	}

	private static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";

	public int errCode;

	/**
	 * Writes the answer into extras that IWXAPI.handleIntent reads back.
	 */
	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_ERRCODE, errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERRCODE);
	}

	/**
	 * Whether the extras hold an answer written by toBundle.
	 */
	public static boolean isResp(Bundle bundle) {
		return bundle.containsKey(KEY_ERRCODE);
	}
}
