/*
 * Entry screen that offers phone login, registration or WeChat login, and skips straight to the
 * home page when a cached login has a non-zero user ID. WeChat login spans several calls:
 * loginWithWeixin only sends an auth request, and the code held in the static WX_CODE is picked up
 * in onResume. That code is exchanged on a background thread for an access token and then the
 * WeChat profile, which is passed to the server login engine. A successful server reply is cached
 * and used to log into the chat server, after which the user goes to issue selection on first
 * login or to the home page otherwise.
 */
package com.teltavo.hlgy.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.HlgyApplication;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.im.db.UserDao;
import com.teltavo.hlgy.im.init.HXSDKHelper;
import com.teltavo.hlgy.im.init.HlgyHXSDKHelper;
import com.teltavo.hlgy.im.model.User;
import com.teltavo.hlgy.net.WeChatLoginEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.wx.util.HttpUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashAct extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so it outlives this instance; created in setContentView and recreated in
	 * loginWithWeixin if it is null.
	 */
	public static IWXAPI api;
	public static String WX_APP_ID = "YOUR_WX_APP_ID";
	public static String WX_SECRET = "YOUR_WX_SECRET";
	/**
	 * When non-empty on resume, it starts the token exchange in loadWXUserInfo.
	 */
	public static String WX_CODE = "";
	public static boolean isWXLogin = false; 
	private Button mBt_mobileLogin;
	private Button mBt_wechatLogin;
	private TextView mTv_register;
	private WeChatLoginEngin weChatLoginEngin;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.act_splash);

		api = WXAPIFactory.createWXAPI(this, SplashAct.WX_APP_ID, true);
		api.registerApp(SplashAct.WX_APP_ID);

	}

	@Override
	public void initViews(View view) {
		mBt_wechatLogin = (Button) findViewById(R.id.bt_wechatLogin);
		mBt_mobileLogin = (Button) findViewById(R.id.bt_mobileLogin);
		mTv_register = (TextView) findViewById(R.id.tv_register);
	}

	@Override
	public void initListeners() {
		mBt_mobileLogin.setOnClickListener(this);
		mBt_wechatLogin.setOnClickListener(this);
		mTv_register.setOnClickListener(this);
	}

	@Override
	public void initData() {
		UserInfo userInfo = AppCache.getLoginInfo(SplashAct.this);
		// An ID of 0 means there is no saved login; any other value skips this screen.
		if (userInfo.getId() != 0) {
			startActivity(HomePageAct.class);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_wechatLogin:
			loginWithWeixin();
			break;
		case R.id.bt_mobileLogin:
			startActivity(LoginAct.class);
			finish();
			break;
		case R.id.tv_register:
			startActivity(RegisterOneAct.class);
			break;
		}
	
	}
	/**
	 * Returns early with a toast when the WeChat client is missing; otherwise it marks isWXLogin
	 * and sends an auth request for the snsapi_userinfo scope, whose result arrives later rather
	 * than from this call.
	 */
	private void loginWithWeixin() {
		if (api == null)
			api = WXAPIFactory.createWXAPI(this, SplashAct.WX_APP_ID, false);
		boolean isWXAppInstalled = api.isWXAppInstalled();
		if (!isWXAppInstalled) {
			showToast("未安装微信客户端");
			return;
		}

		isWXLogin = true;
		api.registerApp(SplashAct.WX_APP_ID);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "hlgy_wechat_lgoin";
		api.sendReq(req);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds weChatLoginEngin on every resume, so loadWXUserInfo below always has an engine
		// to call.
		initNet();
		if (!TextUtils.isEmpty(SplashAct.WX_CODE)) {
			Logger.e("微信获取Code ----------------->>");
			loadWXUserInfo();
		}
	}

	private void loadWXUserInfo() {
		new Thread(new Runnable() {
			public void run() {
				
				
				// 1、获取access_token
				String access_token_url = AppConfig.WX_ACCESS_TOKEN + "appid="
						+ SplashAct.WX_APP_ID
						+ "&secret="
						+ SplashAct.WX_SECRET
						+ "&code="
						+ SplashAct.WX_CODE
						+ "&grant_type=authorization_code";

				// The network calls run off the main thread; a null response ends the thread with
				// no message to the user.
				String unionResult = HttpUtil.httpsGet(access_token_url);
				if (unionResult != null) {
					try {
						JSONObject object = new JSONObject(unionResult);
						// getString throws JSONException when a key is absent, for example in an
						// error reply, and the catch below only prints it.
						String access_token = object.getString("access_token");
						String openID = object.getString("openid");
						
						
						//2、获取UserInfo 
						String user_info_url = AppConfig.WX_USERINFO + "access_token="
								+ access_token + "&openid=" + openID;

						String userInfoResult = HttpUtil.httpsGet(user_info_url);
						Logger.e("微信用户信息"+userInfoResult);
						if (userInfoResult == null) {
							return;
						}
						
						JSONObject userInfo = new JSONObject(userInfoResult);
						
						String openid = userInfo.getString("openid");
						String nickname = userInfo.getString("nickname");
						int sex = userInfo.getInt("sex");
						String headimgurl = userInfo.getString("headimgurl");
						// Sex value 2 is sent as "0", while 1 and any other value pass through
						// unchanged, so 1 is sent as "1".
						if (sex == 2) {
							sex = 0;
						}
						weChatLoginEngin.execute(headimgurl,  sex + "", nickname, openid);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
					
			}
		}).start();

		// Runs right after the thread starts, not after it finishes.
		SplashAct.isWXLogin = false;
	}

	private void initNet() {
		weChatLoginEngin = new WeChatLoginEngin() {
			
			@Override
			protected void onHandleComplete(String result) {
				// Only a non-empty state from verfyState counts as success; the reply is then
				// parsed as UserInfo and saved before the chat login.
				String verfyState = verfyState(SplashAct.this, result);
				if(!TextUtils.isEmpty(verfyState)){
					UserInfo userInfo = GsonUtil.GsonToBean(result, UserInfo.class);
					AppCache.saveLoginInfo(SplashAct.this, userInfo);
					emChatLogin(userInfo);
				}
			}
		};
	}
	
	private void emChatLogin(final UserInfo userInfo){
		// Missing chat credentials end the flow here with a failure toast.
		if (TextUtils.isEmpty(userInfo.getHxUsername()) || TextUtils.isEmpty(userInfo.getHxPassword())) {
			showToast("登陆失败");
			return;
		}
		
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(userInfo.getHxUsername(), userInfo.getHxPassword(), new EMCallBack() {

			@Override
			public void onSuccess() {
				dismissLoading();

				// 登陆成功，保存用户名密码
				HlgyApplication.getInstance().setUserName(userInfo.getHxUsername());
				HlgyApplication.getInstance().setPassword(userInfo.getHxPassword());

				try {
					// ** 第一次登录或者之前logout后再登录，加载所有本地会话
					EMChatManager.getInstance().loadAllConversations();

					// 处理好友
					
					Map<String, User> userlist = new HashMap<String, User>();
					((HlgyHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
					// The map passed above is empty, so an empty contact list is both set and
					// saved.
					UserDao dao = new UserDao(SplashAct.this);
					// 获取好友列表
					List<User> users = new ArrayList<User>(userlist.values());
					// 保存好友信息
					dao.saveContactList(users);
					
				} catch (Exception e) {
					// A failure while loading conversations or saving contacts logs out of the
					// chat server on the UI thread and returns before any navigation.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							HlgyHXSDKHelper.getInstance().logout(true, null);
							showToast("聊天服务器登录失败");
						}
					});
					return;
				}
				
				// An empty pre-login time is taken as a first login and leads to the
				// issue-selection screen.
				if (TextUtils.isEmpty(userInfo.getPreLoginTime())) {
					startActivity(IssueSelectAct.class);
					finish();
				}else{
					startActivity(HomePageAct.class);
					finish();
				}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				dismissLoading();
				// The callback may not run on the UI thread, so the toast is posted to it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showToast(message);
					}
				});
			}
		});
	}
}
