/*
 * Binds a list of reviews to rows that show avatar, nickname, text and time. getView inflates a
 * row once, keeps its four child views in a ViewHolder stored as the row's tag, and on reuse reads
 * them back from the tag instead of searching the layout again. The list is held by reference, so
 * changes the caller makes show after notifyDataSetChanged.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.pojo.Comment;
import com.teltavo.hlgy.util.ImageUtil;

import java.util.List;

/**
 * 评价列表：the reviewer's avatar and nickname, the comment and its time.
 */
public class CommentAdapter extends BaseAdapter {
	private List<Comment> comments;
	private LayoutInflater mInflater;

	public CommentAdapter(Context context, List<Comment> comments) {
		this.comments = comments;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return comments.size();
	}

	public Object getItem(int position) {
		return comments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.heat = (ImageView) convertView.findViewById(R.id.im_heat);
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Comment comment = comments.get(position);
		// The avatar value is appended to AppConfig.HOST to form the address that ImageUtil loads
		// into the row.
		ImageUtil.loadHeat(AppConfig.HOST + comment.getImgUser(), holder.heat);
		holder.name.setText(comment.getNickname());
		holder.content.setText(comment.getContent());
		holder.time.setText(comment.getTime());
		return convertView;
	}

	/**
	 * Per-row cache of child views, set as the row's tag when the row is first inflated.
	 */
	class ViewHolder {
		ImageView heat;// 评价人头像
		TextView name;// 评价人昵称
		TextView content;// 评价内容
		TextView time;// 评价时间
	}
}
