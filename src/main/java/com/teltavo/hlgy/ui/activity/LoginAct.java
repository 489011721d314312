/*
 * Signs a user in with phone number and password. The login button validates both fields and runs
 * loginEngin, whose completion callback parses the server reply into a UserInfo, caches it, and
 * logs into the chat service with the chat credentials it carries. After the chat login succeeds,
 * local conversations are loaded and an empty contact list is stored. The user then goes to
 * profile editing on a first login, or to the home page otherwise. The title's right button and
 * the forgot-password link both open RegisterOneAct, and a successful registration returns here to
 * log in automatically with the cached credentials.
 */
package com.teltavo.hlgy.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.teltavo.hlgy.HlgyApplication;
import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.im.db.UserDao;
import com.teltavo.hlgy.im.init.HXSDKHelper;
import com.teltavo.hlgy.im.init.HlgyHXSDKHelper;
import com.teltavo.hlgy.im.model.User;
import com.teltavo.hlgy.net.LoginEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginAct extends BaseActivity implements View.OnClickListener {
	private EditText mEd_login_telNo, mEd_login_password;// 账号，密码
	private Button mBt_login;// 登入按钮
	private TextView mTv_forgetPassword;// 忘记密码
	/**
	 * Request codes for startActivityForResult; onActivityResult acts only on EnterRegister, so a
	 * result from the forgot-password flow triggers nothing.
	 */
	private final static int EnterRegister = 220;
	private final static int EnterForget = 222;
	private LoginEngin loginEngin;
	/**
	 * Set from the login reply or read back from the cache after registration; the chat callbacks
	 * read it later, so it must be assigned before the chat login starts.
	 */
	private UserInfo userInfo;

	@Override
	public void setContentView()
	{
		setContentView(R.layout.act_login);
	}

	@Override
	public void initViews(View mView)
	{
		initTitle(R.id.include_title_login, getRes(R.string.MOBILE_LOGIN), View.VISIBLE, View.VISIBLE, View.GONE);
		mEd_login_telNo = (EditText) findViewById(R.id.ed_login_telNo);
		mEd_login_password = (EditText) findViewById(R.id.ed_login_password);
		mBt_login = (Button) findViewById(R.id.bt_login);
		mTv_forgetPassword = (TextView) findViewById(R.id.tv_forgetPassword);
	}

	@Override
	public void initListeners()
	{
		titleBack.setOnClickListener(this);
		bt_right.setOnClickListener(this);
		mBt_login.setOnClickListener(this);
		mTv_forgetPassword.setOnClickListener(this);
	}

	@Override
	public void initData()
	{
		// Built once and reused for every attempt, whether it comes from the login button or from
		// a finished registration.
		loginEngin = new LoginEngin()
		{

			@Override
			protected void onHandleComplete(String result)
			{
				Logger.e("登录结果：" + result);
				dismissLoading();
				// Replies that verfyState reports as RESULT_FAILED stop here; any other state goes
				// on.
				String verftState = verfyState(LoginAct.this, result);

				if (!verftState.equals(RESULT_FAILED))
				{
					// A reply of exactly "0" counts as a rejected login; any other reply is parsed
					// as UserInfo JSON.
					if(result.equals("0")){
						showToast(R.string.loginFailed);
					}else{
						
					userInfo = GsonUtil.GsonToBean(result, UserInfo.class);
					// The info is cached before the chat login, so it stays cached even when the
					// chat credentials are empty or the chat login fails.
					AppCache.saveLoginInfo(LoginAct.this, userInfo);
					// Chat login is attempted only when both the chat username and the chat
					// password are non-empty.
					if (TextUtils.isEmpty(userInfo.getHxUsername()) || TextUtils.isEmpty(userInfo.getHxPassword()))
					{
						showToast("登陆失败");
					} else
					{
						EMChatManager.getInstance().login(userInfo.getHxUsername(), userInfo.getHxPassword(), new EMCallBack()
						{// 回调
							@Override
							public void onSuccess()
							{
								dismissLoading();
								// The chat credentials are kept on the application object only
								// after the chat server accepts them.
								HlgyApplication.getInstance().setUserName(userInfo.getHxUsername());
								HlgyApplication.getInstance().setPassword(userInfo.getHxPassword());
								try
								{
									// 加载所有本地会话
									EMChatManager.getInstance().loadAllConversations();
									// 保存联系人列表
									Map<String, User> newUserlist = new HashMap<String, User>();
									((HlgyHXSDKHelper) HXSDKHelper.getInstance()).setContactList(newUserlist);
									UserDao userDao = new UserDao(LoginAct.this);
									List<User> users = new ArrayList<User>(newUserlist.values());
									userDao.saveContactList(users);

								} catch (Exception e)
								{
									// Any exception while loading conversations or saving contacts
									// logs out of chat again on the UI thread, and the return
									// skips all navigation.
									runOnUiThread(new Runnable()
									{
										public void run()
										{
											HlgyHXSDKHelper.getInstance().logout(true, null);
											showToast("聊天服务器登录失败");
										}
									});
									return;
								}
								// 进入主页面
								// 判断是否是第一次登录
								if (TextUtils.isEmpty(userInfo.getPreLoginTime())) {
									getExtras().putString(AppConfig.Type, "isFirst");
									startActivity(EditUserinfoAct.class);
									finish();
									}else{
								startActivity(HomePageAct.class);
								finish();
									}
							}

							@Override
							public void onProgress(int progress, String status)
							{
							}

							@Override
							public void onError(int code, final String message)
							{
								dismissLoading();
								// The chat service's error message is shown on the UI thread and
								// the user stays on this screen.
								runOnUiThread(new Runnable()
								{
									public void run()
									{
										showToast(message);
									}
								});
							}
						});
					}
				}}
			}
		};
	}

	@Override
	public void onClick(View v)
	{
		String telNo;
		String psw;
		switch (v.getId())
		{
		case R.id.im_title_back:
			finish();
			break;
		case R.id.bt_title_right:
			enterRegisterOneAct(true);
			break;

		case R.id.bt_login:
			telNo = getStringEd(mEd_login_telNo);
			psw = getStringEd(mEd_login_password);
			if (!isFastDoubleClick())
			{
				// Checks run in order (empty phone, empty password, phone format, password
				// format); the first failure shows its toast and returns before any request is
				// sent.
				if (TextUtils.isEmpty(telNo))
				{
					showToast(R.string.TelIsNull);
					return;
				}
				if (TextUtils.isEmpty(psw))
				{
					showToast(R.string.PswIsNull);
					return;
				}
				if (!FormateUtil.isMobileNO(telNo))
				{
					showToast(R.string.TelFormat);
					return;
				}
				if (!FormateUtil.isPassword(psw))
				{
					showToast(R.string.PswFormat);
					return;
				}
				// The loading indicator shown here is dismissed in onHandleComplete.
				showLoading();
				loginEngin.execute(telNo, psw);
			}
			break;
		case R.id.tv_forgetPassword:
			enterRegisterOneAct(false);
			break;
		}

	}

	/**
	 * 进入忘记密码界面和进入注册界面(来区分是从这两个界面进入，用extras传递参数)
	 * 
	 * @param enterRegister
	 *            ,true为进入注册
	 */
	private void enterRegisterOneAct(boolean enterRegister)
	{
		if (enterRegister)
		{
			getExtras().putString(AppConfig.EnterType, AppConfig.Type);
			// The request code chosen here decides in onActivityResult whether an automatic login
			// follows.
			startActivityForResult(RegisterOneAct.class, EnterRegister);
		} else
		{
			getExtras().putString(AppConfig.EnterType, "forget");
			startActivityForResult(RegisterOneAct.class, EnterForget);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case EnterRegister:// 进入注册界面，注册完成
			if (resultCode == RESULT_OK)
			{
				// Relies on the cached login info holding the phone number and password of the
				// account that was just registered.
				userInfo = AppCache.getLoginInfo(this);
				loginEngin.execute(userInfo.getPhoneNumber(), userInfo.getPassword());
			}
			break;
		}
	}
}
