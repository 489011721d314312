/*
 * Robolectric tests of the settings screens. ModifyPasswordAct's checks are run in order and the
 * new password is confirmed by a server login. The push switch is checked through JPushInterface
 * and AppCache. WeChat login and binding are tried without the client installed, and
 * WXEntryActivity stores an auth response's code in SplashAct.WX_CODE. The push flag and WX_CODE
 * are static, and WX_CODE is reset at the end so other tests don't see it.
 */
package com.teltavo.hlgy;

import static com.teltavo.hlgy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ToggleButton;

import com.teltavo.hlgy.ui.activity.ModifyPasswordAct;
import com.teltavo.hlgy.ui.activity.SettingAct;
import com.teltavo.hlgy.ui.activity.SplashAct;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	/** ModifyPasswordAct's checks in order, a refused old password, then the change. */
	@Test
	public void modifyPassword() throws Exception {
		loginAs("13800000011", "secret1");
		SettingAct setting = open(SettingAct.class);
		click(setting, R.id.setting_password);
		ModifyPasswordAct modify = follow(setting, ModifyPasswordAct.class);
		// The first click has every field empty, giving the empty-password toast.
		click(modify, R.id.modifyPass);
		awaitToast(modify, R.string.PswIsNull);
		// Old and new are the same, so the check after the empty test refuses it.
		enter(modify, "secret1", "secret1", "secret1");
		awaitToast(modify, R.string.oldEqualsNew);
		enter(modify, "secret1", "secret2", "secret3");
		awaitToast(modify, R.string.newNotEqualsConfirm);
		// The local checks pass and the server refuses the wrong old password; the screen stays
		// open.
		enter(modify, "wrong11", "secret2", "secret2");
		awaitToast(modify, R.string.modifyPassFailed);
		assertFalse(modify.isFinishing());
		enter(modify, "secret1", "secret2", "secret2");
		awaitToast(modify, R.string.modifyPassSuccess);
		assertTrue(modify.isFinishing());

		Map<String, Object> form = new HashMap<String, Object>();
		form.put("phonenum", "13800000011");
		form.put("password", "secret2");
		// A reply starting with "{" is a user object, so the new password logs in.
		assertTrue(com.teltavo.hlgy.core.NetManager.getInstance()
				.sendPostRequest(AppConfig.HOST + "iLogReg/login", form).startsWith("{"));
	}

	/**
	 * Fills the three password rows, then submits.
	 */
	private static void enter(ModifyPasswordAct modify, String old, String now, String confirm) {
		type(modify.findViewById(R.id.oldPass), R.id.ed_item, old);
		type(modify.findViewById(R.id.newPass), R.id.ed_item, now);
		type(modify.findViewById(R.id.confirmPass), R.id.ed_item, confirm);
		click(modify, R.id.modifyPass);
	}

	/** The push switch stops and resumes push, and the settings screen shows the kept state. */
	@Test
	public void pushSwitch() {
		SettingAct setting = open(SettingAct.class);
		ToggleButton push = (ToggleButton) setting.findViewById(R.id.message_switch);
		// Push is on for a fresh screen; clicking turns it off and keeps that state in AppCache.
		assertTrue(push.isChecked());
		push.performClick();
		assertTrue(JPushInterface.isPushStopped(setting));
		assertFalse(AppCache.getPushSate(setting));
		// A new settings screen reads the kept state, so its switch starts off.
		ToggleButton again = (ToggleButton) open(SettingAct.class).findViewById(R.id.message_switch);
		assertFalse(again.isChecked());
		again.performClick();
		assertFalse(JPushInterface.isPushStopped(setting));
	}

	/** Without WeChat on the device, login and bind say so; WeChat's answer leaves its code. */
	@Test
	public void wechatLoginAndBind() {
		SplashAct splash = open(SplashAct.class);
		click(splash, R.id.bt_wechatLogin);
		awaitToast("未安装微信客户端");
		SettingAct setting = open(SettingAct.class);
		click(setting, R.id.setting_bindwechat);
		awaitToast("未安装微信客户端");

		// Builds the auth response as a bundle in the form WXEntryActivity receives it from
		// WeChat.
		SendAuth.Resp resp = new SendAuth.Resp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		resp.code = "wx-code-1";
		Bundle answer = new Bundle();
		resp.toBundle(answer);
		WXEntryActivity entry = open(WXEntryActivity.class, new Intent().putExtras(answer));
		assertEquals("wx-code-1", SplashAct.WX_CODE);
		assertTrue(entry.isFinishing());
		// WX_CODE is static; clearing it keeps this code from leaking into later tests.
		SplashAct.WX_CODE = "";
	}
}
