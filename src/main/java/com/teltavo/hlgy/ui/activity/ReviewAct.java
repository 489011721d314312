/*
 * Review screen for another user. The UserInfo passed as the serialized "userInfo" extra fills the
 * avatar, nickname, signature and a gender icon. From here the logged-in user can send a friend
 * request through AddFriendEngin or post a text review with a star rating through
 * AddCommentEngine; the chat icon only closes the screen. Both engines are created in initData,
 * and each reports back through its onHandleComplete.
 */
package com.teltavo.hlgy.ui.activity;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.AddCommentEngine;
import com.teltavo.hlgy.net.AddFriendEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.StringUtil;
import com.teltavo.hlgy.widget.CircleImageView;

/**
 * 
 * @Description 评价界面
 *
 */
public class ReviewAct extends BaseActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
	private CircleImageView mCircleImageView_reViewHeat;
	private TextView mTv_reViewPersonalNick;
	private TextView mTv_reViewPrisonalSignature;
	private ImageView mIm_reViewAddFriend;
	private ImageView mIm_reViewToChat;
	private EditText mEd_review_content;
	private Button mBtn_issue;
	private RatingBar mRatingBar;

	private UserInfo userInfo;

	/**
	 * 加好友
	 */
	private AddFriendEngin addFriendEngin;                                                              //加好友

	@Override
	public void setContentView() {
		setContentView(R.layout.act_review);
	}

	@Override
	public void initViews(View view) {
		mCircleImageView_reViewHeat = (CircleImageView) findViewById(R.id.circleImageView_reViewHeat);
		mIm_reViewAddFriend = (ImageView) findViewById(R.id.im_reViewAddFriend);
		mIm_reViewToChat = (ImageView) findViewById(R.id.im_reViewToChat);
		mTv_reViewPersonalNick = (TextView) findViewById(R.id.tv_reViewPersonalNick);
		mTv_reViewPrisonalSignature = (TextView) findViewById(R.id.tv_reViewPrisonalSignature);
		mEd_review_content = (EditText) findViewById(R.id.ed_review_content);
		mBtn_issue = (Button) findViewById(R.id.btn_issue);
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar1);
		initTitle(R.id.include_title_reView, getRes(R.string.reViewTitle), View.VISIBLE, View.GONE, View.GONE);
	}

	@Override
	public void initListeners() {
		mIm_reViewAddFriend.setOnClickListener(this);
		mIm_reViewToChat.setOnClickListener(this);
		mBtn_issue.setOnClickListener(this);
		mRatingBar.setOnRatingBarChangeListener(this);

	}

	@Override
	public void initData() {
		// getData and both network actions read userInfo without a null check, so the extra is
		// required.
		userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
		getData();
		initNet();
		addComment = new AddCommentEngine() {
			
			@Override
			protected void onHandleComplete(String result) {
				Logger.e("添加评价结果："+result);
				// Only the exact reply "1" counts as success: it clears the form, resets the stars
				// and closes the screen. Any other reply, empty included, shows a failure toast
				// and keeps the input.
				if(!StringUtil.isEmpty(result)&&"1".equals(result)){
					ReviewAct.this.showToast("评价成功");
					mEd_review_content.setText("");
					mRatingBar.setRating(0);
					finish();
				} else {
					ReviewAct.this.showToast("评价失败");
				}
			}
		};
	}

	private void getData() {
		// The avatar URL is the server host joined with the user's image path.
		ImageUtil.loadHeat(AppConfig.HOST + userInfo.getImgUser(), mCircleImageView_reViewHeat);
		mTv_reViewPersonalNick.setText(userInfo.getNickname());
		mTv_reViewPrisonalSignature.setText(userInfo.getSignature());

		String sex = userInfo.getSex();
		// With no sex value no icon is set; otherwise "1" gives the male icon and any other number
		// gives the female one.
		if (!TextUtils.isEmpty(sex)) {
			Drawable drawable = null;

			int sexInt = Integer.parseInt(sex);

			if (sexInt == 1) {
				drawable = getResources().getDrawable(R.drawable.ic_male);
			} else {
				drawable = getResources().getDrawable(R.drawable.ic_female);
			}

			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// The icon is drawn to the right of the nickname.
			mTv_reViewPersonalNick.setCompoundDrawables(null, null, drawable, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.im_reViewAddFriend:
			// Both ids are sent as strings, and the friend callback dismisses the loading view
			// shown next.
			addFriendEngin.execute(AppCache.getLoginInfo(this).getId() + "", userInfo.getId() + "");
			showLoading();
			break;
		case R.id.im_reViewToChat:
			finish();
			break;
		case R.id.btn_issue:
			//添加评价
			String comment = mEd_review_content.getText().toString();
			// The rating is cut to a whole number, so 3.5 stars are sent as 3; the comment text is
			// sent even when empty.
			int marking = (int) mRatingBar.getRating();
			addComment.execute(AppCache.getLoginInfo(this).getId(),userInfo.getId(),comment,marking);

			break;

		default:
			break;
		}
	}

	private void initNet() {

		addFriendEngin = new AddFriendEngin() {

			@Override
			protected void onHandleComplete(String result) {
				dismissLoading();

				String state = verfyState(ReviewAct.this, result);
				if (state.equals(RESULT_FAILED)) {
					return;
				}
				// "1" means added, "2" means already friends, and anything else means the request
				// failed.
				if (result.equals("1")) {
					showToast("添加好友成功");
				} else if (result.equals("2")) {
					showToast("好友已存在");
				} else {
					showToast("添加好友失败");
				}
			}
		};

	}

	/**
	 * 评价
	 */
	private AddCommentEngine addComment;

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
	}

}
