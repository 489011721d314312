/*
 * Turns an incoming chat message into a status-bar notification. onNewMsg picks a display name,
 * formats "name: digest", builds the notification through a channel on Android 8 and later or with
 * the older builder otherwise, and posts it under a fixed id. The notifier keeps only the context
 * passed at construction.
 */
package com.teltavo.hlgy.im.init;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.im.utils.FormatUtil;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.activity.HomePageAct;

/**
 * 新消息通知栏提示
 */
public class HXNotifier {

	/**
	 * Channel id used on Android 8 and later. Creating a channel that already exists leaves it in
	 * place, so onNewMsg can register it on every call.
	 */
	private static final String CHANNEL_ID = "chat_message";
	/** One id for all chat messages, so each new one replaces the last. */
	private static final int NOTIFY_ID = 341;

	private final Context appContext;

	public HXNotifier(Context appContext) {
		this.appContext = appContext;
	}

	/**
	 * Posts "nickname: digest" for the message. Without a sender's info (userInfo null, or no
	 * nickname) the sender's hx user name stands in for the nickname. Tapping opens HomePageAct.
	 */
	public void onNewMsg(EMMessage message, UserInfo userInfo) {
		// The sender's hx user name is used when userInfo is null or its nickname is null or
		// empty. For example, a message from "u1" with no userInfo gives "u1: " followed by the
		// digest.
		String nickname = (userInfo == null || TextUtils.isEmpty(userInfo.getNickname())) ? message.getFrom()
				: userInfo.getNickname();
		String text = nickname + ": " + FormatUtil.getMessageDigest(message, appContext);

		NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(appContext, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(appContext);
		}
		Intent intent = new Intent(appContext, HomePageAct.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// NOTIFY_ID is also the request code, so with FLAG_UPDATE_CURRENT each message updates the
		// same pending intent instead of adding one. FLAG_IMMUTABLE is required when targeting
		// Android 12 and later.
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// setWhen uses the message's own time rather than the posting time, and auto-cancel
		// removes the notification once it is tapped.
		Notification notification = builder.setSmallIcon(R.drawable.app_icon)
				.setContentTitle(appContext.getString(R.string.app_name))
				.setContentText(text)
				.setTicker(text)
				.setWhen(message.getMsgTime())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.build();
		manager.notify(NOTIFY_ID, notification);
	}
}
