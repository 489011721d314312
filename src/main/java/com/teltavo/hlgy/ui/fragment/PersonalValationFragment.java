/*
 * Shows a user's overall rating and the comments left about them. onCreateView reads the user id
 * from the arguments and starts two queries with it: one for the mark, shown on the rating bar and
 * as text, and one for the comment list. initNet must run before initData because it creates both
 * engines.
 */
package com.teltavo.hlgy.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.adapter.CommentAdapter;
import com.teltavo.hlgy.net.QueryCommentEngine;
import com.teltavo.hlgy.net.QueryGlobalEngin;
import com.teltavo.hlgy.pojo.Comment;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalValationFragment extends Fragment {
	private ListView commentListView;
	private List<Comment> comments;
	private CommentAdapter adapter;
	private RatingBar commentLevel;
	private TextView tv_remark;
	private QueryCommentEngine engine;
	private QueryGlobalEngin queryGlobalEngin;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_personalvalat, null);
		commentListView = (ListView) view.findViewById(R.id.commentList);
		commentLevel = (RatingBar) view.findViewById(R.id.comment_level);
		tv_remark = (TextView) view.findViewById(R.id.tv_remark);
		// Allows 0 to 5 in half steps: a mark of "4.5" fills four and a half stars.
		commentLevel.setMax(5);
		commentLevel.setStepSize(0.5f);
		initNet();// 初始化各种引擎
		initData();
		return view;
	}

	private void initData() {
		// Bundle.getInt returns 0 when AppConfig.UserId is missing. The mark query takes the id as
		// an int, and the comment query takes it as a string.
		int userId = getArguments().getInt(AppConfig.UserId);// 获取传递过来的对应用户id
		queryGlobalEngin.execute(userId);
		engine.execute(userId + "");
	}

	private void initNet() {
		engine = new QueryCommentEngine() {

			@Override
			protected void onHandleComplete(String result) {
				Logger.e("获取评论结果：" + result);
				// An empty result, or a fragment no longer shown, leaves the list without an adapter.
				if (!StringUtil.isEmpty(result) && isAdded()) {
					comments = GsonUtil.stringToArray(result, Comment[].class);
					adapter = new CommentAdapter(getActivity(), comments);
					commentListView.setAdapter(adapter);
				}

			}
		};
		queryGlobalEngin = new QueryGlobalEngin() {

			@Override
			protected void onHandleComplete(String result) {
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject json = new JSONObject(result);
						// A missing "marking" key throws JSONException, which is only printed.
						// Otherwise the raw string is shown as text next to the parsed rating.
						String marking = json.getString("marking");
						float f = Float.parseFloat(marking);
						commentLevel.setRating(f);
						tv_remark.setText(marking);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};

	}

}
