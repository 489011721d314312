/*
 * Starts the process-wide services: on start it records itself in two static fields, initializes
 * the chat helper with itself, then starts push. It also holds the chat login name and password
 * that other code sets. Logout goes through HXSDKHelper.getInstance(), which returns the helper
 * built by the field below, because that helper's constructor registers itself as the single
 * instance.
 */
package com.teltavo.hlgy;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.teltavo.hlgy.im.init.HXSDKHelper;
import com.teltavo.hlgy.im.init.HlgyHXSDKHelper;

/**
 * The application: sets up the chat helper and push when the process starts.
 */
public class HlgyApplication extends Application {

	/** The application context, set in onCreate. */
	public static Context mContext;
	/**
	 * Null until onCreate runs, so getInstance returns null if called before the application is
	 * created.
	 */
	private static HlgyApplication instance;
	/**
	 * Building this helper makes it HXSDKHelper's single instance, which logout below reaches
	 * through HXSDKHelper.getInstance().
	 */
	private final HlgyHXSDKHelper hxSDKHelper = new HlgyHXSDKHelper();
	private String userName;
	private String password;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = this;
		instance = this;
		// The helper's notifier is created here, so HXSDKHelper.getInstance().getNotifier()
		// returns null before this call.
		hxSDKHelper.onInit(this);
		JPushInterface.init(this);
	}

	public static HlgyApplication getInstance() {
		return instance;
	}

	/**
	 * 保存环信用户名
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 保存环信密码
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * 退出环信登录
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		HXSDKHelper.getInstance().logout(unbindDeviceToken, callback);
	}
}
