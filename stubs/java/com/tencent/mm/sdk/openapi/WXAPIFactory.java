// Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory), which can't be had here.
// It stands for a device without the WeChat client: nothing can be registered with or sent to it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NoWeChatAPI();
	}

	private static class NoWeChatAPI implements IWXAPI {

		/** No WeChat client to register with. */
		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		/** No WeChat client to send to. */
		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		/**
		 * Login (SendAuth) is the only request the app makes, so an answer is a SendAuth.Resp.
		 */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent.getExtras();
			if (!BaseResp.isResp(extras)) {
				return false;
			}
			SendAuth.Resp resp = new SendAuth.Resp();
			resp.fromBundle(extras);
			handler.onResp(resp);
			return true;
		}
	}
}
