/*
 * Builds the chat contact list. Each row pairs a friend's profile with the chat conversation named
 * by that friend's hxUsername, and shows avatar, nickname, unread badge, last message and its
 * time. Data comes in through setData, which appends, and clearData, and both refresh the list.
 * getView reuses rows through a ViewHolder and sets every field on each call, because a recycled
 * row still holds the previous friend's values.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.im.utils.DateUtils;
import com.teltavo.hlgy.im.utils.FormatUtil;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.util.SmileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 联系人列表Adapter: each friend with the last message, its time and the unread count of the
 * chat conversation named by the friend's hxUsername.
 */
public class ConversationAdapter extends BaseAdapter {
	/**
	 * The adapter's own list; setData copies entries into it instead of keeping the caller's list.
	 */
	private List<UserInfo> userInfos = new ArrayList<UserInfo>();
	private LayoutInflater mInflater;
	private Context context;

	public ConversationAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	// Appends, like MessageAdapter; clearData first for a fresh list.
	public void setData(List<UserInfo> list) {
		userInfos.addAll(list);
		notifyDataSetChanged();
	}

	public void clearData() {
		userInfos.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return userInfos.size();
	}

	public UserInfo getItem(int position) {
		return userInfos.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_conversation, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.im_ContactIcon);
			holder.title = (TextView) convertView.findViewById(R.id.tv_ContactTitle);
			holder.content = (TextView) convertView.findViewById(R.id.tv_ContactMsg_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_ContactMsg_time);
			holder.count = (TextView) convertView.findViewById(R.id.tv_ContactMsg_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserInfo info = getItem(position);
		ImageUtil.loadHeat(AppConfig.HOST + info.getImgUser(), holder.icon);
		// A friend with a null nickname shows the fixed label "房客".
		holder.title.setText(info.getNickname() == null ? "房客" : info.getNickname());
		// The conversation is looked up on every bind, so the unread count and last message match
		// the SDK's state at the moment the row is drawn.
		EMConversation conversation = EMChatManager.getInstance().getConversation(info.getHxUsername());
		// INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
		// between friends with and without unread messages.
		if (conversation.getUnreadMsgCount() > 0) {
			holder.count.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.INVISIBLE);
		}
		// Rows are recycled, so a friend without messages clears the text of the previous one.
		if (conversation.getMsgCount() != 0) {
			EMMessage lastMessage = conversation.getLastMessage();
			// Text messages pass through SmileUtils.getSmiledText and are set as a spannable; any
			// other message type shows the summary from FormatUtil.getMessageDigest.
			if (lastMessage.getType() == EMMessage.Type.TXT) {
				holder.content.setText(SmileUtils.getSmiledText(context,
						((TextMessageBody) lastMessage.getBody()).getMessage()), TextView.BufferType.SPANNABLE);
			} else {
				holder.content.setText(FormatUtil.getMessageDigest(lastMessage, context));
			}
			// The message time is epoch milliseconds, and DateUtils picks the form by day: a
			// message from the previous day shows as "昨天 14:05", and one from today as just
			// "14:05".
			holder.time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
		} else {
			holder.content.setText("");
			holder.time.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;// 头像
		TextView title;// 昵称
		TextView content;// 最后一条消息
		TextView time;// 时间
		TextView count;// 未读数
	}
}
