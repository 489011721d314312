/*
 * Shows another user's profile page. A user-info query, keyed by the user id from the launching
 * intent, fills the avatar, nickname, signature, the count rows and a sex icon. It then picks
 * which list fragment to show in the shared frag_personalList container. Clicks on the count rows
 * swap that container between the rent list, the published-house list and the reviews list. The
 * two icon buttons send a friend request or open chat with the loaded user, and both network
 * callbacks write into the views found in initViews.
 */
package com.teltavo.hlgy.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.AddFriendEngin;
import com.teltavo.hlgy.net.QueryUseInfoEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.ui.fragment.PersonPointFrament;
import com.teltavo.hlgy.ui.fragment.PersonalValationFragment;
import com.teltavo.hlgy.ui.fragment.PublicHouseFragment;
import com.teltavo.hlgy.ui.fragment.RentHouseFragment;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonalPageAct extends BaseActivity implements View.OnClickListener {
	private ImageView mIm_addFriend,mIm_toChat;
	private CircleImageView mCircleImageView_friendheat;
	private TextView mTv_prisonalSignature,mTv_personalNick,mTv_personalValationNum,mTv_personalPointNum,mTv_publishMessageNum,mTv_publishRentMessageNum;

	private LinearLayout mLiner_publishRentMessageNum,mLiner_publishMessageNum,mLiner_personalPointNum,mLiner_personalValationNum;

	//定义Fragment列表需要放置的Fragement，四个
	private List<Fragment> fragmentList;
	private RentHouseFragment rentHouseFragment;
	private PublicHouseFragment publicHouseFragment;
	private PersonPointFrament personPointFrament;
	private PersonalValationFragment personalValationFragment;
	private AddFriendEngin addFriendEngin;
	/**
	 * Set only by the info query callback and null until it succeeds, which is why the chat click
	 * checks it first.
	 */
	private UserInfo userInfo;
	/**
	 * Read from the intent extras and passed both to the info query and, through Bundle arguments,
	 * to every list fragment.
	 */
	private int userId;
	private QueryUseInfoEngin infoEngin;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_personalpage);

	}

	@Override
	public void initViews(View rootView) {
		initTitle(R.id.include_title_personalPage, getRes(R.string.persionPage), View.VISIBLE, View.GONE, View.GONE);
		mCircleImageView_friendheat=(CircleImageView) findViewById(R.id.circleImageView_friendheat);
		mIm_addFriend=(ImageView) findViewById(R.id.im_addFriend);
		mIm_toChat=(ImageView) findViewById(R.id.im_toChat);
		mTv_personalNick=(TextView) findViewById(R.id.tv_personalNick);
		mTv_prisonalSignature=(TextView) findViewById(R.id.tv_prisonalSignature);
		mTv_publishMessageNum=(TextView) findViewById(R.id.tv_publishMessageNum);
		mTv_personalPointNum=(TextView) findViewById(R.id.tv_personalPointNum);
		mTv_personalValationNum=(TextView) findViewById(R.id.tv_personalValationNum);

		mTv_publishRentMessageNum=(TextView) findViewById(R.id.tv_publishRentMessageNum);

		mLiner_publishRentMessageNum=(LinearLayout) findViewById(R.id.liner_publishRentMessageNum);
		mLiner_publishMessageNum=(LinearLayout) findViewById(R.id.liner_publishMessageNum);
		mLiner_personalPointNum=(LinearLayout) findViewById(R.id.liner_personalPointNum);
		mLiner_personalValationNum=(LinearLayout) findViewById(R.id.liner_personalValationNum);

	}

	@Override
	public void initListeners() {
		mIm_addFriend.setOnClickListener(this);
		mIm_toChat.setOnClickListener(this);
		mLiner_personalPointNum.setOnClickListener(this);
		mLiner_personalValationNum.setOnClickListener(this);
		mLiner_publishMessageNum.setOnClickListener(this);
		mLiner_publishRentMessageNum.setOnClickListener(this);

	}
	@Override
	public void initData(){

		rentHouseFragment=new RentHouseFragment();
		publicHouseFragment=new PublicHouseFragment();
		personPointFrament=new PersonPointFrament();
		fragmentList=new ArrayList<>();
		fragmentList.add(rentHouseFragment);
		fragmentList.add(publicHouseFragment);
		fragmentList.add(personPointFrament);
		fragmentList.add(personalValationFragment);

		// The launching intent must carry an int under AppConfig.UserId; Bundle.getInt gives 0
		// when the key is absent.
		userId=getIntent().getExtras().getInt(AppConfig.UserId);

		// The reviews fragment gets its arguments here because getData may show it directly,
		// without going through showPerValation.
		personalValationFragment=new PersonalValationFragment();
		Bundle bundle=new Bundle();
		bundle.putInt(AppConfig.UserId, userId);
		personalValationFragment.setArguments(bundle);
		// The loading indicator is dismissed first thing in the query callback, so it also goes
		// away when the result fails verification.
		showLoading();
		initNet();
		infoEngin.execute(userId+"");

	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.im_addFriend:
				// Sends the logged-in user's id and the profiled user's id as strings; the reply
				// is handled by the addFriendEngin callback built in initNet.
				addFriendEngin.execute(AppCache.getLoginInfo(this).getId()+"",userId+"");
				break;
			case R.id.im_toChat:
				// Before the profile query has returned there is nothing to chat about, so the
				// click is ignored.
				if (userInfo == null) {
					break;
				}
				// The loaded profile goes to the chat screen as a Serializable under "UserInfo",
				// and this page finishes so back from chat does not return here.
				getExtras().putSerializable("UserInfo", userInfo);
				startActivity(HlgyChatAct.class);
				this.finish();
				break;
			case R.id.liner_publishRentMessageNum:
				showRentMessage();
				break;
			case R.id.liner_publishMessageNum:
				showPublicHouseMsg();
				break;
			case R.id.liner_personalValationNum:
				showPerValation();
				break;

		}

	}

	/**
	 * Counts arrive as strings and are parsed with Integer.parseInt, so a non-numeric or null
	 * count throws NumberFormatException here.
	 */
	private void getData(UserInfo userInfo) {
		ImageUtil.loadHeat(AppConfig.HOST+userInfo.getImgUser(), mCircleImageView_friendheat);
		mTv_personalNick.setText(userInfo.getNickname());
		mTv_prisonalSignature.setText(userInfo.getSignature());
		// The rent row appears only for a positive count, e.g. qznumber "3" shows "3" while "0"
		// hides the row.
		if (Integer.parseInt(userInfo.getQznumber())>0) {
			mTv_publishRentMessageNum.setText(userInfo.getQznumber());
			mLiner_publishRentMessageNum.setVisibility(View.VISIBLE);
		}else {
			mLiner_publishRentMessageNum.setVisibility(View.GONE);

		}

		if (Integer.parseInt(userInfo.getFbnumber())>0) {
			mTv_publishMessageNum.setText(userInfo.getFbnumber());
			mLiner_publishMessageNum.setVisibility(View.VISIBLE);
		}else {
			mLiner_publishMessageNum.setVisibility(View.GONE);

		}

		// A positive qznumber always selects the rent list; otherwise a positive fbnumber selects
		// the published list; with both zero the reviews fragment is shown, e.g. qz "0", fb "2"
		// gives the published list.
		if (Integer.parseInt(userInfo.getQznumber())>0&&Integer.parseInt(userInfo.getFbnumber())>0) {
			showRentMessage();
		}else if(Integer.parseInt(userInfo.getQznumber())>0){
			showRentMessage();
		}else if(Integer.parseInt(userInfo.getFbnumber())>0){
			showPublicHouseMsg();
		}else {
			switchToFragment(R.id.frag_personalList, personalValationFragment ,false);
		}


		// A positive review count is shown as received; zero or negative is shown as "0".
		mTv_personalValationNum.setText(Integer.parseInt(userInfo.getPinglun())>0?userInfo.getPinglun():"0");

		String sex = userInfo.getSex();
		if (!TextUtils.isEmpty(sex)) {
			Drawable drawable = null;
			// "1" picks the male icon and any other non-empty value the female one; a null or
			// empty sex leaves the nickname with no icon.
			if (sex.equals("1")) {
				drawable = getResources().getDrawable(R.drawable.ic_male);
			} else {
				drawable = getResources().getDrawable(R.drawable.ic_female);
			}
			// setCompoundDrawables draws using the drawable's own bounds, so they are set to its
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			mTv_personalNick.setCompoundDrawables(null, null, drawable, null);
		}


	}

	/**
	 * Replaces whatever fragment is in the container; every caller here passes false, so back
	 * leaves the activity instead of stepping through earlier fragments.
	 */
	private void switchToFragment(int containerViewId, Fragment dfragment, boolean isAddedStack) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(containerViewId, dfragment);
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		if (isAddedStack) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}


	/**
	 * Builds both engines as anonymous subclasses; this must run before infoEngin.execute in
	 * initData and before any add-friend click.
	 */
	private void initNet() {
		infoEngin=new QueryUseInfoEngin() {

			@Override
			protected void onHandleComplete(String json) {
				dismissLoading();
				// On a failed verification it returns without parsing, leaving userInfo null and
				// the views unfilled.
				String resultMsg = verfyState(PersonalPageAct.this, json);
				if (resultMsg.equals(RESULT_FAILED)) {
					return;
				}
				userInfo = GsonUtil.GsonToBean(json, UserInfo.class);
				getData(userInfo);
			}
		};

		addFriendEngin=new AddFriendEngin() {

			@Override
			protected void onHandleComplete(String json) {
				String verfyState = verfyState(PersonalPageAct.this, json);
				if (verfyState.equals(RESULT_FAILED)) {
					return ;
				}

				// The reply body is a status code: "1" means added, "2" already friends, and
				// anything else is reported as failure.
				if (json.equals("1")) {
					showToast("添加好友成功");
				}else if(json.equals("2")){
					showToast("已是好友");
				}else {
					showToast("添加好友失败");

				}
			}
		};
	}

	/**
	 * The isAdded guard skips the transaction when the rent list is already showing; arguments are
	 * set just before it is swapped in.
	 */
	private void showRentMessage() {
		if (rentHouseFragment.isAdded()) {
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putInt(AppConfig.UserId, userId);
		rentHouseFragment.setArguments(bundle);
		switchToFragment(R.id.frag_personalList, rentHouseFragment ,false);
	}

	private void showPublicHouseMsg() {
		if (publicHouseFragment.isAdded()) {
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putInt(AppConfig.UserId, userId);
		publicHouseFragment.setArguments(bundle);
		switchToFragment(R.id.frag_personalList, publicHouseFragment ,false);
	}
	private void showPerValation() {
		if (personalValationFragment.isAdded()) {
			return;
		}
		Bundle bundle=new Bundle();
		bundle.putInt(AppConfig.UserId, userId);
		personalValationFragment.setArguments(bundle);
		switchToFragment(R.id.frag_personalList, personalValationFragment ,false);
	}

}
