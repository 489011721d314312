/*
 * Second step of phone registration or password reset. It takes the phone number from the intent,
 * shows it formatted, and checks the SMS code the user types. A RegisterCodeTimer posts tick
 * messages to mCodeHandler, which disables the resend label while it counts and re-enables it at
 * the end. Resending goes through SMSCodeEngin and checking goes through CheckStateEngin; a code
 * answered with "0" opens RegisterThreeAct for a result. The entry type read in initViews decides
 * both the title and the purpose string sent with each resend.
 */
package com.teltavo.hlgy.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.CheckStateEngin;
import com.teltavo.hlgy.net.SMSCodeEngin;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.util.RegisterCodeTimer;
import com.teltavo.hlgy.widget.ProgressLoading;

/**
 *  注册下一步里面的第二步
 *
 */
public class RegisterTwoAct extends BaseActivity implements View.OnClickListener {

    private TextView            mTv_register_telNo, mTv_sendSMS;
    private EditText            mEd_smsCode;
    private Button              mBt_register_commit;

    private CheckStateEngin     checkStateEngin;
    private SMSCodeEngin        codeEngin;

    private RegisterCodeTimer   codeTimer;

    private ProgressLoading     progressLoading;

    private String              telNo, smsCode, enterType;

    private static final int    REQUEST_REGISTER_THREE  = 201;                                         //验证注册短信码

    @Override
    public void setContentView() {
        setContentView(R.layout.act_registertwo);
    }

    @Override
    public void initViews(View view) {
        telNo = getIntent().getStringExtra(AppConfig.TELNO);
        // enterFromRegister also stores enterType, and the verification callback later forwards
        // that value to step three.
        if (enterFromRegister()) {
            isRegister = true;
            initTitle(R.id.include_title_registerTwo, getRes(R.string.Mobile_Register), View.VISIBLE, View.GONE, View.GONE);
        } else {
            isRegister = false;
            initTitle(R.id.include_title_registerTwo, getRes(R.string.ForgetPSW), View.VISIBLE, View.GONE, View.GONE);
        }
        mTv_register_telNo = (TextView) findViewById(R.id.tv_register_telNo);
        mEd_smsCode = (EditText) findViewById(R.id.ed_smsCode);

        mTv_sendSMS = (TextView) findViewById(R.id.tv_sendSMS);
        mBt_register_commit = (Button) findViewById(R.id.bt_register_commit);
        mEd_smsCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The numeric keyboard and the 6-character cap limit the code to at most six digits; the
        // filter cuts off longer input.
        mEd_smsCode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
    }

    @Override
    public void initListeners() {
        titleBack.setOnClickListener(this);
        mTv_sendSMS.setOnClickListener(this);
        mBt_register_commit.setOnClickListener(this);
    }

    @Override
    public void initData() {

        progressLoading = new ProgressLoading(this);
        mTv_register_telNo.setText("注册手机号:" + FormateUtil.formatMobile(telNo));

        // The timer starts as soon as the screen loads, so the resend label is disabled from the
        // first tick until END_RUNNING arrives.
        codeTimer = new RegisterCodeTimer(AppConfig.MESSAGECODE_TOTALTIME, AppConfig.MESSGECODE_TAKTTIME, mCodeHandler);
        codeTimer.start();

        checkStateEngin = new CheckStateEngin() {

            @Override
            protected void onHandleComplete(String result) {
                progressLoading.dismiss();
                // When verfyState returns RESULT_FAILED the callback stops here, but the progress
                // dialog has already been dismissed, so it never stays on screen.
                String state = verfyState(RegisterTwoAct.this, result);
                if (state.equals(RESULT_FAILED)) {
                    return;
                }

                // Result "1" means a wrong code and "0" a valid one; any other value neither warns
                // nor moves on.
                if (result.equals("1")) {
                    showToast(R.string.CodeWrong);
                } else if (result.equals("0")) {
                    // The phone number, the code as submitted and the entry type go into the
                    // getExtras() bundle before RegisterThreeAct is started with
                    // REQUEST_REGISTER_THREE.
                    getExtras().putString(AppConfig.TELNO, telNo);
                    getExtras().putString(AppConfig.Code, smsCode);
                    getExtras().putString(AppConfig.EnterType, enterType);
                    startActivityForResult(RegisterThreeAct.class, REQUEST_REGISTER_THREE);
                }

            }
        };

        codeEngin = new SMSCodeEngin() {

            @Override
            protected void onHandleComplete(String result) {
                String state = verfyState(RegisterTwoAct.this, result);
                if (state.equals(RESULT_FAILED)) {
                    return;
                }

                // Here "0" means the SMS could not be sent and "1" that it was; only success
                // restarts the countdown.
                if (result.equals("0")) {
                    showToast(R.string.GetCodeFailed);
                } else if (result.equals("1")) {
                    showToast(R.string.GetCodeSucsee);
                    codeTimer.start();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_title_back:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_sendSMS:
                // The purpose string follows the entry type: "reg" for registration, "newpass" for
                // password reset.
                if (isRegister) {
                    codeEngin.execute(telNo, "reg");
                } else {
                    codeEngin.execute(telNo, "newpass");
                }
                if (codeTimer != null)
                    codeTimer.start();
                break;
            case R.id.bt_register_commit:
                // smsCode is kept in a field because the asynchronous check callback reads it
                // after this method returns.
                smsCode = getStringEd(mEd_smsCode);
                // An empty code shows a warning and sends no request.
                if (TextUtils.isEmpty(smsCode)) {
                    showToast(R.string.CodeIsNull);
                    return;
                }
                checkStateEngin.execute(telNo, smsCode);
                progressLoading.show();
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mCodeHandler = new Handler() {
                                     @Override
                                     @SuppressLint("HandlerLeak")
                                     public void handleMessage(Message msg) {
                                         // msg.obj carries the label text in both states; only the
                                         // enabled flag differs between them.
                                         if (msg.what == RegisterCodeTimer.IN_RUNNING) {
                                             mTv_sendSMS.setText(msg.obj.toString());
                                             mTv_sendSMS.setEnabled(false);
                                         } else if (msg.what == RegisterCodeTimer.END_RUNNING) {
                                             mTv_sendSMS.setEnabled(true);
                                             mTv_sendSMS.setText(msg.obj.toString());
                                         }
                                     }
                                 };

    private boolean isRegister = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_REGISTER_THREE:
                // If step three is cancelled or fails, this screen stays open so the user can try
                // another code; success closes this screen too and passes RESULT_OK back.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops tick messages from reaching mCodeHandler after the views are gone.
        codeTimer.cancel();
        super.onDestroy();
    }

    private boolean enterFromRegister() {
        enterType = getIntent().getStringExtra(AppConfig.EnterType);
        // A missing entry type, or one equal to AppConfig.Type, counts as registration; any other
        // value means forgot password.
        if (enterType == null || enterType.equals(AppConfig.Type)) {
            return true;
        }
        return false;
    }
}
