/*
 * Last step of registration or password reset. It receives the phone number, the code and the mode
 * from the intent, lets the user type a password, and submits it with RegisterEngin or
 * FindPswEngin. A successful registration stores the phone and password through AppCache and
 * finishes with RESULT_OK. A successful reset opens FindPasswordSuccessAct, and this screen
 * finishes with RESULT_OK once that screen returns.
 */
package com.teltavo.hlgy.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.FindPswEngin;
import com.teltavo.hlgy.net.RegisterEngin;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.widget.ProgressLoading;

public class RegisterThreeAct extends BaseActivity implements
		View.OnClickListener {
	private TextView mTv_register_telNo, mTv_sendSMS;
	private EditText mEd_smsCode;
	private Button mBt_register_commit;
	private boolean isRegister = false;
	private ProgressLoading progressLoading;
	private String intentType;
	private RegisterEngin registerEngin;
	private FindPswEngin findPswEngin;
	private String psw;
	private String codeNo;
	private String telNo;
	private final int requestFindSuccessCode = 1010;

	@Override
	public void setContentView() {
		setContentView(R.layout.act_registertwo);

	}

	@Override
	public void initViews(View rootView) {
		Intent intent = getIntent();
		intentType = intent.getStringExtra(AppConfig.EnterType);
		telNo = intent.getStringExtra(AppConfig.TELNO);
		codeNo = intent.getStringExtra(AppConfig.Code);
		// A null mode or AppConfig.Type means registration and "forget" means reset; any other
		// value sets no title and leaves isRegister false.
		if (intentType == null || intentType.equals(AppConfig.Type)) {
			initTitle(R.id.include_title_registerTwo, getRes(R.string.Mobile_Register), View.VISIBLE, View.GONE, View.GONE);
			isRegister = true;
		} else if (intentType.equals("forget")) {
			initTitle(R.id.include_title_registerTwo, getRes(R.string.ForgetPSW), View.VISIBLE, View.GONE, View.GONE);
			isRegister = false;

		}
		mTv_register_telNo = (TextView) findViewById(R.id.tv_register_telNo);
		mEd_smsCode = (EditText) findViewById(R.id.ed_smsCode);
		mTv_sendSMS = (TextView) findViewById(R.id.tv_sendSMS);
		mBt_register_commit = (Button) findViewById(R.id.bt_register_commit);

		// The screen has no resend link; the code field is reused for password entry, with a new
		// hint and a 16-character cap.
		mTv_sendSMS.setVisibility(View.GONE);
		mEd_smsCode.setHint(R.string.inputPassWord);
		mEd_smsCode.setFilters(new InputFilter[] {new InputFilter.LengthFilter(16)});
		// The number from the intent is shown through FormateUtil.formatMobile.
		mTv_register_telNo.setText("手机号:"+FormateUtil.formatMobile(telNo));

	}

	@Override
	public void initListeners() {
		titleBack.setOnClickListener(this);
		mBt_register_commit.setOnClickListener(this);
	}

	@Override
	public void initData(){
		progressLoading = new ProgressLoading(this);
		registerEngin = new RegisterEngin() {

			@Override
			protected void onHandleComplete(String json) {
				progressLoading.dismiss();
				String verftState = verfyState(RegisterThreeAct.this, json);
				if (verftState.equals(RESULT_FAILED)) {
					return;
				}
				if (json.equals("0")) {
					showToast(R.string.registerFailed);
				} else if (json.equals("1")) {
					showToast(R.string.registerSucess);
					// Only the phone number and the chosen password are set on the cached login
					// info.
					UserInfo userInfo = new UserInfo();
					userInfo.setPhoneNumber(telNo);
					userInfo.setPassword(psw);
					AppCache.saveLoginInfo(RegisterThreeAct.this, userInfo);
					setResult(Activity.RESULT_OK);
					finish();
				}
			}

		};

		findPswEngin = new FindPswEngin() {

			@Override
			protected void onHandleComplete(String json) {
				progressLoading.dismiss();
				String verftState = verfyState(RegisterThreeAct.this, json);
				if (verftState.equals(RESULT_FAILED)) {
					return;
				}
				if (json.equals("0")) {
					showToast(R.string.findPswFailed);
				} else if (json.equals("1")) {
					showToast(R.string.findPswSucess);
					startActivityForResult(FindPasswordSuccessAct.class, requestFindSuccessCode);
				}
			}

		};

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_register_commit:
				psw = getStringEd(mEd_smsCode);
				if (TextUtils.isEmpty(psw)) {
					showToast(R.string.PswIsNull);
					return;
				}

				// The checks run in order: empty, then shorter than 6, then
				// FormateUtil.isPassword; with the 16-character filter, accepted lengths are 6 to
				// 16, e.g. "abc12" stops at the length check.
				if (psw.length() < 6) {
					showToast(R.string.PswLengh);
					return;
				}

				if (!FormateUtil.isPassword(psw)) {
					showToast(R.string.PswFormat);
					return;
				}

				if (isRegister) {
					// The code received from the previous step is sent with the number and
					// password in both modes.
					registerEngin.execute(telNo, psw, codeNo);
				} else {
					findPswEngin.execute(telNo, psw, codeNo);
				}
				progressLoading.show();
				break;

			case R.id.im_title_back:
				setResult(Activity.RESULT_CANCELED);
				finish();
				break;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			// Any return from the success screen, even a cancel, finishes this step with
			// RESULT_OK.
			case requestFindSuccessCode:
				setResult(Activity.RESULT_OK);
				finish();
				break;

			default:
				break;
		}
	}


}
