/*
 * Fragment counterpart of the base activity. onCreateView inflates layoutId, which subclasses must
 * set before the view is created, then calls initViews with the inflated view, then initListeners
 * and initData. setContentView does nothing here because inflation happens in onCreateView.
 * findViewById, title setup and the extras and loading helpers work like the activity versions,
 * but they search the inflated view, so they are valid only after onCreateView.
 */
package com.teltavo.hlgy.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.widget.ProgressLoading;

public abstract class BaseFragment extends Fragment implements BaseAct{

	private ProgressLoading loading;
	protected ImageView titleBack;
	protected Button bt_right;
	protected ImageView im_right;
	protected View view;
	private Bundle extras;
	protected int layoutId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, the layout parameters declared on the layout's root element are not
		// applied.
		view = inflater.inflate(layoutId, null);
		initViews(view);
		initListeners();
		initData();
		return view;
	}

	@Override
	public void setContentView() {
		
	}


	/**
	 * Works only after onCreateView has set view.
	 */
	protected View findViewById(int id) {
		return view.findViewById(id);
	}

	/**
	 * Unlike the activity version, the back icon gets no click listener here.
	 */
	protected void initTitle(int includeId, String titleName, int isShow,int isRightName,int isRightIcon) {
		View titleBar = view.findViewById(includeId);
		TextView titleNameView = (TextView) titleBar.findViewById(R.id.tv_title_Name);
		titleBack = (ImageView) titleBar.findViewById(R.id.im_title_back);
		bt_right = (Button) titleBar.findViewById(R.id.bt_title_right);
		im_right = (ImageView) titleBar.findViewById(R.id.im_title_right);

		titleBack.setVisibility(isShow);
		titleNameView.setText(titleName);
		bt_right.setVisibility(isRightName);
		im_right.setVisibility(isRightIcon);
	}
	/**
	 * 开启activity
	 *
	 * @param toCls
	 */
	public void startActivity(Class<?> toCls) {
		Intent intent = new Intent(getActivity(), toCls);
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}
	/**
	 * 获取传递参数的Bundle
	 *
	 * @return
	 */
	public Bundle getExtras() {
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
			// Uses getActivity(), so it must be called while the fragment is attached.
			loading = new ProgressLoading(getActivity());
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
}
