/*
 * Static helpers that drive the app's screens from Robolectric tests against the local server.
 * open and follow build activities, and open starts LocalServer first so requests sent during
 * creation can reach it. register, loginAs and the seed helpers create data through NetManager at
 * AppConfig.HOST, and loginAs stores the user in AppCache, which seedHouse then reads as the
 * owner. Server replies come on another thread, so await runs the main looper in a polling loop
 * until a condition holds. The other helpers type, read, drag and click views.
 */
package com.teltavo.hlgy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavo.hlgy.core.NetManager;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as a user would, on the server replacement. */
final class Screens {

	private Screens() {
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		LocalServer.server();
		// Reports external storage as mounted, so screens that check for it see it available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	/** Waits until the screen starts another one, checks which, and opens it. */
	static <T extends Activity> T follow(Activity from, Class<T> expected) {
		// Waits for the next started intent, fails on the wrong class, then builds that screen
		// with the same intent.
		ShadowActivity.IntentForResult next = started(from);
		assertEquals(expected.getName(), next.intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, next.intent).setup().get();
	}

	static ShadowActivity.IntentForResult started(Activity from) {
		// A one-element array because the lambda cannot assign a local. Each call to
		// getNextStartedActivityForResult removes the intent it returns, so each started screen is
		// seen once.
		ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
		await(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
		return next[0];
	}

	/** Hands the finished screen's result back to the one that started it. */
	static void returnTo(Activity caller, Activity finished) {
		ShadowActivity result = shadowOf(finished);
		// Passes the finished screen's own intent as the request, together with the code and data
		// it set as its result.
		shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
	}

	static void type(Activity screen, int id, String text) {
		type(screen.getWindow().getDecorView(), id, text);
	}

	static void type(View parent, int id, String text) {
		((EditText) parent.findViewById(id)).setText(text);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Fills or reads a SettingMsgView row of a form. */
	static void fill(Activity screen, int id, String text) {
		// A form row is looked up by its id, and its ed_item EditText is what gets typed into.
		type(screen.findViewById(id), R.id.ed_item, text);
	}

	static String field(Activity screen, int id) {
		return text(screen.findViewById(id), R.id.ed_item);
	}

	/** Drags the wheel up by the given number of items (an item is twice its 18sp text), as a finger does. */
	static void drag(View wheel, int items) {
		// One item is 36sp, converted to pixels. With a scaledDensity of 2 and items = 3, the
		// finger moves from y 200 up to 200 − 216 = −16.
		float item = 36 * wheel.getResources().getDisplayMetrics().scaledDensity;
		long t = SystemClock.uptimeMillis();
		// Down, move and up all carry the same event time t, all at x 10.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 200 - items * item, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200 - items * item, 0));
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Registers an account on the server, as the register screens do. */
	static void register(String phone, String password) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		query.put("phonenum", phone);
		query.put("flag", "reg");
		LocalServer.server();
		// regPre has the server create a code for the phone number, which smsCode then reads back.
		NetManager.getInstance().sendGetRequest(AppConfig.HOST + "iLogReg/regPre", query);
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("phonenum", phone);
		form.put("password", password);
		form.put("code", LocalServer.server().smsCode(phone));
		// Registration succeeds only when the server replies "1"; anything else fails the test
		// here.
		assertEquals("1", NetManager.getInstance().sendPostRequest(AppConfig.HOST + "iLogReg/reg", form));
	}

	/** Registers and logs in on the server, keeping the login as LoginAct does. */
	static UserInfo loginAs(String phone, String password) throws Exception {
		register(phone, password);
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("phonenum", phone);
		form.put("password", password);
		// The login reply is parsed as a UserInfo, and saving it makes this user the one the
		// screens act for.
		UserInfo user = GsonUtil.GsonToBean(NetManager.getInstance().sendPostRequest(AppConfig.HOST + "iLogReg/login", form), UserInfo.class);
		AppCache.saveLoginInfo(RuntimeEnvironment.getApplication(), user);
		return user;
	}

	/** A GET action's reply, parameters as name, value pairs. */
	static String get(String action, String... params) throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		// Arguments are read in pairs; an odd count throws on the last name. For example,
		// ("userId", "7") gives {userId=7}.
		for (int i = 0; i < params.length; i += 2) {
			query.put(params[i], params[i + 1]);
		}
		return NetManager.getInstance().sendGetRequest(AppConfig.HOST + action, query);
	}

	/** Runs the main looper until the condition holds: replies come from the server's thread. */
	static void await(BooleanSupplier condition) {
		// A wall-clock limit of ten seconds; the looper's own clock does not advance here.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			// Runs the tasks posted to the main looper, including server replies handed back to
			// it.
			ShadowLooper.idleMainLooper();
			try {
				// A short sleep gives the server's thread time to answer before the next check.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for a toast with this text. */
	static void awaitToast(String text) {
		// Only the latest toast counts; if a later toast replaces the expected one, the wait times
		// out.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static void awaitToast(Activity screen, int resId) {
		awaitToast(screen.getString(resId));
	}

	static File png(File dir, String name, int size) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// An empty size × size ARGB bitmap, compressed to PNG.
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	static Map<String, String> form(String... pairs) {
		Map<String, String> form = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			form.put(pairs[i], pairs[i + 1]);
		}
		return form;
	}

	/** A house of the logged-in user at "province,city,district", whole and three rooms, one photo. */
	static int seedHouse(String place) throws Exception {
		// Splits "province,city,district" into three ids, for example "2,4,10" into 2, 4 and 10.
		String[] ids = place.split(",");
		Map<String, String> house = form("rentalMode", "3", "mapProvinceId", ids[0], "mapCityId", ids[1],
				"mapDistrictId", ids[2], "houseAddress", "江南大道1号", "houseBig", "12", "houseSmall", "5", "hasLift", "1",
				"roomNum", "3", "hallNum", "1", "houseTypeId", "1", "houseSize", "80", "houseRenovation", "2",
				"housePrice", "3000", "houseInfo", "床,空调", "depositFs", "押1付3", "fenNums", "0,1,2",
				"themainPrice", "1800", "price1", "1200", "price2", "900", "price3", "0", "price4", "0",
				"userId", AppCache.getLoginInfo(RuntimeEnvironment.getApplication()).getId() + "");
		Map<String, File[]> files = new HashMap<String, File[]>();
		// One 8 × 8 PNG from the app's cache directory, sent under "myfiles".
		files.put("myfiles", new File[] { png(RuntimeEnvironment.getApplication().getCacheDir(), "seed.png", 8) });
		// The save reply is read as the new house's id; a reply that is not a number throws
		// NumberFormatException.
		return Integer.parseInt(NetManager.getInstance().postFile(AppConfig.HOST + "iHouse/save", house, files));
	}

	/** A user with this nickname asking for one room at "province,city,district" for at most 2000. */
	static UserInfo seedTenant(String phone, String nickname, String place) throws Exception {
		String[] ids = place.split(",");
		UserInfo tenant = loginAs(phone, "secret1");
		nickname(tenant, nickname);
		// The pairs are copied into a Map<String, Object>, the type sendPostRequest takes here.
		NetManager.getInstance().sendPostRequest(AppConfig.HOST + "iMagdebrug/save", new HashMap<String, Object>(form(
				"userId", tenant.getId() + "", "housePriceMax", "2000", "inTime", "2030-01-01 00:00:00", "houseTypeId", "1",
				"keyWords", "近地铁", "mapProvinceId", ids[0], "mapCityId", ids[1], "mapDistrictId", ids[2])));
		return tenant;
	}

	static void nickname(UserInfo user, String nickname) throws Exception {
		// The update must reply "1"; an empty file map sends no new photo.
		assertEquals("1", NetManager.getInstance().postFile(AppConfig.HOST + "iUserinfo/update",
				form("id", user.getId() + "", "nickname", nickname), new HashMap<String, File[]>()));
	}
}
