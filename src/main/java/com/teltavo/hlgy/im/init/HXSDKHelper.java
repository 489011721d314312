package com.teltavo.hlgy.im.init;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.teltavo.hlgy.util.Logger;

/**
 * 环信SDK的初始化和登录状态. One instance per process, made by the application before onInit;
 * getInstance returns it.
 */
public abstract class HXSDKHelper {

	private static final String PREF_NAME = "hx_login";
	private static final String KEY_USERNAME = "username";
	private static final String KEY_PASSWORD = "password";

	private static HXSDKHelper me = null;

	protected Context appContext;
	private HXNotifier notifier;
	private SharedPreferences preferences;

	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * Called once from the application's onCreate. A chat login kept from an earlier run is
	 * restored, as the SDK does for a user who never logged out.
	 */
	public synchronized void onInit(Context context) {
		appContext = context.getApplicationContext();
		notifier = new HXNotifier(appContext);
		preferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		String userName = preferences.getString(KEY_USERNAME, null);
		String password = preferences.getString(KEY_PASSWORD, null);
		if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
			EMChatManager.getInstance().login(userName, password, new EMCallBack() {
				@Override
				public void onSuccess() {
					EMChatManager.getInstance().loadAllConversations();
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(int code, String message) {
					Logger.e("环信自动登录失败：" + message);
				}
			});
		}
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/**
	 * 保存环信用户名
	 */
	public void setHXId(String userName) {
		preferences.edit().putString(KEY_USERNAME, userName).commit();
	}

	/**
	 * 保存环信密码
	 */
	public void setPassword(String password) {
		preferences.edit().putString(KEY_PASSWORD, password).commit();
	}

	/**
	 * Logs out of chat and forgets the kept password, so the next start does not log in again.
	 * unbindDeviceToken asks to drop the device's push binding, which this chat service keeps
	 * none of. The callback may be null.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		preferences.edit().remove(KEY_PASSWORD).commit();
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
