/*
 * Lists chat conversations, one UserTempInfo per row. Each row shows the avatar and nickname (房客
 * when null), an unread badge, and the last message's digest and time. A mark also appears when an
 * outgoing message failed. setData appends rather than replaces, so a caller wanting a fresh list
 * calls clearData first; both methods refresh the view. getView reads the row's public fields
 * directly.
 */
package com.teltavo.hlgy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.im.utils.DateUtils;
import com.teltavo.hlgy.im.utils.FormatUtil;
import com.teltavo.hlgy.pojo.UserTempInfo;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.util.SmileUtils;
import com.teltavo.hlgy.widget.CircleImageView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表Adapter
 */
public class MessageAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	public List<UserTempInfo> userInfos;
	private Context context;

	public MessageAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		userInfos = new ArrayList<UserTempInfo>();
		this.context = context;
	}

	// 提供用户来设置集合数据
	public void setData(List<UserTempInfo> list) {
		// setData only appends. Passing the same list twice shows each entry twice.
		userInfos.addAll(list);
		notifyDataSetChanged();
	}
	
	// 提供用户来清空数据
	public void clearData() {
		userInfos.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return userInfos == null ? 1 : userInfos.size();
	}

	@Override
	public UserTempInfo getItem(int position) {
		return userInfos == null ? null : userInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_message, null);
			holder = new ViewHolder();
			holder.mIm_heat = (CircleImageView) convertView.findViewById(R.id.im_heat);
			holder.mTv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTv_staus = (TextView) convertView.findViewById(R.id.tv_staus);
			holder.mTv_ContactTitle = (TextView) convertView.findViewById(R.id.tv_ContactTitle);
			holder.mIm_Status = (ImageView) convertView.findViewById(R.id.im_Status);
			holder.mTv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		UserTempInfo info = getItem(position);
		ImageUtil.loadHeat(AppConfig.HOST + info.imgUser, holder.mIm_heat);
		holder.mTv_ContactTitle.setText(info.nickname == null ? "房客" : info.nickname);
		// A count of zero or less hides the badge with INVISIBLE, which keeps its space so the row
		// layout does not shift.
		if(info.UnreadMsgCount > 0) {
			holder.mTv_staus.setText(String.valueOf(info.UnreadMsgCount));
			holder.mTv_staus.setVisibility(View.VISIBLE);
		} else {
			holder.mTv_staus.setVisibility(View.INVISIBLE);
		}
		// emMessage is read only when MsgCount is nonzero, so in that case it is expected to be
		// non-null. A row without messages clears what a recycled view showed.
		if(info.MsgCount != 0) {
			EMMessage lastMessage = info.emMessage;
			// A text body becomes a Spannable set as SPANNABLE, so the spans from getSmiledText
			// are kept. Other types show the digest from FormatUtil.
			if(lastMessage.getType() == EMMessage.Type.TXT) {
				TextMessageBody textBody=(TextMessageBody) lastMessage.getBody();
				Spannable span = SmileUtils.getSmiledText(context, textBody.getMessage());
		        holder.mTv_content.setText(span, TextView.BufferType.SPANNABLE);
			} else {
				holder.mTv_content.setText(FormatUtil.getMessageDigest(lastMessage, context));
			}
			// Date(long) takes milliseconds since the epoch, so getMsgTime is read that way.
			// java.sql.Date is a subclass of java.util.Date.
			holder.mTv_time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			// The mark shows only for a message this side sent whose status is FAIL. Received
			// messages never show it.
			if (lastMessage.direct == EMMessage.Direct.SEND
					&& lastMessage.status == EMMessage.Status.FAIL) {
				holder.mIm_Status.setVisibility(View.VISIBLE);
			} else {
				holder.mIm_Status.setVisibility(View.GONE);
			}
		} else {
			holder.mTv_content.setText("");
			holder.mTv_time.setText("");
			holder.mIm_Status.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		
		private CircleImageView mIm_heat;// 头像
		private TextView mTv_time;//时间
		private TextView mTv_staus;//未读消息图标
		private TextView mTv_ContactTitle;// 姓名
		private ImageView mIm_Status;//最后一条消息的发送状态
		private TextView mTv_content;// 消息内容

	}
}
