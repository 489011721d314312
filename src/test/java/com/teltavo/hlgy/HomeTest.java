/*
 * Tests the home screen and what it opens: the three tabs, back-to-exit, forced logout, the
 * message list, chat and its menu, MessageService notifications, contacts, the personal page, the
 * account tab and the system rows. Users are created on the local server with distinct phone
 * numbers and, where a screen needs chat, are also logged into the chat library through chatLogin.
 * Requests run on ThreadManager's executor and post their replies to the main looper, so the tests
 * alternate idling that looper with await, and replied waits for the executor itself to drain.
 */
package com.teltavo.hlgy;

import static com.teltavo.hlgy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.ListView;
import android.view.KeyEvent;
import android.widget.RadioButton;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.teltavo.hlgy.adapter.MessageAdapter;
import com.teltavo.hlgy.core.ThreadManager;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.pojo.UserTempInfo;
import com.teltavo.hlgy.service.MessageService;
import com.teltavo.hlgy.ui.activity.HlgyChatAct;
import com.teltavo.hlgy.ui.activity.HomePageAct;
import com.teltavo.hlgy.ui.activity.IssueRentHouseAct;
import com.teltavo.hlgy.ui.activity.EditRentHouseAct;
import com.teltavo.hlgy.ui.activity.HouseListAct;
import com.teltavo.hlgy.ui.activity.MyHouseList;
import com.teltavo.hlgy.ui.activity.EditUserinfoAct;
import com.teltavo.hlgy.ui.activity.ManageHouseAct;
import com.teltavo.hlgy.ui.activity.PersonalPageAct;
import com.teltavo.hlgy.ui.activity.ReviewAct;
import com.teltavo.hlgy.ui.activity.SettingAct;
import com.teltavo.hlgy.ui.activity.ShieldPersonalAct;
import com.teltavo.hlgy.core.NetManager;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import com.teltavo.hlgy.ui.activity.LoginAct;
import com.teltavo.hlgy.ui.activity.LogoutAct;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Logs in on the server and the chat stand-in, as LoginAct does. */
	static UserInfo chatLogin(String phone) throws Exception {
		// Creates and logs in the account with the shared test password, then passes it on to the
		// chat login.
		return chatLogin(loginAs(phone, "secret1"));
	}

	/** A chat callback that waits for nothing. */
	static final EMCallBack IGNORED = new EMCallBack() {
		public void onSuccess() {
		}

		public void onProgress(int progress, String status) {
		}

		public void onError(int code, String message) {
		}
	};

	static UserInfo chatLogin(UserInfo user) {
		// Conversations are loaded right after login so screens opened next find the stored
		// history and unread counts.
		EMChatManager.getInstance().login(user.getHxUsername(), user.getHxPassword(), IGNORED);
		EMChatManager.getInstance().loadAllConversations();
		return user;
	}

	/** The tab on screen, by a view that only its fragment holds. */
	private static int shown(HomePageAct home) {
		// Pending main-thread work runs first, so a tab switch has swapped the fragment before
		// views are looked up.
		ShadowLooper.idleMainLooper();
		int[] lists = { R.id.message_list, R.id.lv_contact, R.id.lv_accountMenu };
		for (int i = 0; i < lists.length; i++) {
			// Returns the first list that exists and is shown: 0 messages, 1 contacts, 2 account,
			// or -1 if none is.
			if (home.findViewById(lists[i]) != null && home.findViewById(lists[i]).isShown()) {
				return i;
			}
		}
		return -1;
	}

	/** The three tabs, Back twice to exit, and the -1014 logout through the broadcast to LoginAct; a destroyed home no longer reacts. */
	@Test
	public void tabsExitAndForcedLogout() throws Exception {
		UserInfo a = chatLogin("13800000021");
		HomePageAct home = open(HomePageAct.class);
		assertEquals(0, shown(home));
		((RadioButton) home.findViewById(R.id.radiobutton_contact)).setChecked(true);
		assertEquals(1, shown(home));
		((RadioButton) home.findViewById(R.id.radiobutton_account)).setChecked(true);
		assertEquals(2, shown(home));

		// The first Back only shows exitApp and keeps the screen; the second one finishes it.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		awaitToast(home, R.string.exitApp);
		assertTrue(!home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());

		open(HomePageAct.class);
		// Broadcasts already sent are counted first, so each holds only those caused by this
		// disconnect with one live home.
		int sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		// The disconnect code -1014 must lead, through a broadcast, to LogoutAct being started.
		EMChatManager.getInstance().disconnect(-1014);
		int each = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - sent;
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda keep the intent it found.
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(LogoutAct.class.getName(), next[0].getComponent().getClassName());
		Intent logoutIntent = next[0];
		LogoutAct logout = open(LogoutAct.class, logoutIntent);
		click(logout, R.id.tv_dialog_commit);
		assertEquals(LoginAct.class.getName(), started(logout).intent.getComponent().getClassName());
		// Confirming on LogoutAct clears the cached login, so its id reads 0, and opens LoginAct.
		assertEquals(0, AppCache.getLoginInfo(logout).getId());

		// Restores the login, then runs a second home through its whole life to destroy; the same
		// disconnect must send no more broadcasts than before, so the destroyed home adds none.
		AppCache.saveLoginInfo(logout, a);
		Robolectric.buildActivity(HomePageAct.class).setup().pause().stop().destroy();
		sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		EMChatManager.getInstance().disconnect(-1014);
		assertEquals(each, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - sent);
	}

	/** Keeps the server's copy of the user as the login, as the app's profile refresh does. */
	static void refreshLogin(UserInfo user) throws Exception {
		AppCache.saveLoginInfo(RuntimeEnvironment.getApplication(),
				GsonUtil.GsonToBean(get("iUserinfo/findOne", "userId", user.getId() + ""), UserInfo.class));
	}

	/** Plays the chat server delivering a text from another user. */
	static void push(UserInfo from, String text) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(text));
		EMChatManager.getInstance().receiveMessage(from.getHxUsername(), message);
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
		// With no conversations the empty view shows, and a fresh user gets neither system row.
		await(() -> home.findViewById(R.id.include_empty_message).isShown());
		assertFalse(home.findViewById(R.id.system_rentHouse).isShown());
		assertFalse(home.findViewById(R.id.system_publishHouse).isShown());

		ListView list = (ListView) home.findViewById(R.id.message_list);
		// A chat that raised no event shows once MessageService, started to refresh, has its user.
		EMMessage sent = EMMessage.createSendMessage(EMMessage.Type.TXT);
		sent.setReceipt(b.getHxUsername());
		sent.addBody(new TextMessageBody("你好"));
		EMChatManager.getInstance().sendMessage(sent, IGNORED);
		AppConfig.message = sent;
		Robolectric.buildService(MessageService.class, new Intent().putExtra("hxName", b.getHxUsername())
				.putExtra("isRefresh", "refresh")).create().startCommand(0, 1);
		// The adapter is set from a reply, so the wait covers both its creation and the one chat
		// with b.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		push(b, "你好");
		// The short pause gives c's messages a later time than b's, so the newest-first order
		// checked below is fixed.
		Thread.sleep(5);
		push(c, "在吗");
		push(c, "房子还在吗");
		await(() -> list.getAdapter().getCount() == 2);
		// The list is measured and laid out by hand so getChildAt returns rows: row 0 is c with
		// its last text and two unread.
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		View first = list.getChildAt(0);
		assertEquals("房东丙", text(first, R.id.tv_ContactTitle));
		assertEquals("房子还在吗", text(first, R.id.tv_content));
		assertEquals("2", text(first, R.id.tv_staus));
		assertEquals("房东乙", text(list.getChildAt(1), R.id.tv_ContactTitle));
		// A row without messages, bound to a recycled view, shows nothing of the other chat.
		MessageAdapter rows = new MessageAdapter(home);
		rows.setData(Arrays.asList(((MessageAdapter) list.getAdapter()).getItem(0), new UserTempInfo()));
		// Row 0's view is passed back as convertView, so the empty UserTempInfo is bound into a
		// view that already shows c's chat.
		View recycled = rows.getView(1, rows.getView(0, null, list), list);
		assertEquals("", text(recycled, R.id.tv_content));
		assertEquals("", text(recycled, R.id.tv_time));
		assertFalse(home.findViewById(R.id.include_empty_message).isShown());

		// Clicking row 0 opens the chat and passes c's UserInfo in the intent.
		list.performItemClick(first, 0, 0);
		Intent chat = started(home).intent;
		assertEquals(HlgyChatAct.class.getName(), chat.getComponent().getClassName());
		assertEquals(c.getHxUsername(), ((UserInfo) chat.getSerializableExtra("UserInfo")).getHxUsername());

		// For a user without a rent request, the + popup's issue_rent_house item opens
		// IssueRentHouseAct; systemRows checks the other case.
		home.findViewById(R.id.include_title_message).findViewById(R.id.im_title_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.issue_rent_house).performClick();
		assertEquals(IssueRentHouseAct.class.getName(), started(home).intent.getComponent().getClassName());
	}

	/** A pushed message: MessageService fetches the sender and notifies; the chat shows the history, sends, and hands another sender's message on. */
	@Test
	public void chatAndNewMessageNotification() throws Exception {
		UserInfo b = chatLogin("13800000025");
		nickname(b, "房东丁");
		// c is registered but never logged into chat here; it only serves as a second sender.
		UserInfo c = loginAs("13800000037", "secret1");
		// a is the last chat login, so pushes from b and c arrive for a.
		UserInfo a = chatLogin("13800000026");
		ActivityController<HomePageAct> home = Robolectric.buildActivity(HomePageAct.class).setup();
		push(b, "看房吗");
		// Robolectric records started services without running them, so the test runs the recorded
		// intent, which carries the sender's chat name.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(b.getHxUsername(), service.getStringExtra("hxName"));
		Robolectric.buildService(MessageService.class, service).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// The service fetches the sender from the server, so the notification joins the sender's
		// nickname and the text with a colon.
		await(() -> shadowOf(manager).getAllNotifications().size() == 1);
		assertEquals("房东丁: 看房吗", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentText());
		// A restart of the killed service brings no intent, so no request.
		assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(MessageService.class).create().get()
				.onStartCommand(null, Service.START_FLAG_RETRY, 2));

		home.pause().stop();
		// Screens left open by earlier tests may hand a message on too: counted before the chat opens.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		push(c, "在吗");
		// others is how many service starts one push from c causes before the chat opens.
		int others = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size();
		UserInfo peer = GsonUtil.GsonToBean(get("iUserinfo/findOne", "userId", b.getId() + ""), UserInfo.class);
		HlgyChatAct chat = open(HlgyChatAct.class, new Intent().putExtra("UserInfo", peer));
		ListView history = (ListView) chat.findViewById(R.id.lv_chatMsg);
		// The history opens with b's earlier message and grows to two after the reply is sent.
		assertEquals(1, history.getAdapter().getCount());
		type(chat, R.id.ed_chatContent, "好的");
		click(chat, R.id.btn_sendMessage);
		await(() -> history.getAdapter().getCount() == 2);
		// With the chat to b open, c's message stays out of this history; the chat screen passes
		// it on, adding exactly one MessageService start, for c, to those counted before.
		shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
		push(c, "还在吗");
		assertEquals(others + 1, shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().size());
		assertEquals(c.getHxUsername(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringExtra("hxName"));
		assertEquals(2, history.getAdapter().getCount());

		// Back as b, the conversation with a holds one unread message: the reply sent from the
		// chat.
		chatLogin(b);
		assertEquals(1, EMChatManager.getInstance().getConversation(a.getHxUsername()).getUnreadMsgCount());
	}

	/** The chat's title menu: personal page, add friend twice, shield and report, review. */
	@Test
	public void chatMenu() throws Exception {
		UserInfo b = loginAs("13800000027", "secret1");
		chatLogin("13800000028");
		HlgyChatAct chat = open(HlgyChatAct.class, new Intent().putExtra("UserInfo", b));
		GridView menu = menu(chat);
		// Positions used: 0 personal page, 1 add friend, 4 complaint, 2 shield screen for b, 3
		// ReviewAct.
		menu.performItemClick(null, 0, 0);
		Intent page = started(chat).intent;
		assertEquals(PersonalPageAct.class.getName(), page.getComponent().getClassName());
		assertEquals(b.getId(), page.getIntExtra(AppConfig.UserId, 0));
		menu(chat).performItemClick(null, 1, 1);
		awaitToast("添加好友成功");
		// Adding the same friend again must give the already-friends toast instead of a second
		// success.
		menu(chat).performItemClick(null, 1, 1);
		awaitToast("已是好友");
		menu(chat).performItemClick(null, 4, 4);
		ShieldPersonalAct shield = follow(chat, ShieldPersonalAct.class);
		type(shield, R.id.ed_shieldConnent, "虚假房源");
		click(shield, R.id.btn_shield_commit);
		awaitToast("投诉成功");
		menu(chat).performItemClick(null, 2, 2);
		assertEquals(b.getId(), follow(chat, ShieldPersonalAct.class).getIntent().getIntExtra(AppConfig.distUserId, 0));

		menu(chat).performItemClick(null, 3, 3);
		ReviewAct review = follow(chat, ReviewAct.class);
		((RatingBar) review.findViewById(R.id.ratingBar1)).setRating(4);
		type(review, R.id.ed_review_content, "房东很好");
		click(review, R.id.btn_issue);
		awaitToast("评价成功");
		// The rating is checked on the server among the comments b has received.
		assertTrue(get("iComments/queryForUser2", "userId2", b.getId() + "").contains("房东很好"));
	}

	private static GridView menu(HlgyChatAct chat) {
		// Opens the title popup afresh and returns its grid, so each item is clicked on a newly
		// shown menu.
		chat.findViewById(R.id.include_title_hlgychat).findViewById(R.id.im_title_right).performClick();
		return (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gd_chamenu);
	}

	/** No friends: the empty view; a friend added meanwhile, back on the screen: the count in the title and a row that opens the personal page. */
	@Test
	public void contactsTab() throws Exception {
		UserInfo b = loginAs("13800000029", "secret1");
		nickname(b, "好友戊");
		UserInfo a = chatLogin("13800000030");
		ActivityController<HomePageAct> screen = Robolectric.buildActivity(HomePageAct.class).setup();
		HomePageAct home = screen.get();
		((RadioButton) home.findViewById(R.id.radiobutton_contact)).setChecked(true);
		ShadowLooper.idleMainLooper();
		View empty = home.findViewById(R.id.include_empty_contact);
		await(() -> empty.isShown());

		// The friend is added on the server while the tab is up, so only the pause-to-resume cycle
		// can bring it into the list.
		NetManager.getInstance().sendPostRequest(AppConfig.HOST + "iFriend/add", new HashMap<String, Object>(
				form("userId1", a.getId() + "", "userId2", b.getId() + "")));
		screen.pause().stop().restart().start().resume();
		ListView contacts = (ListView) home.findViewById(R.id.lv_contact);
		await(() -> contacts.getAdapter().getCount() == 1);
		assertFalse(empty.isShown());
		// The contacts title carries the friend count.
		assertEquals("联系人(1人)", text(home.findViewById(R.id.include_title_contact), R.id.tv_title_Name));
		View row = contacts.getAdapter().getView(0, null, contacts);
		assertEquals("好友戊", text(row, R.id.tv_ContactTitle));
		contacts.performItemClick(row, 0, 0);
		Intent page = started(home).intent;
		assertEquals(PersonalPageAct.class.getName(), page.getComponent().getClassName());
		assertEquals(b.getId(), page.getIntExtra("userId", 0));
	}

	/** The profile, add friend, to chat, and the tabs: rent request (shown, tapped again, failed), published houses, evaluations, each left before its reply; an unknown user's page. */
	@Test
	public void personalPage() throws Exception {
		// seedTenant and seedHouse both take "1,1,1"; b gets a rent request and the one house the
		// page's house list later shows.
		UserInfo b = seedTenant("13800000031", "房东己", "1,1,1");
		int houseId = seedHouse("1,1,1");
		UserInfo viewer = loginAs("13800000032", "secret1");
		// viewer leaves b one comment marked 4, which the evaluations tab later shows as the
		// average and the only row.
		NetManager.getInstance().sendPostRequest(AppConfig.HOST + "iComments/add", new HashMap<String, Object>(
				form("userid1", viewer.getId() + "", "userid2", b.getId() + "", "content", "守时", "marking", "4")));
		PersonalPageAct page = open(PersonalPageAct.class, new Intent().putExtra("userId", b.getId()));
		await(() -> "房东己".equals(text(page.getWindow().getDecorView(), R.id.tv_personalNick)));
		ShadowLooper.idleMainLooper();
		String[] keys = page.getResources().getStringArray(R.array.rent_keys);
		View rent = page.findViewById(R.id.multi_text);
		// The rent request renders into multi_text as key and value rows; the row checked uses the
		// second key of rent_keys and the value 2000.
		await(() -> ((ViewGroup) rent).getChildCount() > 0 && text(rent, R.id.info_key).length() > 0);
		assertEquals(keys[1], text(rent, R.id.info_key));
		assertEquals("2000", text(rent, R.id.info_value));
		click(page, R.id.liner_publishRentMessageNum);

		click(page, R.id.im_addFriend);
		awaitToast("添加好友成功");
		// Each tab is left before its reply comes.
		tabs(page, R.id.liner_publishMessageNum, R.id.liner_personalValationNum, R.id.liner_publishRentMessageNum,
				R.id.liner_publishMessageNum);
		tabs(page, R.id.liner_personalValationNum, R.id.liner_publishMessageNum, R.id.liner_publishRentMessageNum);
		click(page, R.id.liner_publishMessageNum);
		ShadowLooper.idleMainLooper();
		ListView houses = (ListView) page.findViewById(R.id.houseList);
		await(() -> houses.getAdapter() != null && houses.getAdapter().getCount() == 1);
		houses.performItemClick(null, 0, 0);
		assertEquals(houseId, started(page).intent.getIntExtra("HouseId", 0));
		click(page, R.id.liner_personalValationNum);
		ShadowLooper.idleMainLooper();
		await(() -> page.findViewById(R.id.tv_remark) != null && text(page.getWindow().getDecorView(), R.id.tv_remark).startsWith("4"));
		assertEquals(4f, ((RatingBar) page.findViewById(R.id.comment_level)).getRating(), 0.01);
		ListView comments = (ListView) page.findViewById(R.id.commentList);
		await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);
		// With the server stopped the rent-request tab's request fails; the finally starts the
		// server again for the rest of this test and the ones after.
		LocalServer.server().stop();
		try {
			click(page, R.id.liner_publishRentMessageNum);
			ShadowLooper.idleMainLooper();
			replied();
			ShadowLooper.idleMainLooper();
		} finally {
			LocalServer.server().start();
		}
		click(page, R.id.im_toChat);
		Intent chat = started(page).intent;
		assertEquals(b.getHxUsername(), ((UserInfo) chat.getSerializableExtra("UserInfo")).getHxUsername());

		// An id with no user: the page reports conntentTimeOut, adding a friend fails, and the
		// chat button starts nothing.
		PersonalPageAct unknown = open(PersonalPageAct.class, new Intent().putExtra("userId", -1));
		awaitToast(unknown, R.string.conntentTimeOut);
		click(unknown, R.id.im_addFriend);
		awaitToast("添加好友失败");
		click(unknown, R.id.im_toChat);
		assertNull(shadowOf(unknown).getNextStartedActivityForResult());
	}

	/** Taps the tabs in turn while the requests wait, then lets their replies in. */
	private static void tabs(Activity page, int... tabs) throws InterruptedException {
		CountDownLatch held = new CountDownLatch(1);
		// Five tasks blocked on held are submitted before the clicks, so the tab requests queue
		// behind them until countDown.
		for (int i = 0; i < 5; i++) {
			ThreadManager.getInstance().getExecutorService().submit(() -> {
				held.await();
				return null;
			});
		}
		for (int tab : tabs) {
			click(page, tab);
			// Idling one second per tap lets each click's main-thread work finish while the
			// replies are still held back.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
		held.countDown();
		replied();
		ShadowLooper.idleMainLooper();
	}

	/** Waits, leaving the main looper alone, until every request sent so far has posted its reply. */
	private static void replied() throws InterruptedException {
		ThreadPoolExecutor requests = (ThreadPoolExecutor) ThreadManager.getInstance().getExecutorService();
		long end = System.currentTimeMillis() + 10000;
		// Polls every 10 ms until completed tasks catch up with submitted ones and fails the test
		// after 10 seconds.
		while (requests.getCompletedTaskCount() != requests.getTaskCount()) {
			assertTrue(System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** The header from the cached login, a new avatar uploaded and refreshed, the menu and the logout. */
	@Test
	public void accountTab() throws Exception {
		UserInfo a = chatLogin("13800000033");
		nickname(a, "租客庚");
		// Caches the server copy of a so the header reads the nickname just set.
		refreshLogin(a);
		HomePageAct home = open(HomePageAct.class);
		((RadioButton) home.findViewById(R.id.radiobutton_account)).setChecked(true);
		ShadowLooper.idleMainLooper();
		View root = home.getWindow().getDecorView();
		assertEquals("租客庚", text(root, R.id.tv_accountNick));
		assertEquals("13800000033", text(root, R.id.tv_accountId));

		click(home, R.id.im_changephoto);
		ShadowActivity.IntentForResult pick = started(home);
		// Only the low 16 bits are compared, since a request started through a fragment carries
		// extra bits above its request code.
		assertEquals(1005, pick.requestCode & 0xffff);
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/2")));
		ShadowActivity.IntentForResult crop = started(home);
		shadowOf(home).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
		awaitToast(home, R.string.editSucess);
		assertTrue(AppCache.getLoginInfo(home).getImgUser().startsWith("upload/"));

		click(home, R.id.im_editprofile);
		assertEquals(EditUserinfoAct.class.getName(), started(home).intent.getComponent().getClassName());
		ListView menu = (ListView) home.findViewById(R.id.lv_accountMenu);
		// Menu rows 0 to 2 open these screens in order; row 3 is logout, confirmed in a dialog.
		Class<?>[] opens = { ManageHouseAct.class, IssueRentHouseAct.class, SettingAct.class };
		for (int i = 0; i < opens.length; i++) {
			menu.performItemClick(null, i, i);
			assertEquals(opens[i].getName(), started(home).intent.getComponent().getClassName());
		}
		menu.performItemClick(null, 3, 3);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_commit).performClick();
		// Confirming logout clears the cached id and finishes home.
		assertEquals(0, AppCache.getLoginInfo(home).getId());
		assertTrue(home.isFinishing());
	}

	/** The system rows by the user's counts: tenants for the houses, houses for the rent request; + edits the request. */
	@Test
	public void systemRows() throws Exception {
		// v has a rent request and no house, so its home shows only system_publishHouse.
		UserInfo v = seedTenant("13800000034", "租客辛", "1,2,4");
		refreshLogin(v);
		HomePageAct tenantHome = open(HomePageAct.class);
		assertTrue(tenantHome.findViewById(R.id.system_publishHouse).isShown());
		assertFalse(tenantHome.findViewById(R.id.system_rentHouse).isShown());
		// Another user publishes a matching house, then u gets both a rent request and a house, so
		// both rows appear.
		loginAs("13800000035", "secret1");
		seedHouse("1,2,4");
		UserInfo u = seedTenant("13800000036", "用户壬", "1,2,4");
		seedHouse("1,2,4");
		refreshLogin(u);
		chatLogin(u);
		HomePageAct home = open(HomePageAct.class);
		click(home, R.id.system_rentHouse);
		assertEquals(MyHouseList.class.getName(), started(home).intent.getComponent().getClassName());
		click(home, R.id.system_publishHouse);
		assertEquals(HouseListAct.class.getName(), started(home).intent.getComponent().getClassName());
		// Its own house is not among them.
		assertEquals(1, AppConfig.houses.size());
		home.findViewById(R.id.include_title_message).findViewById(R.id.im_title_right).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.issue_rent_house).performClick();
		// With a rent request already saved, the same + item opens EditRentHouseAct instead of
		// IssueRentHouseAct.
		assertEquals(EditRentHouseAct.class.getName(), started(home).intent.getComponent().getClassName());
	}
}
