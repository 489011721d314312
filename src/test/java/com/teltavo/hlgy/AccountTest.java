/*
 * Walks the account screens end to end against the local server: registering through three
 * screens, replacing a forgotten password, phone login with its input checks, and first-time
 * profile editing followed by the publish choice. The Screens helpers open activities, follow
 * started ones, type, click and wait for toasts. Each test uses its own phone number, so an
 * account created in one test does not meet the checks of another.
 */
package com.teltavo.hlgy;

import static com.teltavo.hlgy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.teltavo.hlgy.ui.activity.EditUserinfoAct;
import com.teltavo.hlgy.ui.activity.FindPasswordSuccessAct;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.activity.HomePageAct;
import com.teltavo.hlgy.ui.activity.IssueAddHouseAct;
import com.teltavo.hlgy.ui.activity.IssueRentHouseAct;
import com.teltavo.hlgy.ui.activity.IssueSelectAct;
import com.teltavo.hlgy.ui.activity.LoginAct;
import com.teltavo.hlgy.ui.activity.RegisterOneAct;
import com.teltavo.hlgy.ui.activity.RegisterThreeAct;
import com.teltavo.hlgy.ui.activity.RegisterTwoAct;
import com.teltavo.hlgy.ui.activity.SplashAct;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/** From LoginAct's title button through the three register screens; the new account logs in. */
	@Test
	public void registerThenLogsInByItself() {
		String phone = "13800000001";
		LoginAct login = open(LoginAct.class);
		assertEquals("注册", text(login.getWindow().getDecorView(), R.id.bt_title_right));
		click(login, R.id.bt_title_right);
		RegisterOneAct one = follow(login, RegisterOneAct.class);
		click(one, R.id.bt_register_next);
		// Each input stage must show its own toast before the next one is tried: empty phone, then
		// a five-digit number, then a valid one that gets a code sent.
		awaitToast(one, R.string.TelIsNull);
		type(one, R.id.ed_register_telNo, "12345");
		click(one, R.id.bt_register_next);
		awaitToast(one, R.string.TelFormat);
		type(one, R.id.ed_register_telNo, phone);
		click(one, R.id.bt_register_next);
		awaitToast(one, R.string.GetCodeSucsee);

		RegisterTwoAct two = follow(one, RegisterTwoAct.class);
		String first = LocalServer.server().smsCode(phone);
		// Chooses a code that surely differs from the one the server issued, so the commit must
		// fail with CodeWrong.
		type(two, R.id.ed_smsCode, first.equals("000000") ? "111111" : "000000");
		click(two, R.id.bt_register_commit);
		awaitToast(two, R.string.CodeWrong);
		TextView resend = (TextView) two.findViewById(R.id.tv_sendSMS);
		// Asking again starts the resend countdown: the label ends in seconds and cannot be
		// tapped; the code typed next is read from the server after this resend.
		click(two, R.id.tv_sendSMS);
		awaitToast(two, R.string.GetCodeSucsee);
		assertTrue(resend.getText().toString().endsWith("s"));
		assertFalse(resend.isEnabled());
		type(two, R.id.ed_smsCode, LocalServer.server().smsCode(phone));
		click(two, R.id.bt_register_commit);

		RegisterThreeAct three = follow(two, RegisterThreeAct.class);
		// On RegisterThreeAct the ed_smsCode id holds the password; inputs go empty, three
		// letters, one with a space and a symbol, then a valid one.
		type(three, R.id.ed_smsCode, "");
		click(three, R.id.bt_register_commit);
		awaitToast(three, R.string.PswIsNull);
		type(three, R.id.ed_smsCode, "abc");
		click(three, R.id.bt_register_commit);
		awaitToast(three, R.string.PswLengh);
		type(three, R.id.ed_smsCode, "abc def!");
		click(three, R.id.bt_register_commit);
		awaitToast(three, R.string.PswFormat);
		type(three, R.id.ed_smsCode, "secret1");
		click(three, R.id.bt_register_commit);
		awaitToast(three, R.string.registerSucess);
		// After success the screens finish from the top down, so returnTo is applied in that
		// order, each time to the screen that was below.
		await(three::isFinishing);
		returnTo(two, three);
		returnTo(one, two);
		returnTo(login, one);

		// The new account is logged in without the login form: LoginAct opens EditUserinfoAct in
		// isFirst mode and the cache holds the phone and a nonzero server id.
		EditUserinfoAct edit = follow(login, EditUserinfoAct.class);
		assertEquals("isFirst", edit.getIntent().getStringExtra("register"));
		assertEquals(phone, AppCache.getLoginInfo(login).getPhoneNumber());
		assertNotEquals(0, AppCache.getLoginInfo(login).getId());
	}

	/** LoginAct "forgot" through the three screens and the success screen back to LoginAct. */
	@Test
	public void forgottenPasswordIsReplaced() throws Exception {
		String phone = "13800000002";
		register(phone, "oldpass1");
		LoginAct login = open(LoginAct.class);
		click(login, R.id.tv_forgetPassword);
		RegisterOneAct one = follow(login, RegisterOneAct.class);
		// In forgot mode RegisterOneAct checks that the number already has an account, so an
		// unused number is refused with numberNoExit.
		type(one, R.id.ed_register_telNo, "13800000099");
		click(one, R.id.bt_register_next);
		awaitToast(one, R.string.numberNoExit);
		type(one, R.id.ed_register_telNo, phone);
		click(one, R.id.bt_register_next);
		RegisterTwoAct two = follow(one, RegisterTwoAct.class);
		type(two, R.id.ed_smsCode, LocalServer.server().smsCode(phone));
		click(two, R.id.bt_register_commit);
		RegisterThreeAct three = follow(two, RegisterThreeAct.class);
		type(three, R.id.ed_smsCode, "newpass1");
		click(three, R.id.bt_register_commit);
		awaitToast(three, R.string.findPswSucess);
		FindPasswordSuccessAct success = follow(three, FindPasswordSuccessAct.class);
		click(success, R.id.reLogin);
		// reLogin unwinds all four screens back to LoginAct, RegisterOneAct included, which the
		// assert checks is finishing.
		returnTo(three, success);
		returnTo(two, three);
		returnTo(one, two);
		returnTo(login, one);
		assertTrue(one.isFinishing());

		// The replaced password must now fail and the new one must log in and reach profile
		// editing.
		loginWith(login, phone, "oldpass1");
		awaitToast(login, R.string.loginFailed);
		loginWith(login, phone, "newpass1");
		follow(login, EditUserinfoAct.class);
	}

	private static void loginWith(LoginAct login, String phone, String password) {
		type(login, R.id.ed_login_telNo, phone);
		type(login, R.id.ed_login_password, password);
		// mLastClickTime is reset before each tap so the time of the earlier login click does not
		// affect this one.
		login.mLastClickTime = 0;
		click(login, R.id.bt_login);
	}

	/** The login checks in order; the first login edits the profile, a later one and SplashAct go home. */
	@Test
	public void phoneLogin() throws Exception {
		String phone = "13800000003";
		register(phone, "secret1");
		LoginAct login = open(LoginAct.class);
		// The checks run in this order: empty phone, empty password, phone format, password
		// format, and only then the server's answer.
		loginWith(login, "", "");
		awaitToast(login, R.string.TelIsNull);
		loginWith(login, phone, "");
		awaitToast(login, R.string.PswIsNull);
		loginWith(login, "1380000", "secret1");
		awaitToast(login, R.string.TelFormat);
		loginWith(login, phone, "bad pass");
		awaitToast(login, R.string.PswFormat);
		loginWith(login, phone, "secret2");
		awaitToast(login, R.string.loginFailed);
		loginWith(login, phone, "secret1");
		follow(login, EditUserinfoAct.class);
		assertEquals("1", AppCache.getLoginInfo(login).getUserType());

		// A second login of the same account skips profile editing and opens HomePageAct;
		// SplashAct, with that login cached, opens it too.
		LoginAct again = open(LoginAct.class);
		loginWith(again, phone, "secret1");
		assertEquals(HomePageAct.class.getName(), started(again).intent.getComponent().getClassName());
		SplashAct splash = open(SplashAct.class);
		assertEquals(HomePageAct.class.getName(), started(splash).intent.getComponent().getClassName());
	}

	/** Register mode: the checks, gender, birthday, a cropped avatar, the upload, then IssueSelectAct's choices. */
	@Test
	public void editProfileThenChooseWhatToPublish() throws Exception {
		UserInfo user = loginAs("13800000004", "secret1");
		// The register extra puts EditUserinfoAct in first-time mode, where the next button checks
		// nickname, gender and birthday in that order.
		EditUserinfoAct edit = open(EditUserinfoAct.class, new Intent().putExtra("register", "isFirst"));
		click(edit, R.id.btn_next);
		awaitToast(edit, R.string.isNotEmpityNick);
		type(edit.findViewById(R.id.editInfo_nick), R.id.ed_edit_text, "小王");
		click(edit, R.id.btn_next);
		awaitToast(edit, R.string.isNotEmpitySex);
		edit.findViewById(R.id.editInfo_gender).findViewById(R.id.rb_boy).performClick();
		click(edit, R.id.btn_next);
		awaitToast(edit, R.string.isNotEmpityBrith);
		// Day 31, then February: the day follows the shorter month.
		edit.findViewById(R.id.editInfo_time).findViewById(R.id.im_icon).performClick();
		Dialog birthday = ShadowDialog.getLatestDialog();
		// Calendar.MONTH counts from 0, so the month wheel moves 13 - MONTH rows from the current
		// month; in May (MONTH 4) that is 9 rows, and the expected result, checked below, is
		// February.
		drag(birthday.findViewById(R.id.wheelView_day), 31 - Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		drag(birthday.findViewById(R.id.wheelView_month), 13 - Calendar.getInstance().get(Calendar.MONTH));
		birthday.findViewById(R.id.select_birthday_ok).performClick();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// The expected day is February's real length in the current year, 28 or 29.
		int last = new GregorianCalendar(year, Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH);

		click(edit, R.id.circle_editHeat);
		ShadowActivity.IntentForResult pick = started(edit);
		// The avatar takes two round trips: a pick with request code 1005, then, once its result
		// arrives, a crop with 1006 whose result carries the bitmap as data.
		assertEquals(1005, pick.requestCode);
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		ShadowActivity.IntentForResult crop = started(edit);
		assertEquals(1006, crop.requestCode);
		Bitmap cropped = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		click(edit, R.id.btn_next);

		IssueSelectAct select = follow(edit, IssueSelectAct.class);
		// Reads the saved profile back from the server: sex "1" for the boy button, the birthday
		// with two spaces before a midnight time, and an uploaded image path.
		UserInfo saved = GsonUtil.GsonToBean(get("iUserinfo/findOne", "userId", user.getId() + ""), UserInfo.class);
		assertEquals("小王", saved.getNickname());
		assertEquals("1", saved.getSex());
		assertEquals(year + "-02-" + last + "  00:00:00", saved.getBirthday());
		assertTrue(saved.getImgUser().startsWith("upload/"));
		assertEquals("小王", AppCache.getLoginInfo(edit).getNickname());
		// Each choice on IssueSelectAct starts its own screen, and the title button goes on to
		// HomePageAct.
		click(select, R.id.btn_issueRent);
		assertEquals(IssueRentHouseAct.class.getName(), started(select).intent.getComponent().getClassName());
		click(select, R.id.btn_issueHouse);
		assertEquals(IssueAddHouseAct.class.getName(), started(select).intent.getComponent().getClassName());
		click(select, R.id.bt_title_right);
		assertEquals(HomePageAct.class.getName(), started(select).intent.getComponent().getClassName());
	}
}
