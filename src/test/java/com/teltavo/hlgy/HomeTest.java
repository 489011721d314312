package com.teltavo.hlgy;

import static com.teltavo.hlgy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.teltavo.hlgy.core.NetManager;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.service.MessageService;
import com.teltavo.hlgy.ui.activity.HlgyChatAct;
import com.teltavo.hlgy.ui.activity.HomePageAct;
import com.teltavo.hlgy.ui.activity.IssueRentHouseAct;
import com.teltavo.hlgy.ui.activity.LoginAct;
import com.teltavo.hlgy.ui.activity.LogoutAct;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Logs in on the server and the chat stand-in, as LoginAct does. */
	static UserInfo chatLogin(String phone) throws Exception {
		return chatLogin(loginAs(phone, "secret1"));
	}

	static UserInfo chatLogin(UserInfo user) {
		EMChatManager.getInstance().login(user.getHxUsername(), user.getHxPassword(), new EMCallBack() {
			public void onSuccess() {
			}

			public void onProgress(int progress, String status) {
			}

			public void onError(int code, String message) {
			}
		});
		EMChatManager.getInstance().loadAllConversations();
		return user;
	}

	/** The tab on screen, by a view that only its fragment holds. */
	private static int shown(HomePageAct home) {
		ShadowLooper.idleMainLooper();
		int[] lists = { R.id.message_list, R.id.lv_contact, R.id.lv_accountMenu };
		for (int i = 0; i < lists.length; i++) {
			if (home.findViewById(lists[i]) != null && home.findViewById(lists[i]).isShown()) {
				return i;
			}
		}
		return -1;
	}

	/** The three tabs, Back twice to exit, and the -1014 logout through the broadcast to LoginAct. */
	@Test
	public void tabsExitAndForcedLogout() throws Exception {
		chatLogin("13800000021");
		HomePageAct home = open(HomePageAct.class);
		assertEquals(0, shown(home));
		((RadioButton) home.findViewById(R.id.radiobutton_contact)).setChecked(true);
		assertEquals(1, shown(home));
		((RadioButton) home.findViewById(R.id.radiobutton_account)).setChecked(true);
		assertEquals(2, shown(home));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		awaitToast(home, R.string.exitApp);
		assertTrue(!home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());

		open(HomePageAct.class);
		EMChatManager.getInstance().disconnect(-1014);
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(LogoutAct.class.getName(), next[0].getComponent().getClassName());
		Intent logoutIntent = next[0];
		LogoutAct logout = open(LogoutAct.class, logoutIntent);
		click(logout, R.id.tv_dialog_commit);
		assertEquals(LoginAct.class.getName(), started(logout).intent.getComponent().getClassName());
		assertEquals(0, AppCache.getLoginInfo(logout).getId());
	}

	/** Sets a user's nickname on the server, as EditUserinfoAct does. */
	static void nickname(UserInfo user, String nickname) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		form.put("id", user.getId() + "");
		form.put("nickname", nickname);
		assertEquals("1", NetManager.getInstance().postFile(AppConfig.HOST + "iUserinfo/update", form, new HashMap<String, File[]>()));
	}

	/** Plays the chat server delivering a text from another user. */
	static void push(UserInfo from, String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().receiveMessage(from.getHxUsername(), message);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Empty at first; then the chats newest first with nickname, last message and unread count; + and a row. */
	@Test
	public void messagesTab() throws Exception {
		UserInfo b = chatLogin("13800000022");
		nickname(b, "房东乙");
		UserInfo c = chatLogin("13800000023");
		nickname(c, "房东丙");
		chatLogin("13800000024");
		HomePageAct home = open(HomePageAct.class);
		await(() -> home.findViewById(R.id.include_empty_message).isShown());
		assertFalse(home.findViewById(R.id.system_rentHouse).isShown());
		assertFalse(home.findViewById(R.id.system_publishHouse).isShown());

		ListView list = (ListView) home.findViewById(R.id.message_list);
		push(b, "你好");
		await(() -> list.getAdapter().getCount() == 1);
		Thread.sleep(5);
		push(c, "在吗");
		push(c, "房子还在吗");
		await(() -> list.getAdapter().getCount() == 2);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View first = list.getChildAt(0);
		assertEquals("房东丙", text(first, R.id.tv_ContactTitle));
		assertEquals("房子还在吗", text(first, R.id.tv_content));
		assertEquals("2", text(first, R.id.tv_staus));
		assertEquals("房东乙", text(list.getChildAt(1), R.id.tv_ContactTitle));
		assertFalse(home.findViewById(R.id.include_empty_message).isShown());

		list.performItemClick(first, 0, 0);
		Intent chat = started(home).intent;
		assertEquals(HlgyChatAct.class.getName(), chat.getComponent().getClassName());
		assertEquals(c.getHxUsername(), ((UserInfo) chat.getSerializableExtra("UserInfo")).getHxUsername());

		home.findViewById(R.id.include_title_message).findViewById(R.id.im_title_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.issue_rent_house).performClick();
		assertEquals(IssueRentHouseAct.class.getName(), started(home).intent.getComponent().getClassName());
	}

	/** A pushed message: MessageService fetches the sender and notifies; the chat shows the history and sends. */
	@Test
	public void chatAndNewMessageNotification() throws Exception {
		UserInfo b = chatLogin("13800000025");
		nickname(b, "房东丁");
		UserInfo a = chatLogin("13800000026");
		open(HomePageAct.class);
		push(b, "看房吗");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(b.getHxUsername(), service.getStringExtra("hxName"));
		Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		await(() -> shadowOf(manager).getAllNotifications().size() == 1);
		assertEquals("房东丁: 看房吗", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());

		UserInfo peer = GsonUtil.GsonToBean(get("iUserinfo/findOne", "userId", b.getId() + ""), UserInfo.class);
		HlgyChatAct chat = open(HlgyChatAct.class, new Intent().putExtra("UserInfo", peer));
		ListView history = (ListView) chat.findViewById(R.id.lv_chatMsg);
		assertEquals(1, history.getAdapter().getCount());
		type(chat, R.id.ed_chatContent, "好的");
		click(chat, R.id.btn_sendMessage);
		await(() -> history.getAdapter().getCount() == 2);

		chatLogin(b);
		assertEquals(1, EMChatManager.getInstance().getConversation(a.getHxUsername()).getUnreadMsgCount());
	}
}
