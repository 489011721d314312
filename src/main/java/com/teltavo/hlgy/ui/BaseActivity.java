/*
 * Abstract base activity that drives the BaseAct hooks in a fixed order. onCreate registers the
 * activity with ActivityUtil, removes the window title and creates the loading dialog. It then
 * calls setContentView, initViews(null), initListeners and initData, so views found in initViews
 * are ready for the later hooks. It also provides title-bar wiring, a double-click guard and a
 * lazily created extras Bundle that is forwarded to every activity started through the Class
 * overloads. JPush is told of every resume and pause.
 */
package com.teltavo.hlgy.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.util.ActivityUtil;
import com.teltavo.hlgy.util.ToastUtil;
import com.teltavo.hlgy.widget.ProgressLoading;

public abstract class BaseActivity extends FragmentActivity implements BaseAct{

	private TextView titleNameView;
	protected ImageView titleBack;
	protected Button bt_right;
	private ProgressLoading loading;
	protected ImageView im_right;
	protected Activity mActivity;
	private Bundle extras;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mActivity = this;
		ActivityUtil.getInstance().add(mActivity);
		// Window features must be requested before any content is set, so this has to run before
		// the setContentView hook.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		loading = new ProgressLoading(this);

		setContentView();
		// Activities look up views through findViewById, so no root view is passed.
		initViews(null);
		initListeners();
		initData();
	}

	/**
	 * Call only after the layout is set. The included title bar must contain all four ids. The int
	 * arguments are View visibility constants, for example View.VISIBLE and View.GONE. The back
	 * icon always finishes this activity.
	 */
	protected void initTitle(int includeId, String titleName, int isShow,
			int isRightName, int isRightIcon) {
		View titleBar = findViewById(includeId);
		titleNameView = (TextView) titleBar.findViewById(R.id.tv_title_Name);
		titleBack = (ImageView) titleBar.findViewById(R.id.im_title_back);
		titleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_right = (Button) titleBar.findViewById(R.id.bt_title_right);
		im_right = (ImageView) titleBar.findViewById(R.id.im_title_right);

		titleBack.setVisibility(isShow);
		titleNameView.setText(titleName);
		bt_right.setVisibility(isRightName);
		im_right.setVisibility(isRightIcon);
	}

	/**
	 * titleNameView is assigned only in initTitle, so initTitle must run first. A null or empty
	 * title falls back to the fixed default text.
	 */
	public void setTitle(String titleName) {
		titleNameView
				.setText(!TextUtils.isEmpty(titleName) ? titleName : "互联公寓");
	}
	public long mLastClickTime = 0;
	/**
	 * Reports a click as a double click when it comes less than 1000 ms after the last accepted
	 * one. Only accepted clicks update the timestamp. For example, with an accepted click at 5000,
	 * a click at 5600 is rejected, and one at 6100 is accepted and becomes the new reference.
	 */
	public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        mLastClickTime = time;
        return false;
    }
	/**
	 * 获取edittext中的String
	 *
	 * @param et
	 * @return
	 */
	public String getStringEd(EditText et) {
		return et.getText().toString();
	}

	/**
	 * 获取textview中的String
	 *
	 * @param et
	 * @return
	 */
	public String getStringTv(TextView et) {
		return et.getText().toString();
	}

	/**
	 * 获取资源中String
	 *
	 * @param mString
	 * @return
	 */
	public String getRes(int mString) {
		return getResources().getString(mString);
	}

	public void showToast(int mString) {
		ToastUtil.showToast(this, mString, 2);
	}

	/**
	 * 展示Toast
	 *
	 * @param mString
	 */
	public void showToast(String mString) {
		ToastUtil.showToast(this, mString, 2);
	}

	/**
	 * 开启activity
	 *
	 * @param toCls
	 */
	public void startActivity(Class<?> toCls) {
		// Once getExtras has been called, the same Bundle is attached to every later start from
		// this activity, not only the next one.
		Intent intent = new Intent(this, toCls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	public void startActivityForResult(Class<?> toCls,int requestCode) {
		Intent intent = new Intent(this, toCls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 获取传递参数的Bundle
	 *
	 * @return
	 */
	public Bundle getExtras() {
		// Created lazily and then reused, so values put in earlier stay in it.
		if (extras == null) {
			extras = new Bundle();
		}
		return extras;
	}

	/**
	 * 显示等待网络数据对话框
	 */
	public void showLoading() {

		if (loading == null) {
			loading = new ProgressLoading(this);
		}
		loading.setMessage("请稍后");
		loading.show();
	}

	/**
	 * 关闭等待网络数据对话框
	 */
	public void dismissLoading() {
		if ((loading != null) && loading.isShowing()) {
			loading.dismiss();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}
}
