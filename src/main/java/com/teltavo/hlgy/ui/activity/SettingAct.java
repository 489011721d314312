/*
 * Settings screen for changing the password, binding a WeChat account and switching push messages.
 * Binding starts in loginWithWeixin with a WeChat auth request. When the user returns, onResume
 * sees the code in SplashAct.WX_CODE, exchanges it for an openid on a background thread, and sends
 * that openid with the logged-in user id through BindWechatEngin. The push toggle starts or stops
 * JPush and saves its state in AppCache, from which the toggle is restored on the next visit.
 */
package com.teltavo.hlgy.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.BindWechatEngin;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.widget.ShowTextRowView;
import com.teltavo.hlgy.wx.util.HttpUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 设置
 */
public class SettingAct extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ToggleButton messageSwitch;
    private ShowTextRowView passwordEdit, bindwechat;
    private IWXAPI api;

    @Override
    public void setContentView() {
        setContentView(R.layout.act_setting);
        // The WeChat API is created and registered as soon as the layout is set, so clicks can use
        // it.
        api = WXAPIFactory.createWXAPI(this, SplashAct.WX_APP_ID, true);
        api.registerApp(SplashAct.WX_APP_ID);
    }

    @Override
    public void initViews(View view) {
    	initTitle(R.id.title_setting, getString(R.string.title_setting), View.VISIBLE, View.GONE, View.GONE);
    	messageSwitch=(ToggleButton)findViewById(R.id.message_switch);
    	passwordEdit=(ShowTextRowView)findViewById(R.id.setting_password);
    	bindwechat=(ShowTextRowView)findViewById(R.id.setting_bindwechat);
    }
    

    @Override
    public void initListeners() {
        passwordEdit.setOnClickListener(this);
        bindwechat.setOnClickListener(this);
        messageSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        passwordEdit.setText(R.string.password_setting);
        bindwechat.setText(R.string.bindwechat);
        messageSwitch.setChecked(AppCache.getPushSate(this));
    }
    

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_password:
			startActivity(ModifyPasswordAct.class);
			break;
		case R.id.setting_bindwechat:
			loginWithWeixin();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 调用SDK，判断是否安装微信，如果未安装，提醒下载安装
	 */
	private void loginWithWeixin() {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(this, SplashAct.WX_APP_ID, false);
		}
		// If the WeChat app is missing, only a toast is shown; otherwise SplashAct.isWXLogin is
		// raised before the auth request for user info is sent.
		if (!api.isWXAppInstalled()) {
			showToast("未安装微信客户端");
		} else {
			SplashAct.isWXLogin = true;
			api.registerApp(SplashAct.WX_APP_ID);

			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "hlgy_wechat_lgoin";
			api.sendReq(req);
		}
	}
	
	private BindWechatEngin bindWechatEngin;

	@Override
	protected void onResume() {
		super.onResume();
		// The bind engine is rebuilt on each resume, so it exists before loadWXUserInfo uses it.
		initNet();
		if (!TextUtils.isEmpty(SplashAct.WX_CODE)) {
			loadWXUserInfo();
		}
	}
	
	/**
	 * 获取微信用户信息
	 */
	private void loadWXUserInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取openid access_token
				String accessTokenUrl = AppConfig.WX_ACCESS_TOKEN + "appid=" + SplashAct.WX_APP_ID
						+ "&secret=" + SplashAct.WX_SECRET + "&code=" + SplashAct.WX_CODE + "&grant_type=authorization_code";
				// The token exchange runs off the main thread; a null reply, or one without an
				// openid, sends nothing.
				String tokenResult = HttpUtil.httpsGet(accessTokenUrl);
				if (tokenResult != null) {
					JSONObject tokenObject;
					try {
						tokenObject = new JSONObject(tokenResult);
						String openId = tokenObject.getString("openid");
						bindWechatEngin.execute(AppCache.getLoginInfo(SettingAct.this).getId()+"" ,openId);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
		// The flag is cleared right after the thread starts, not when the exchange finishes.
		SplashAct.isWXLogin = false;
	}
	
	private void initNet() {
		bindWechatEngin = new BindWechatEngin() {

			@Override
			protected void onHandleComplete(String result) {
				
				String verfyState = verfyState(SettingAct.this, result);
				// A non-empty verfyState lets the reply be read as a number: 0 bad parameters, 1
				// success, 2 no such user, 3 already bound, 4 binding failed; any other number
				// shows an empty toast.
				if(!TextUtils.isEmpty(verfyState)) {
					int state = Integer.parseInt(result);
					String res = "";
					switch (state) {
					case 0:
						res = "参数有误";
						break;
					case 1:
						res = "成功";
						break;
					case 2:
						res = "用户不存在";
						break;
					case 3:
						res = " 已经绑定";
						break;
					case 4:
						res = "绑定失败";
						break;
					default:
						break;
					}
					showToast(res);
				}
			}
		};
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			JPushInterface.resumePush(this);
		}else{
			JPushInterface.stopPush(this);
		}
		// Saving the state lets initData restore the toggle next time.
		AppCache.setPushSate(this, isChecked);
	}

}
