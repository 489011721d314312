/*
 * Screen whose one action, the reLogin view, returns RESULT_OK to its caller and closes. Its
 * listener and data hooks are empty.
 */
package com.teltavo.hlgy.ui.activity;

import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.ui.BaseActivity;

public class FindPasswordSuccessAct extends BaseActivity {

	@Override
	public void setContentView() {
		setContentView(R.layout.act_findpass_success);
	}

	@Override
	public void initViews(View v) {
		findViewById(R.id.reLogin).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}
}
