package com.teltavo.hlgy.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.teltavo.hlgy.ui.activity.SplashAct;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调页: WeChat starts it with its answer. An accepted login leaves the auth code in
 * SplashAct.WX_CODE, which SplashAct and SettingAct read when they resume; then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an answer there is nothing to wait for.
		if (!WXAPIFactory.createWXAPI(this, SplashAct.WX_APP_ID, false).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// A refused or cancelled login leaves WX_CODE as it was.
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			SplashAct.WX_CODE = ((SendAuth.Resp) resp).code;
		}
		finish();
	}
}
