/*
 * First step of phone registration or password reset. It checks the entered mobile number, asks
 * the server to send an SMS code and, on success, opens RegisterTwoAct for the next step. The mode
 * comes from the EnterType extra: absent or equal to AppConfig.Type means registration, and any
 * other value means reset. That same value is forwarded to the next step. When the next step
 * returns RESULT_OK, this screen also finishes with RESULT_OK, chaining the result back to its
 * caller.
 */
package com.teltavo.hlgy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.SMSCodeEngin;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.widget.ProgressLoading;

public class RegisterOneAct extends BaseActivity implements View.OnClickListener {

	/**
	 * Fixed once in initViews from the EnterType extra, and used on each click to choose the SMS
	 * purpose tag.
	 */
	private boolean isRegister = false;
	private EditText mEd_register_telNo;
	private Button mBt_register_next;
	private SMSCodeEngin smsCodeEngin;
	private ProgressLoading progressDialog;
	private final  static  int REQUEST_REGISTER_TWO =101;
	private String enterType;
	private String telNo;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_registerone);
	}

	@Override
	public void initViews(View rootView) {
		if (enterFromRegister()) {
			initTitle(R.id.include_title_registerOne, getRes(R.string.Mobile_Register), View.VISIBLE, View.GONE, View.GONE);
			isRegister=true;
		}else{
			isRegister = false;
			initTitle(R.id.include_title_registerOne, getRes(R.string.ForgetPSW), View.VISIBLE, View.GONE, View.GONE);
		}
		mEd_register_telNo = (EditText) findViewById(R.id.ed_register_telNo);
		mBt_register_next = (Button) findViewById(R.id.bt_register_next);

	}

	@Override
	public void initListeners() {
		titleBack.setOnClickListener(this);
		mBt_register_next.setOnClickListener(this);
	}

	@Override
	public void initData(){

		progressDialog = new ProgressLoading(this);
		smsCodeEngin = new SMSCodeEngin() {

			@Override
			protected void onHandleComplete(String json) {
				progressDialog.dismiss();
				String verftState = verfyState(RegisterOneAct.this, json);
				if (verftState.equals(RESULT_FAILED)) {
					return;
				}
				// Server reply codes: "0" failed, "1" sent (move on), "2" number already
				// registered, "3" number not registered; any other reply just closes the spinner
				// with no message.
				if (json.equals("0")) {
					showToast(R.string.GetCodeFailed);
				} else if (json.equals("1")) {
					showToast(R.string.GetCodeSucsee);
					enterNextAvtivity();
				} else if (json.equals("2")) {
					showToast(R.string.NumbIsExist);
				} else if (json.equals("3")) {
					showToast(R.string.numberNoExit);
				}
			}

		};

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_register_next:
				telNo = getStringEd(mEd_register_telNo);
				if (TextUtils.isEmpty(telNo)) {
					showToast(R.string.TelIsNull);
					return;
				}
				if (!FormateUtil.isMobileNO(telNo)) {
					showToast(R.string.TelFormat);
					return;
				}
				// The second argument tells the server why the code is wanted: "reg" for
				// registration, "newpass" for reset.
				if (isRegister) {
					smsCodeEngin.execute(telNo, "reg");
				} else {
					smsCodeEngin.execute(telNo, "newpass");
				}
				// The spinner stays up until the SMS callback dismisses it.
				progressDialog.setMessage("获取中...");
				progressDialog.show();
				break;

			case R.id.im_title_back:
				// Cancelling tells the caller that the flow was abandoned.
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_REGISTER_TWO:
				if (resultCode==RESULT_OK)
				{
					setResult(Activity.RESULT_OK);
					finish();
				}

				break;

			default:
				break;
		}

	}

	private boolean enterFromRegister() {
		enterType = getIntent().getStringExtra(AppConfig.EnterType);
		// A null extra counts as registration, e.g. no extra gives true and "forget" gives false.
		return (enterType == null || enterType.equals(AppConfig.Type)) ? true
				: false;
	}
	private void enterNextAvtivity() {
		// telNo holds the number from the last click that passed validation, so the next step gets
		// the number the code was sent to.
		getExtras().putString(AppConfig.TELNO, telNo);
		getExtras().putString(AppConfig.EnterType, enterType);

		startActivityForResult(RegisterTwoAct.class, REQUEST_REGISTER_TWO);


	}



}
