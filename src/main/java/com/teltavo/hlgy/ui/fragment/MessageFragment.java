/*
 * Shows the message tab: two system entries, one for houses matched to the user's request and one
 * for the user's own houses, above a list of recent chat partners. Each onStart calls refresh,
 * which clears the shared lists, rebuilds the engines and collects the user names of the local IM
 * conversations, newest first. It sends them as one comma-joined string to an engine whose result
 * is parsed into UserTempInfo rows. getList then adds each row's last message and counts before
 * the rows reach the adapter. Tapping the recommended-house entry chains two engines whose final
 * result opens HouseListAct.
 */
package com.teltavo.hlgy.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.MessageAdapter;
import com.teltavo.hlgy.im.utils.DateUtils;
import com.teltavo.hlgy.net.ArrayHXGetUserInfoEngin;
import com.teltavo.hlgy.net.QueryRentMsgEngin;
import com.teltavo.hlgy.net.ScanHouseHostEngin;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.pojo.RentingMessage;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.pojo.UserTempInfo;
import com.teltavo.hlgy.ui.BaseFragment;
import com.teltavo.hlgy.ui.activity.EditRentHouseAct;
import com.teltavo.hlgy.ui.activity.HlgyChatAct;
import com.teltavo.hlgy.ui.activity.HomePageAct;
import com.teltavo.hlgy.ui.activity.HouseListAct;
import com.teltavo.hlgy.ui.activity.IssueAddHouseAct;
import com.teltavo.hlgy.ui.activity.IssueRentHouseAct;
import com.teltavo.hlgy.ui.activity.MyHouseList;
import com.teltavo.hlgy.ui.popup.IssuePopupWindow;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * 消息Tab
 * 
 */
