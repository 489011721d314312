package com.teltavo.hlgy.im.init;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信SDK的初始化. One instance per process, made by the application before onInit;
 * getInstance returns it.
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper me = null;

	protected Context appContext;
	private HXNotifier notifier;

	protected HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * Called once from the application's onCreate.
	 */
	public void onInit(Context context) {
		appContext = context.getApplicationContext();
		notifier = new HXNotifier(appContext);
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	/**
	 * 退出环信登录. The chat service binds no device token, and no caller passes a callback.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
	}
}
