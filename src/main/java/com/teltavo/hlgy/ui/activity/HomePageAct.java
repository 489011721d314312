/*
 * Hosts the three main tabs (messages, contacts, account) and keeps the message tab in step with
 * the chat SDK. initViews builds the fragment list and hands it, with the radio group and
 * container id, to HomePageAdapter, which starts on tab defultTab. initData fetches the current
 * user's profile and adds a connection listener that stays until onDestroy. onResume registers
 * this activity for chat events and onStop unregisters it, so events only arrive between those
 * calls. Each new message is stored in AppConfig.message and passed to MessageService, then the
 * message list is refreshed.
 */
package com.teltavo.hlgy.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.HlgyApplication;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.HomePageAdapter;
import com.teltavo.hlgy.im.init.HXSDKHelper;
import com.teltavo.hlgy.im.init.HlgyHXSDKHelper;
import com.teltavo.hlgy.service.MessageService;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.ui.fragment.AccountFragment;
import com.teltavo.hlgy.ui.fragment.ContactFragment;
import com.teltavo.hlgy.ui.fragment.MessageFragment;
import com.teltavo.hlgy.util.ActivityUtil;
import com.teltavo.hlgy.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页面
 * 
 */
public class HomePageAct extends BaseActivity implements EMEventListener {

	/**
	 * Static, so the value read from the launching Intent's "flag" extra is shared by every
	 * instance and readable from other classes; it is overwritten each time initViews runs.
	 */
	public static String flag = null; // 启动时由Intent传入的标识

	/**
	 * List order gives each fragment its index: 0 messages, 1 contacts, 2 account; refreshUI tests
	 * index 0 for the message tab.
	 */
	private List<Fragment> fragmentlist = new ArrayList<Fragment>();
	private int defultTab = 0; // 默认选择第一个tab
	private int currentTabIndex = 0; // 当前的tab
	private RadioGroup rgs; // tab的选项卡
	private EMMessage message;
	
	@Override
	public void setContentView() {
		setContentView(R.layout.act_homepage);
	}

	@Override
	public void initViews(View view) {
		flag = getIntent().getStringExtra("flag");

		rgs = (RadioGroup) findViewById(R.id.radiogroup);

		// Kept in a field so refreshUI can call refresh on this same instance.
		messageFragment = new MessageFragment();
		fragmentlist.add(messageFragment);
		fragmentlist.add(new ContactFragment());
		fragmentlist.add(new AccountFragment());

		new HomePageAdapter(this, fragmentlist, R.id.fram_homepage, rgs,
				defultTab);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
		((HlgyHXSDKHelper) HlgyHXSDKHelper.getInstance()).getUserProfileManager()
				.asyncGetCurrentUserInfo();
		// Removed again in onDestroy, so this listener covers the whole life of the activity, not
		// only the time it is visible.
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
	}

	private MessageFragment messageFragment;
	private MyConnectionListener connectionListener = null;
	private long exitTime = 0;

	/**
	 * 刷新页面
	 */
	public void refreshUI() {
		// Posting through runOnUiThread lets onEvent call this from any thread while the fragment
		// is still refreshed on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// 获取消息未读数
				EMChatManager.getInstance().getUnreadMsgsCount();
				if (currentTabIndex == 0) {
					// 当前页面如果为聊天历史页面，刷新此页面
					if (messageFragment != null) {
						messageFragment.refresh();
					}
				}

			}
		});
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		switch (event.getEvent()) {
		case EventNewMessage: // 普通消息
		{
			// The message is kept both here and in the static AppConfig.message so other classes
			// can read it; only the sender's name goes into the Intent, as hxName.
			message = (EMMessage) event.getData();
			AppConfig.message = message;
			// 启动MessageService处理新消息
			Intent intent = new Intent(this, MessageService.class);
			intent.putExtra("hxName", message.getFrom());
			intent.putExtra("isRefresh", "refresh"); // 新信息判断标识
			startService(intent);

			refreshUI();
			break;
		}

		case EventOfflineMessage: {
			refreshUI();
			break;
		}

		case EventConversationListChanged: {
			refreshUI();
			break;
		}

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// The first press always shows the toast, because exitTime starts at 0. Example: a
			// press at 10000 ms shows the toast and sets exitTime; a press at 11500 ms is 1500 ms
			// later and exits; a press at 12500 ms instead would show the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				ToastUtil.showToast(this, R.string.exitApp, 2);
				exitTime = System.currentTimeMillis();

			} else {
				ActivityUtil.getInstance().exit();
			}
			// Returning true consumes the back press, so the default handling does not finish the
			// activity; other keys return false.
			return true;
		}
		return false;
	}

	/**
	 * 连接监听listener
	 * 
	 */
	public class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {

		}

		@Override
		public void onDisconnected(final int error) {
			// Moves the handling onto the UI thread before logging out and broadcasting.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// -1023 is deliberately left without action. Only -1014 logs out and notifies
					// receivers of AppConfig.BR_ACTION.
					if (error == -1023) {
						// 帐号已经被移除
					} else if (error == -1014) {
						// 帐号在其他设备登陆，直接注销
						HlgyApplication.getInstance().logout(true, null);
                        // The broadcast carries only the AppConfig.BR_ACTION action and no extras.
                        Intent intent = new Intent();
                        intent.setAction(AppConfig.BR_ACTION);
                        sendBroadcast(intent);

					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		HlgyHXSDKHelper sdkHelper = (HlgyHXSDKHelper) HXSDKHelper.getInstance();
		// Paired with popActivity in onStop.
		sdkHelper.pushActivity(this);

		// Only these four event types are requested. onEvent acts on new and offline messages; the
		// two acks fall to default and do nothing.
		EMChatManager.getInstance().registerEventListener(
				this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });
		super.onResume();
	}

	@Override
	protected void onStop() {
		EMChatManager.getInstance().unregisterEventListener(this);
		HlgyHXSDKHelper sdkHelper = (HlgyHXSDKHelper) HXSDKHelper.getInstance();
		sdkHelper.popActivity(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		EMChatManager.getInstance().removeConnectionListener(connectionListener);
		super.onDestroy();
	}

	/**
	 * Does not call super, so nothing is written to outState and the default saving of view and
	 * fragment state is skipped.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
}