public class MessageFragment extends BaseFragment implements IssuePopupWindow.Iissue,
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView messageListView;
	private View publishView, rentView, empty_message;
	private IssuePopupWindow issuePopup;
	private MessageAdapter adapter;
	private ScanHouseHostEngin scanHouseHostEngin;
	private UserInfo info;
	/**
	 * Created in initEngin, so the recommended-house click depends on refresh having run in
	 * onStart first.
	 */
	private QueryRentMsgEngin queryRentMsgEngin;
	private RentingMessage rentingMessage;
	/**
	 * Replaced in the user-info callback by the freshly parsed array, so clearing it in refresh
	 * only drops the previous instance.
	 */
	private List<UserTempInfo> list = new ArrayList<UserTempInfo>();
	private ImageView publishStae, RentState;
	/**
	 * Filled by getAllFriend with addAll and read by getList to match profiles, so it must be
	 * cleared before each refill or conversations would be listed twice.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private ArrayHXGetUserInfoEngin arrayHXGetUserInfoEngin;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.layoutId = R.layout.frag_message;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public void initViews(View view) {
		initTitle(R.id.include_title_message, getResources().getString(
				R.string.TAB_MESAAGE), View.INVISIBLE, View.GONE, View.VISIBLE);
		rentView = view.findViewById(R.id.system_rentHouse);
		publishView = view.findViewById(R.id.system_publishHouse);
		// Kept for onClick, where its id is the argument of the rent request query.
		info = AppCache.getLoginInfo(getActivity());
		// Fbnumber and Qznumber are numeric strings; a count of zero hides the matching system
		// entry (houses find tenants, a rent request finds houses), and a non-numeric value makes
		// parseInt throw.
		if (Integer.parseInt(info.getQznumber()) == 0) {
			publishView.setVisibility(View.GONE);
		}
		if (Integer.parseInt(info.getFbnumber()) == 0) {
			rentView.setVisibility(View.GONE);
		}

		TextView renTime = (TextView) rentView.findViewById(R.id.tv_time);
		TextView publishTile = (TextView) publishView
				.findViewById(R.id.tv_title);
		TextView publishTime = (TextView) publishView.findViewById(R.id.tv_time);
		TextView publishContent = (TextView) publishView
				.findViewById(R.id.tv_content);
		RentState = (ImageView) rentView.findViewById(R.id.im_state);
		publishStae = (ImageView) publishView.findViewById(R.id.im_state);
		// A non-null HomePageAct.flag shows both state badges; each badge is hidden again once its
		// entry is handled in onClick or in the house match callback.
		if (HomePageAct.flag != null) {
			RentState.setVisibility(View.VISIBLE);
			publishStae.setVisibility(View.VISIBLE);
		}
		publishContent.setText("系统为您匹配了合适的房屋，快去看看吧！");
		publishTile.setText("推荐房屋");

		messageListView = (ListView) findViewById(R.id.message_list);

		// Both system entries show the time the view was built, not the time of any message.
		renTime.setText(DateUtils.getTimestampString(new Date(System
				.currentTimeMillis())));
		publishTime.setText(DateUtils.getTimestampString(new Date(System
				.currentTimeMillis())));
		im_right.setImageResource(R.drawable.ic_add);
		empty_message = this.findViewById(R.id.include_empty_message);
		adapter = new MessageAdapter(getActivity());
		messageListView.setAdapter(adapter);
	}

	@Override
	public void initListeners() {
		im_right.setOnClickListener(this);
		messageListView.setOnItemClickListener(this);
		rentView.setOnClickListener(this);
		publishView.setOnClickListener(this);
	}

	@Override
	public void initData() {
		issuePopup = new IssuePopupWindow(getActivity(), this);
	}

	@Override
	public void onStart() {
		// showLoading is matched by dismissLoading in the user-info callback, which runs after
		// refresh's query completes.
		super.onStart();
		showLoading();
		refresh();
	}

	/**
	 * 获取所有会话，包括陌生人
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// Holds the chat manager's lock on the map while iterating, skips conversations with no
		// messages and chat rooms, and pairs each remaining one with its last message time for
		// sorting.
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (conversation.getAllMessages().size() != 0
						&& conversation.getType() != EMConversation.EMConversationType.ChatRoom)
					sortList.add(new Pair<Long, EMConversation>(conversation
							.getLastMessage().getMsgTime(), conversation));
			}
		}
		// A sorting failure is only printed, and the conversations are still returned.
		try {
			sortConversationByLastChatTime(sortList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		List<EMConversation> list = new ArrayList<EMConversation>();

		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		// Orders by time, newest first: for times 100 and 200, con1 = 100 and con2 = 200 gives 1,
		// so 100 sorts after 200. Equal times give 0, and Collections.sort is stable, so they keep
		// their map order.
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(Pair<Long, EMConversation> con1,
							Pair<Long, EMConversation> con2) {
						if (con1.first.longValue() == con2.first.longValue()) {
							return 0;
						} else if (con2.first > con1.first) {
							return 1;
						} else {
							return -1;
						}
					}
				});
	}

	@Override
	public void issueAddHouse() {
		startActivity(IssueAddHouseAct.class);
	}

	/**
	 * 跳转“编辑求租信息”或“发布求租信息页”
	 */
	@Override
	public void issueRentHouse() {
		// Reads the login info again rather than the cached field: a request count of "0" opens
		// the publish page, and any other number opens the edit page.
		String mCount = AppCache.getLoginInfo(getActivity()).getQznumber();

		if (Integer.parseInt(mCount) == 0) {
			startActivity(IssueRentHouseAct.class);
		} else {
			startActivity(EditRentHouseAct.class);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.system_rentHouse:
			RentState.setVisibility(View.GONE);
			startActivity(MyHouseList.class);
			break;
		case R.id.system_publishHouse:
			// Starts the chain: the rent request result supplies the id for scanHouseHostEngin,
			// whose result opens HouseListAct.
			queryRentMsgEngin.execute(info.getId() + "");
			break;
		case R.id.im_title_right:
			issuePopup.showAsDropDown(v);
			break;

		default:
			break;
		}

	}

	/*
	 * 获取所有的好友
	 */
	private String getAllFriend() {
		// Appends rather than replaces, so refresh clears the list first. For users a and b the
		// loop builds "a,b,", and the trailing comma is cut to give "a,b". With no conversations,
		// null is returned and handed to the engine as is.
		conversationList.addAll(loadConversationsWithRecentChat());
		if (conversationList.size() != 0) {
			String arrayUserId = "";
			for (int i = 0; i < conversationList.size(); i++) {
				arrayUserId += conversationList.get(i).getUserName() + ",";
			}
			if (arrayUserId.substring(arrayUserId.length() - 1).equals(",")) {
				arrayUserId = arrayUserId.substring(0,
						arrayUserId.length() - 1);
			}
			return arrayUserId;
		} else {
			return null;
		}
	}

	/**
	 * 初始化引擎
	 */
	private void initEngin() {

		arrayHXGetUserInfoEngin = new ArrayHXGetUserInfoEngin() {

			@Override
			protected void onHandleComplete(String result) {
				dismissLoading();
				// A null result or an empty array shows the empty view, and the adapter keeps
				// whatever rows it had.
				if (result == null) {
					empty_message.setVisibility(View.VISIBLE);
				} else {

					list.clear();
					list = GsonUtil.stringToArray(result, UserTempInfo[].class);
					if (list.size() == 0) {
						empty_message.setVisibility(View.VISIBLE);
					} else {
						// Old rows are cleared before getList merges the conversation data into
						// the new ones.
						adapter.clearData();
						empty_message.setVisibility(View.GONE);
						adapter.setData(getList(list));
					}
				}

			}

		};

		queryRentMsgEngin = new QueryRentMsgEngin() {
			@Override
			protected void onHandleComplete(String result) {
				String verfyState = verfyState(getActivity(), result);
				// A failed verification or no request ("0") ends the chain here.
				if (verfyState.equals(RESULT_FAILED) || "0".equals(result))
					return;
				rentingMessage = GsonUtil.GsonToBean(result,
						RentingMessage.class);
				// The rent request's id, not the user id, is the argument for the house match
				// query.
				scanHouseHostEngin.execute(rentingMessage.getId() + "");
			}
		};

		scanHouseHostEngin = new ScanHouseHostEngin() {
			@Override
			protected void onHandleComplete(String result) {
				if (verfyState(result).equals(RESULT_FAILED))
					return;
				// The publish badge is hidden only after a result that is not a failure, and the
				// parsed houses are stored in AppConfig.houses before HouseListAct opens.
				publishStae.setVisibility(View.GONE);
				AppConfig.houses = GsonUtil.stringToArray(result,
						HlgyHouse[].class);
				startActivity(HouseListAct.class);
			}
		};
	}

	/**
	 * Compares every row with every conversation. A row whose hxUsername equals a conversation's
	 * user name gets that conversation's last message, unread count and total count. Rows without
	 * a match keep their fields, and the same list is mutated and returned.
	 */
	private List<UserTempInfo> getList(List<UserTempInfo> infos) {
		for (int i = 0; i < infos.size(); i++) {
			for (int j = 0; j < conversationList.size(); j++) {
				if (infos.get(i).hxUsername.equals(conversationList.get(j)
						.getUserName())) {
					infos.get(i).emMessage = conversationList.get(j)
							.getLastMessage();
					infos.get(i).UnreadMsgCount = conversationList.get(j)
							.getUnreadMsgCount();
					infos.get(i).MsgCount = conversationList.get(j)
							.getMsgCount();
				}
			}
		}
		return infos;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the tapped row's name, IM username, avatar and id into a UserInfo passed to
		// HlgyChatAct under the key "UserInfo".
		UserTempInfo tempInfo = adapter.getItem(position);
		UserInfo userInfo = new UserInfo();
		userInfo.setNickname(tempInfo.nickname);
		userInfo.setHxUsername(tempInfo.hxUsername);
		userInfo.setNickname(tempInfo.nickname);
		userInfo.setImgUser(tempInfo.imgUser);
		userInfo.setId(tempInfo.id);
		Intent intent = new Intent(getActivity(), HlgyChatAct.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("UserInfo", userInfo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * The order matters: the lists are cleared before getAllFriend refills conversationList, and
	 * initEngin assigns arrayHXGetUserInfoEngin before it is executed.
	 */
	public void refresh() {
		list.clear();
		conversationList.clear();
		initEngin();
		arrayHXGetUserInfoEngin.execute(getAllFriend());
	}

}
