/*
 * Runs a one-to-one text chat with the peer passed in the intent, over the Easemob chat SDK.
 * refresh rebuilds the whole list from the SDK conversation on resume, after each send succeeds or
 * fails, and when a new message from the peer arrives; SDK callbacks reach it through
 * refreshOnUiThread. While the listener is registered, new messages from anyone else are stored in
 * AppConfig.message and handed to MessageService. The title menu opens the peer's page, sends a
 * friend request through AddFriendEngin, or opens the shield or review screens.
 */
package com.teltavo.hlgy.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.MessageAdapter;
import com.teltavo.hlgy.net.AddFriendEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.pojo.UserTempInfo;
import com.teltavo.hlgy.service.MessageService;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.ui.popup.ChatMenuPopupWindow;
import com.teltavo.hlgy.util.AppCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面：chat with the user passed as the "UserInfo" extra, by its hxUsername. Each message
 * is a MessageAdapter row carrying its sender's nickname and avatar.
 */
public class HlgyChatAct extends BaseActivity implements View.OnClickListener,
		EMEventListener, ChatMenuPopupWindow.OnSelectItemListener {
	private ListView lvChat;
	private EditText edContent;
	private Button btnSend;
	private MessageAdapter adapter;
	private UserInfo userInfo;// 聊天对象
	private UserInfo loginInfo;// 当前用户
	private ChatMenuPopupWindow menuPopup;
	private AddFriendEngin addFriendEngin;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_hlgychat);
	}

	@Override
	public void initViews(View view) {
		// The "UserInfo" extra is required: its nickname is read right away, and its hxUsername by
		// every refresh, send and event check.
		userInfo = (UserInfo) getIntent().getSerializableExtra("UserInfo");
		initTitle(R.id.include_title_hlgychat, "", View.VISIBLE, View.GONE, View.VISIBLE);
		setTitle(userInfo.getNickname());
		im_right.setImageResource(R.drawable.ic_chatmore);
		lvChat = (ListView) findViewById(R.id.lv_chatMsg);
		edContent = (EditText) findViewById(R.id.ed_chatContent);
		btnSend = (Button) findViewById(R.id.btn_sendMessage);
		adapter = new MessageAdapter(this);
		lvChat.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		btnSend.setOnClickListener(this);
		im_right.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// refresh reads this for sent messages, and OnSelectItem reads it for the add-friend call.
		loginInfo = AppCache.getLoginInfo(this);
		menuPopup = new ChatMenuPopupWindow(this, this);
		addFriendEngin = new AddFriendEngin() {

			@Override
			protected void onHandleComplete(String json) {
				// When verfyState returns RESULT_FAILED nothing more is shown here; otherwise the
				// raw reply is matched: "1" means added, "2" already friends, anything else
				// failure.
				if (verfyState(HlgyChatAct.this, json).equals(RESULT_FAILED)) {
					return;
				}
				if (json.equals("1")) {
					showToast("添加好友成功");
				} else if (json.equals("2")) {
					showToast("已是好友");
				} else {
					showToast("添加好友失败");
				}
			}
		};
	}

	/**
	 * Rebuilds the list from the conversation, marks it read and scrolls to the newest message.
	 */
	private void refresh() {
		EMConversation conversation = EMChatManager.getInstance().getConversation(
				userInfo.getHxUsername());
		// Showing the conversation counts as reading it, so the unread count is cleared on each
		// rebuild.
		conversation.resetUnreadMsgCount();
		List<UserTempInfo> rows = new ArrayList<UserTempInfo>();
		for (EMMessage message : conversation.getAllMessages()) {
			// Direction decides whose name and avatar a row gets: SEND rows use the logged-in
			// user, and every received message the peer, since the conversation is keyed by the
			// peer's username.
			UserInfo sender = message.direct == EMMessage.Direct.SEND ? loginInfo : userInfo;
			UserTempInfo row = new UserTempInfo();
			row.nickname = sender.getNickname();
			row.imgUser = sender.getImgUser();
			row.emMessage = message;
			// Each row holds exactly one message.
			row.MsgCount = 1;
			rows.add(row);
		}
		// The adapter is cleared and refilled rather than appended to, so repeated refreshes do
		// not duplicate rows.
		adapter.clearData();
		adapter.setData(rows);
		// Selecting the last index, e.g. 9 for ten messages, keeps the newest message in view.
		lvChat.setSelection(adapter.getCount() - 1);
	}

	private void refreshOnUiThread() {
		// refresh touches the ListView and adapter, which must happen on the main thread, so
		// callers off that thread go through here.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		// The peer's Easemob username is the same key refresh uses to find the conversation, so
		// the sent message shows up there.
		message.setReceipt(userInfo.getHxUsername());
		// The callback may come on another thread; a failed message shows its failure mark.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				refreshOnUiThread();
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				refreshOnUiThread();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendMessage:
			// Empty input sends nothing; the box is cleared before sending, so a second tap on the
			// button sends nothing.
			String content = getStringEd(edContent);
			if (!TextUtils.isEmpty(content)) {
				edContent.setText("");
				sendText(content);
			}
			break;
		case R.id.im_title_right:
			// The menu drops down below the title's right icon, set up in initViews.
			menuPopup.showAsDropDown(v);
			break;
		}
	}

	/**
	 * Positions follow AppConfig.CHATMENU: personal page, add friend, shield, review, report.
	 */
	@Override
	public void OnSelectItem(int position) {
		menuPopup.dismiss();
		// Only cases that open a screen set intent; add friend (1) runs the request and leaves it
		// null, as does any position outside 0 to 4.
		Intent intent = null;
		switch (position) {
		case 0:
			intent = new Intent(this, PersonalPageAct.class);
			intent.putExtra(AppConfig.UserId, userInfo.getId());
			break;
		case 1:
			// The ids go as strings: the current user's first, then the peer's.
			addFriendEngin.execute(loginInfo.getId() + "", userInfo.getId() + "");
			break;
		case 2:
		// Positions 2 and 4 both open ShieldPersonalAct with the peer's id.
		case 4:
			intent = new Intent(this, ShieldPersonalAct.class);
			intent.putExtra(AppConfig.distUserId, userInfo.getId());
			break;
		case 3:
			intent = new Intent(this, ReviewAct.class);
			intent.putExtra("userInfo", userInfo);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// The peer's messages show here; another sender's go to MessageService, as HomePageAct hands them on.
		if (event.getEvent() != EMNotifierEvent.Event.EventNewMessage) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		// getFrom is the sender's username; a match means the conversation on screen changed.
		if (userInfo.getHxUsername().equals(message.getFrom())) {
			refreshOnUiThread();
		} else {
			// The message itself goes through the static AppConfig.message field, while the intent
			// carries only the sender's name and a "refresh" marker.
			AppConfig.message = message;
			Intent intent = new Intent(this, MessageService.class);
			intent.putExtra("hxName", message.getFrom());
			intent.putExtra("isRefresh", "refresh");
			startService(intent);
		}
	}

	@Override
	protected void onResume() {
		// Only new-message events are asked for, so the type check in onEvent is a guard.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
		// Also picks up what arrived while another screen was in front.
		refresh();
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Once unregistered, a screen in the background no longer refreshes or forwards messages.
		EMChatManager.getInstance().unregisterEventListener(this);
		super.onStop();
	}
}
