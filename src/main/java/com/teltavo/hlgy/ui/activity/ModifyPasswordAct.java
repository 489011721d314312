/*
 * Changes the logged-in user's password. The submit button validates the old and new passwords and
 * rejects a new password that equals the old one or differs from the confirmation. Only then does
 * it send the cached phone number, the old password and the new password to ModifyPasswordEngine.
 * A reply of "1" shows a success toast and closes the screen; any other reply shows a failure
 * toast.
 */
package com.teltavo.hlgy.ui.activity;

import android.text.TextUtils;
import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.ModifyPasswordEngine;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.widget.SettingMsgView;

public class ModifyPasswordAct extends BaseActivity {
	/**
	 * 当前密码
	 */
	private SettingMsgView oldPassView;
	/**
	 * 新密码
	 */
	private SettingMsgView newPassView;
	/**
	 * 确认密码
	 */
	private SettingMsgView confirmPassView;
	
	
	@Override
	public void setContentView() {
		setContentView(R.layout.act_modify_password);
	}

	@Override
	public void initViews(View mView) {
		initTitle(R.id.title_modify_pass, getString(R.string.title_modify_password), View.VISIBLE, View.GONE, View.GONE);
		oldPassView = (SettingMsgView) findViewById(R.id.oldPass);
		oldPassView.setEditHint(R.string.input_old).hideRight().isPassword();
		newPassView = (SettingMsgView) findViewById(R.id.newPass);
		newPassView.setEditHint(R.string.input_new).hideRight().isPassword();
		confirmPassView = (SettingMsgView) findViewById(R.id.confirmPass);
		confirmPassView.setEditHint(R.string.input_new).hideRight().isPassword();
		findViewById(R.id.modifyPass).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPassword = oldPassView.getEditString();
				String newPassword = newPassView.getEditString();
				String confirmPassword = confirmPassView.getEditString();
				// checkPassword shows its own toast, and the && short-circuits, so a bad old
				// password is reported before the new one is checked. The confirmation is only
				// compared for equality and never validated on its own.
				if(checkPassword(oldPassword) && checkPassword(newPassword)) {
					if(oldPassword.equals(newPassword)) {
						showToast(R.string.oldEqualsNew);
					} else {
						if(newPassword.equals(confirmPassword)) {
							// A fresh engine is created for each submit that passes validation.
							ModifyPasswordEngine engine = new ModifyPasswordEngine() {
								@Override
								protected void onHandleComplete(String result) {
									if(result != null && !result.isEmpty() && result.equals("1")) {
										showToast(R.string.modifyPassSuccess);
										finish();
									} else {
										showToast(R.string.modifyPassFailed);
									}
								}
							};
							engine.execute(AppCache.getLoginInfo(mActivity).getPhoneNumber(), oldPassword, 
									newPassword);
						} else {
							showToast(R.string.newNotEqualsConfirm);
						}
					}
				}
			}
		});
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}
	
	/**
	 * Returns true only when the password is non-empty, at least six characters long and accepted
	 * by FormateUtil.isPassword. Otherwise it shows the toast for the first check that fails; for
	 * example, "abc" gets the length toast.
	 */
	private boolean checkPassword(String password) {
		boolean result = false;
		if (TextUtils.isEmpty(password))
		{
			showToast(R.string.PswIsNull);
		} else if (password.length() < 6)
		{
			showToast(R.string.PswLengh);
		} else if (!FormateUtil.isPassword(password))
		{
			showToast(R.string.PswFormat);
		} else {
			result = true;
		}
		return result;
	}

}
