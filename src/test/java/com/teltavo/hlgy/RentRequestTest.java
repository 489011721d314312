/*
 * Robolectric tests of a tenant's rent request against the local server. They cover publishing
 * through IssueRentHouseAct's checks and wheel dialogs, ScannerAct's match count, HouseListAct and
 * a chat, then showing, modifying and withdrawing in EditRentHouseAct, and closing it when no
 * request exists. Accounts, houses and requests are seeded through the Screens helpers. Each
 * loginAs stores its user in AppCache, so the last login made is the user the screens act as.
 * Server replies arrive on another thread, so every check that depends on one waits through await,
 * shown or scan.
 */
package com.teltavo.hlgy;

import static com.teltavo.hlgy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavo.hlgy.core.NetManager;
import com.teltavo.hlgy.pojo.RentingMessage;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.activity.EditRentHouseAct;
import com.teltavo.hlgy.ui.activity.HomePageAct;
import com.teltavo.hlgy.ui.activity.HlgyChatAct;
import com.teltavo.hlgy.ui.activity.HouseListAct;
import com.teltavo.hlgy.ui.activity.IssueRentHouseAct;
import com.teltavo.hlgy.ui.activity.ScannerAct;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RentRequestTest {

	/** The checks, the three dialogs, the publish, the scan's count, the list and a chat with the second row's owner. */
	@Test
	public void publishThenScanHousesAndChatWithOwner() throws Exception {
		// Both owners log in first; the tenant's loginAs below replaces them as the stored login.
		UserInfo first = owner("13900000021", "房东甲");
		UserInfo second = owner("13900000022", "房东乙");
		// The request published below is for city 5 with a cap of 2000. The scan's count of 2
		// agrees with the 1500 and 2000 houses in city 5, not the 2001 one or the one in city 4.
		house(first, 5, 1500);
		house(second, 5, 2000);
		house(first, 5, 2001);
		house(first, 4, 1000);
		loginAs("13900000023", "secret1");

		IssueRentHouseAct issue = open(IssueRentHouseAct.class);
		// Each issue click stops at the first failing check, so the fields are filled one at a
		// time to reach each toast in turn.
		fill(issue, R.id.st_rentingMoney, "2千");
		click(issue, R.id.btn_issue);
		awaitToast("租金上限只能是整数");
		fill(issue, R.id.st_rentingMoney, "2000");
		click(issue, R.id.btn_issue);
		awaitToast("入住时间不能为空");
		// Opens the date dialog through the row's icon; confirming without dragging keeps today's
		// date.
		issue.findViewById(R.id.st_rentingTime).findViewById(R.id.im_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.select_renttime_ok).performClick();
		assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), field(issue, R.id.st_rentingTime));
		// Next year, February, its last day: the day wheel follows the month picked.
		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		// February's last day in that year: 29 if it is a leap year, else 28.
		int last = new GregorianCalendar(year, Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		issue.findViewById(R.id.st_rentingTime).findViewById(R.id.im_item).performClick();
		Dialog time = ShadowDialog.getLatestDialog();
		drag(time.findViewById(R.id.wheelView_year), 1);
		drag(time.findViewById(R.id.wheelView_month), 1);
		// Forty items is more than any month has, so the day wheel stops at February's last day,
		// the value the assertion expects.
		drag(time.findViewById(R.id.wheelView_day), 40);
		time.findViewById(R.id.select_renttime_ok).performClick();
		assertEquals(year + "年02月" + last + "日", field(issue, R.id.st_rentingTime));
		click(issue, R.id.btn_issue);
		awaitToast("关键字不能为空");
		fill(issue, R.id.st_rentingChat, "近地铁");

		// The type row opens its dialog from the text field itself rather than the icon.
		issue.findViewById(R.id.st_rentingType).findViewById(R.id.ed_item).performClick();
		Dialog type = ShadowDialog.getLatestDialog();
		// Dragging two items lands on the third entry, saved below as houseTypeId 3.
		drag(type.findViewById(R.id.wheelView_layout), 2);
		type.findViewById(R.id.select_rentlayout_ok).performClick();
		assertEquals("三室", field(issue, R.id.st_rentingType));
		click(issue, R.id.btn_issue);
		awaitToast("所在地区不能为空");
		// Every earlier click stopped at a check, so the server still has no request ("0") and no
		// screen has been started.
		assertEquals("0", get("iMagdebrug/findId", "userId", AppCache.getLoginInfo(issue).getId() + ""));
		assertNull(shadowOf(issue).getNextStartedActivity());
		// 海珠区, then 珠海市 with fewer districts, then 浙江省 with fewer cities: each starts the levels below
		// at their first; then 宁波市 (its second city): ids 2, 5, 12.
		issue.findViewById(R.id.st_rentingCity).findViewById(R.id.ed_item).performClick();
		// The area dialog reuses the date wheels' ids: year drives the province, month the city
		// and day the district, as the title changes below show.
		Dialog area = ShadowDialog.getLatestDialog();
		drag(area.findViewById(R.id.wheelView_day), 2);
		drag(area.findViewById(R.id.wheelView_month), 2);
		assertEquals("广东省 珠海市 香洲区", text(area.getWindow().getDecorView(), R.id.select_title));
		drag(area.findViewById(R.id.wheelView_year), 1);
		assertEquals("浙江省 杭州市 西湖区", text(area.getWindow().getDecorView(), R.id.select_title));
		drag(area.findViewById(R.id.wheelView_month), 1);
		area.findViewById(R.id.select_birthday_ok).performClick();
		// Lets the dialog's confirm post its result to the form before the field is read.
		ShadowLooper.idleMainLooper();
		assertEquals("浙江省 宁波市 海曙区", field(issue, R.id.st_rentingCity));
		// All checks pass now, so this publishes the request and starts the scanner.
		click(issue, R.id.btn_issue);

		ScannerAct scanner = follow(issue, ScannerAct.class);
		assertTrue(issue.isFinishing());
		// Publishing sets the stored login's qznumber to "1".
		assertEquals("1", AppCache.getLoginInfo(issue).getQznumber());
		RentingMessage saved = request(AppCache.getLoginInfo(issue));
		// The scanner is handed the saved request's id as its "magdebrugId" extra.
		assertEquals(scanner.getIntent().getIntExtra("magdebrugId", 0), saved.getId());
		assertEquals(2000, saved.getHousePriceMax());
		assertEquals(3, saved.getHouseTypeId());
		assertEquals("近地铁", saved.getKeyWords());
		// The date is stored unpadded, for example "-2-29" rather than "-02-29".
		assertEquals(year + "-2-" + last + " 00:00:00", saved.getInTime());
		assertEquals(2, saved.getMapProvinceId());
		assertEquals(5, saved.getMapCityId());
		assertEquals(12, saved.getMapDistrictId());

		Button look = (Button) scanner.findViewById(R.id.loook_detail);
		// Waits until the scanner shows its end text, then checks the count and that the details
		// button is enabled.
		scan(scanner);
		assertEquals("2", ((TextView) scanner.findViewById(R.id.matching_count)).getText().toString());
		assertTrue(look.isEnabled());
		look.performClick();
		HouseListAct list = follow(scanner, HouseListAct.class);
		ListView rows = (ListView) list.findViewById(R.id.landlady_list);
		// Lets the list adapter fill in the rows before they are read by position.
		ShadowLooper.idleMainLooper();
		View row = rows.getChildAt(2);
		assertEquals("房东乙", ((TextView) row.findViewById(R.id.owner_name)).getText().toString());
		// Tapping the second owner's row opens a chat whose UserInfo extra carries that owner's
		// id.
		rows.performItemClick(row, 2, rows.getItemIdAtPosition(2));
		HlgyChatAct chat = follow(list, HlgyChatAct.class);
		assertEquals(second.getId(), ((UserInfo) chat.getIntent().getSerializableExtra("UserInfo")).getId());
	}

	/** The request shown by its labels, modified (area kept, nothing matches now), then withdrawn. */
	@Test
	public void showModifyAndWithdrawRequest() throws Exception {
		// Saves the request straight to the server, bypassing the form. qznumber is then set to
		// "1" locally, as publishing does, so EditRentHouseAct has a request to load.
		UserInfo tenant = loginAs("13900000024", "secret1");
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("userId", tenant.getId() + "");
		form.put("housePriceMax", "1800");
		form.put("inTime", "2027-01-05 00:00:00");
		form.put("houseTypeId", "2");
		form.put("keyWords", "朝南");
		form.put("mapProvinceId", "2");
		form.put("mapCityId", "4");
		form.put("mapDistrictId", "10");
		NetManager.getInstance().sendPostRequest(AppConfig.HOST + "iMagdebrug/save", form);
		tenant.setQznumber("1");
		AppCache.saveLoginInfo(RuntimeEnvironment.getApplication(), tenant);

		EditRentHouseAct show = open(EditRentHouseAct.class);
		// Waits for the five label rows; a row check before the reply arrives would see none.
		ViewGroup lines = shown(show);
		// Alternating label and value. Ids 2, 4 and 10 appear as names, and the type id 2 appears
		// as "二室".
		String[] expected = { "所在地区", "浙江省,杭州市,上城区", "租金上限（元/月）", "1800", "入住时间", "2027年01月05日",
				"房屋类型", "二室", "关键字", "朝南" };
		// Row i is checked against entries 2i and 2i+1; for example, row 2 holds "入住时间" and
		// "2027年01月05日".
		for (int i = 0; i < 5; i++) {
			assertEquals(expected[2 * i], ((TextView) lines.getChildAt(i).findViewById(R.id.info_key)).getText().toString());
			assertEquals(expected[2 * i + 1], ((TextView) lines.getChildAt(i).findViewById(R.id.info_value)).getText().toString());
		}

		// Modify opens the issue form with the saved values already filled in.
		click(show, R.id.modify);
		IssueRentHouseAct edit = follow(show, IssueRentHouseAct.class);
		assertEquals("1800", field(edit, R.id.st_rentingMoney));
		assertEquals("2027年01月05日", field(edit, R.id.st_rentingTime));
		assertEquals("二室", field(edit, R.id.st_rentingType));
		// A cap of 1 leaves no house to match; the area is not touched, so city 4 is kept.
		fill(edit, R.id.st_rentingMoney, "1");
		click(edit, R.id.btn_issue);
		ScannerAct scanner = follow(edit, ScannerAct.class);
		RentingMessage saved = request(tenant);
		assertEquals(1, saved.getHousePriceMax());
		assertEquals(4, saved.getMapCityId());
		scan(scanner);
		// With no match, the count stays "0" and the details button stays disabled.
		assertEquals("0", ((TextView) scanner.findViewById(R.id.matching_count)).getText().toString());
		assertFalse(scanner.findViewById(R.id.loook_detail).isEnabled());

		// Two screens load the same request; the stale one is used to try a second withdrawal
		// after the first succeeds.
		EditRentHouseAct again = open(EditRentHouseAct.class);
		EditRentHouseAct stale = open(EditRentHouseAct.class);
		shown(again);
		shown(stale);
		// Built while the request still exists, so its 推荐房屋 entry is shown.
		HomePageAct home = open(HomePageAct.class);
		click(again, R.id.delete);
		// A successful withdrawal finishes the screen, resets the stored qznumber to "0" and
		// leaves nothing on the server.
		awaitToast(again, R.string.deleteSucess);
		assertTrue(again.isFinishing());
		assertEquals("0", AppCache.getLoginInfo(again).getQznumber());
		assertEquals("0", get("iMagdebrug/findId", "userId", tenant.getId() + ""));
		// A second withdrawal of the same request is refused.
		click(stale, R.id.delete);
		awaitToast(stale, R.string.deleteFailed);
		assertFalse(stale.isFinishing());
		// The home screen built before the withdrawal still shows 推荐房屋: tapping it finds no request.
		assertTrue(home.findViewById(R.id.system_publishHouse).isShown());
		shadowOf(home).clearNextStartedActivities();
		click(home, R.id.system_publishHouse);
		// Gives the tap's server reply a second of wall-clock time to arrive and start a screen,
		// if it ever would.
		long end = System.currentTimeMillis() + 1000;
		await(() -> System.currentTimeMillis() > end);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** With no request left on the server (findId "0"), the screen closes. */
	@Test
	public void noRequestClosesTheScreen() throws Exception {
		// The local qznumber claims a request, but none was saved. The screen sees findId "0" and
		// finishes, and await fails after ten seconds if it does not.
		UserInfo tenant = loginAs("13900000025", "secret1");
		tenant.setQznumber("1");
		AppCache.saveLoginInfo(RuntimeEnvironment.getApplication(), tenant);
		EditRentHouseAct show = open(EditRentHouseAct.class);
		await(show::isFinishing);
	}

	/** Waits until the screen shows the request's five rows. */
	private static ViewGroup shown(EditRentHouseAct screen) {
		// The container that EditRentHouseAct fills with one row per field of the request.
		ViewGroup lines = (ViewGroup) screen.findViewById(R.id.multi_text);
		await(() -> lines.getChildCount() == 5);
		return lines;
	}

	/**
	 * Registers and logs in the owner, then sets the nickname that the house list shows for that
	 * owner's houses.
	 */
	private static UserInfo owner(String phone, String nickname) throws Exception {
		UserInfo user = loginAs(phone, "secret1");
		nickname(user, nickname);
		return user;
	}

	/** Publishes a whole house at the price in the city (what a match rests on). */
	private static void house(UserInfo owner, int city, int price) throws Exception {
		Map<String, String> form = new HashMap<String, String>();
		// Fields the house form needs but these tests don't vary are all sent as "0".
		String[] zero = { "houseBig", "houseSmall", "houseRenovation", "depositFs", "themainPrice", "price1", "price2",
				"price3", "price4", "houseSize" };
		for (String key : zero) {
			form.put(key, "0");
		}
		form.put("rentalMode", "1");
		form.put("mapProvinceId", "2");
		form.put("mapCityId", city + "");
		form.put("mapDistrictId", "12");
		form.put("userId", owner.getId() + "");
		form.put("houseAddress", "中山路" + price + "号");
		form.put("hasLift", "1");
		form.put("roomNum", "2");
		form.put("hallNum", "1");
		form.put("houseTypeId", "1");
		form.put("housePrice", price + "");
		form.put("houseInfo", "");
		form.put("fenNums", "1");
		// No photo map is passed, so the house is saved without images.
		NetManager.getInstance().postFile(AppConfig.HOST + "iHouse/save", form, null);
	}

	private static RentingMessage request(UserInfo user) throws Exception {
		// Parses the findId reply into a RentingMessage; callers use it only after a request has
		// been saved.
		return GsonUtil.GsonToBean(get("iMagdebrug/findId", "userId", user.getId() + ""), RentingMessage.class);
	}

	/** Waits for the scan's reply and the count's rise to its end. */
	private static void scan(ScannerAct scanner) {
		// The status text that changes to the scanOver string once the count has finished rising.
		TextView state = (TextView) scanner.findViewById(R.id.scanning);
		await(() -> {
			// Each pass moves the looper's clock half a second so the count can step on toward its
			// final value.
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			return state.getText().toString().equals(scanner.getString(R.string.scanOver));
		});
	}
}
