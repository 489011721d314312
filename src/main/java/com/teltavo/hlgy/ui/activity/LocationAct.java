/*
 * Puts the text of the "location" extra, unchanged, into a single TextView under a title built by
 * initTitle with the map_scan string; the screen has no listeners.
 */
package com.teltavo.hlgy.ui.activity;

import android.view.View;
import android.widget.TextView;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.ui.BaseActivity;

/**
 * 房屋位置：shows the house coordinates passed in the "location" extra.
 */
public class LocationAct extends BaseActivity {
	private TextView tvLocation;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_location);
	}

	@Override
	public void initViews(View view) {
		initTitle(R.id.headview, getRes(R.string.map_scan), View.VISIBLE, View.GONE, View.GONE);
		tvLocation = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
		// A missing extra gives null, which shows as empty text.
		tvLocation.setText(getIntent().getStringExtra("location"));
	}
}
