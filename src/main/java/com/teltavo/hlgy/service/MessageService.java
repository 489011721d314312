/*
 * Started service that looks up user info for the "hxName" extra and passes the result to the chat
 * SDK's notifier. Each start command stores the "isRefresh" extra, builds a new lookup engine and
 * runs it. When the lookup completes, the result is parsed into the shared userInfos list and
 * message 1 (users found) or 2 (none) is posted to the handler. The handler notifies with the
 * first user or null. It then refreshes any open home page if isRefresh is set.
 */
package com.teltavo.hlgy.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.im.init.HXSDKHelper;
import com.teltavo.hlgy.im.init.HlgyHXSDKHelper;
import com.teltavo.hlgy.net.ArrayHXGetUserInfoEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.activity.HomePageAct;
import com.teltavo.hlgy.util.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageService extends Service {

	private ArrayHXGetUserInfoEngin arrayHXGetUserInfoEngin;
	private List<UserInfo> userInfos = new ArrayList<UserInfo>();
	private String isRefresh;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart of the killed service brings no intent, so no request to run.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		String hxName = intent.getStringExtra("hxName");
		isRefresh = intent.getStringExtra("isRefresh");
		// A new engine is built and wired to this service's handler on every start command.
		initNet();
		arrayHXGetUserInfoEngin.execute(hxName);
		// The base class result asks the system to restart the service after it is killed, which
		// is why a null intent is handled above.
		return super.onStartCommand(intent, flags, startId);
	}

	private void initNet() {
		arrayHXGetUserInfoEngin = new ArrayHXGetUserInfoEngin() {

			@Override
			protected void onHandleComplete(String result) {
				// If verification returns an empty string, userInfos is not reassigned and keeps
				// the list from an earlier request.
				String verfyState = verfyState(result);
				if (!TextUtils.isEmpty(verfyState)) {
					userInfos = GsonUtil.stringToArray(result,
							UserInfo[].class);
				}
				if (userInfos != null&&userInfos.size()>0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}

		};

	}

	/**
	 * The handler is built while the service is constructed on the main thread, so notifications
	 * and refreshUI calls run on the UI thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HXSDKHelper.getInstance().getNotifier()
						.onNewMsg(AppConfig.message, userInfos.get(0));
				break;
			case 2:
				HXSDKHelper.getInstance().getNotifier()
						.onNewMsg(AppConfig.message, null);
				break;
			default:
				break;
			}
			// Any non-empty isRefresh value refreshes the home page in front, whatever its content.
			if(!TextUtils.isEmpty(isRefresh)){
				for (Activity activity : ((HlgyHXSDKHelper) HXSDKHelper.getInstance()).getActivityList()) {
					if (activity instanceof HomePageAct) {
						((HomePageAct) activity).refreshUI();
					}
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
}
