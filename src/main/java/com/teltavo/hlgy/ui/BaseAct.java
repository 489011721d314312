package com.teltavo.hlgy.ui;

import android.view.View;

/**
 * 界面初始化参照的activity
 */
public interface BaseAct {

	/**
	 * 设定当前主view
	 */
	void  setContentView();

	/**
	 * 初始化组建
	 */
	void initViews(View v);

	/**
	 * 初始化监听器
	 */
	void initListeners();

	/**
	 * 初始化数据
	 */
	void initData();
}
