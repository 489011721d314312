/*
 * Offers a choice between publishing a rental request, publishing a house, or skipping to the home
 * page. Each choice opens its page and finishes this one, so going back does not return here.
 */
package com.teltavo.hlgy.ui.activity;

import android.view.View;
import android.widget.Button;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.ui.BaseActivity;

public class IssueSelectAct extends BaseActivity implements View.OnClickListener {
	private Button mBtn_issueRent, mBtn_issueHouse;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_issuaselect);
	}

	@Override
	public void initViews(View view) {
		initTitle(R.id.include_title_issueselect, getRes(R.string.CompleteReg), View.VISIBLE, View.VISIBLE,
				View.GONE);
		mBtn_issueRent = (Button) findViewById(R.id.btn_issueRent);
		mBtn_issueHouse = (Button) findViewById(R.id.btn_issueHouse);
		// The title bar's right button is relabelled as the "next" action and leads to the home
		// page.
		bt_right.setText(R.string.toNext);
	}

	@Override
	public void initListeners() {
		mBtn_issueRent.setOnClickListener(this);
		mBtn_issueHouse.setOnClickListener(this);
		bt_right.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_issueRent:
			// Finishing after starting the next page removes this choice screen from the back
			// stack.
			startActivity(IssueRentHouseAct.class);
			finish();
			break;
		case R.id.btn_issueHouse:
			startActivity(IssueAddHouseAct.class);
			finish();
			break;
		case R.id.bt_title_right:
			startActivity(HomePageAct.class);
			finish();
			break;
		}
	}
}
