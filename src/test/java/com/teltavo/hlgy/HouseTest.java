/*
 * Robolectric tests that drive the house screens of the app from one screen to the next and then
 * check what reached the server. Each test logs in or seeds data through the Screens helpers,
 * works the views by clicks, wheel drags and list item clicks, and waits for toasts or views
 * before it moves on. Results are read back through house(), which fetches iHouse/getInfo and
 * parses it with GsonUtil. The private helpers at the end are shared by every test: ok and wheel
 * settle dialogs, rowView and itemClick work adapter rows, and chatWith checks the chat intent a
 * screen started.
 */
package com.teltavo.hlgy;

import static com.teltavo.hlgy.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.teltavo.hlgy.core.NetManager;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.activity.HlgyChatAct;
import com.teltavo.hlgy.ui.activity.HouseDetailAct;
import com.teltavo.hlgy.ui.activity.HouseStateAct;
import com.teltavo.hlgy.ui.activity.IssueAddHouseAct;
import com.teltavo.hlgy.ui.activity.LocationAct;
import com.teltavo.hlgy.ui.activity.ManageHouseAct;
import com.teltavo.hlgy.ui.activity.MyHouseList;
import com.teltavo.hlgy.ui.activity.ScannerAct;
import com.teltavo.hlgy.ui.activity.TenantListAct;
import com.teltavo.hlgy.ui.activity.uploadimage.AlbumActivity;
import com.teltavo.hlgy.ui.activity.uploadimage.GalleryActivity;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.widget.GuideGallery;
import com.teltavo.hlgy.widget.wheel.WheelView;

import java.io.File;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HouseTest {

	/** The whole form through its dialogs and the album, the checks, the upload, then HouseStateAct. */
	@Test
	public void publishHouse() throws Exception {
		// The returned user's id is what the uploaded house must carry as getUserIdT in the check
		// below.
		UserInfo owner = loginAs("13700500001", "secret1");
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// Two images of different sizes go into DCIM; only kept survives the removal, so its file
		// length can be compared with the downloaded upload.
		File kept = png(dcim, "kept.png", 8);
		png(dcim, "removed.png", 30);
		IssueAddHouseAct add = open(IssueAddHouseAct.class);
		// Back on the form opens a confirm dialog; cancelling it must leave the activity running.
		add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
		assertFalse(add.isFinishing());
		click(add, R.id.btn_addHouse_issue);
		// An empty form is refused before anything is sent.
		awaitToast("请输入完整信息");

		row(add, R.id.st_address);
		Dialog city = ShadowDialog.getLatestDialog();
		// The indexes picked on the city wheels decide both the address text checked next and the
		// region ids asserted at the end.
		wheel(city, R.id.wheelView_year, 1);
		wheel(city, R.id.wheelView_day, 2);
		ok(city, R.id.select_birthday_ok);
		assertEquals("浙江省 杭州市 滨江区", field(add, R.id.st_address));
		fill(add, R.id.st_street, "江南大道1号");
		// A floor of 15 over a total of 12 is left in on purpose so that the floor rule fires once
		// every other field is filled; it is later corrected to 5, which gives the 5/12 in the
		// final check.
		type(add, R.id.st_floor, "15");
		type(add, R.id.st_all_floor, "12");
		row(add, R.id.st_type);
		Dialog layout = ShadowDialog.getLatestDialog();
		wheel(layout, R.id.wheelView_room, 1);
		ok(layout, R.id.ok);
		fill(add, R.id.st_area, "80");
		row(add, R.id.st_furniture);
		Dialog furniture = ShadowDialog.getLatestDialog();
		// The first entry of each of the three flow layouts is chosen, which yields the house info
		// in the final assertion.
		for (int flow : new int[] { R.id.furniture_flowlayout, R.id.jiadian_flowlayout, R.id.other_flowlayout }) {
			((ViewGroup) furniture.findViewById(flow)).getChildAt(0).performClick();
		}
		ok(furniture, R.id.ok);
		// Sublet mode hides the second minor room, so only st_minor1 stays required; the next
		// submit fails until it is filled.
		add.findViewById(R.id.bt_sublet_rent).performClick();
		assertEquals(View.GONE, add.findViewById(R.id.st_minor2).getVisibility());
		fill(add, R.id.st_rent_money, "3000");
		fill(add, R.id.st_host, "1800");
		row(add, R.id.st_pay_method);
		Dialog pay = ShadowDialog.getLatestDialog();
		wheel(pay, R.id.wheelView_deposit, 1);
		wheel(pay, R.id.wheelView_pay, 2);
		ok(pay, R.id.ok);
		row(add, R.id.st_renovation);
		Dialog renovation = ShadowDialog.getLatestDialog();
		renovation.findViewById(R.id.better).performClick();
		ok(renovation, R.id.ok);
		assertEquals("简装修", field(add, R.id.st_renovation));
		// Without this reset the toast from the first empty submit would already satisfy the next
		// awaitToast.
		ShadowToast.reset();
		click(add, R.id.btn_addHouse_issue);
		awaitToast("请输入完整信息");
		fill(add, R.id.st_minor1, "1200");
		click(add, R.id.btn_addHouse_issue);
		awaitToast("当前楼层必须小于总楼层");
		type(add, R.id.st_floor, "5");

		row(add, R.id.st_pic);
		// Two pictures are picked in the album; the form grid then holds them plus one further
		// cell, giving the count of 3.
		AlbumActivity album = follow(add, AlbumActivity.class);
		AbsListView albumGrid = (AbsListView) album.findViewById(R.id.myGrid);
		itemClick(albumGrid, 0);
		itemClick(albumGrid, 1);
		click(album, R.id.ok_button);
		returnTo(add, album);
		AbsListView picGrid = (AbsListView) add.findViewById(R.id.pic_list);
		assertEquals(3, picGrid.getAdapter().getCount());
		// The album order is not fixed, so the index of removed.png is worked out: if kept is at
		// 0, removed is at 1, and otherwise at 0.
		int removed = kept.getPath().equals(picGrid.getAdapter().getItem(0)) ? 1 : 0;
		itemClick(picGrid, removed);
		GalleryActivity gallery = follow(add, GalleryActivity.class);
		click(gallery, R.id.gallery_del);
		returnTo(add, gallery);
		// After the gallery deletes one picture, the grid holds the kept picture and the extra
		// cell; clicking that cell at position 1 opens the album again.
		assertEquals(2, picGrid.getAdapter().getCount());
		itemClick(picGrid, 1);
		assertEquals(AlbumActivity.class.getName(), started(add).intent.getComponent().getClassName());

		// The valid submit uploads the house, shows the success toast, opens HouseStateAct in
		// addHouse mode and finishes the form.
		click(add, R.id.btn_addHouse_issue);
		awaitToast("成功");
		HouseStateAct state = follow(add, HouseStateAct.class);
		assertEquals("addHouse", state.getIntent().getStringExtra("enter_type"));
		HlgyHouse h = house(state.getIntent().getIntExtra("HouseId", 0));
		// All fields are joined into one string so that a mismatch shows every value at once.
		assertEquals(owner.getId() + " 2 4 11 江南大道1号 5/12 2室1厅 80 床,空调,宽带 押2付6 2 3 3000 1800 1200",
				h.getUserIdT() + " " + h.getMapProvinceId() + " " + h.getMapCityId() + " " + h.getMapDistrictId() + " "
				+ h.getHouseAddress() + " " + h.getHouseSmall() + "/" + h.getHouseBig() + " " + h.getHouseLayoutString()
				+ " " + h.getHouseSize() + " " + h.getHouseInfo() + " " + h.getDepositFs() + " " + h.getHouseRenovation()
				+ " " + h.getRentalMode() + " " + h.getHousePrice() + " " + h.getThemainPrice() + " " + h.getPrice1());
		assertEquals(1, h.getHouseImgs().size());
		// The single stored image is downloaded from the host and must have exactly the byte
		// length of kept.png.
		assertEquals(kept.length(), EntityUtils.toByteArray(NetManager.getInstance().doDownloadFile(AppConfig.HOST
				+ h.getHouseImgs().get(0))).length);
		assertTrue(add.isFinishing());
	}

	/** Ready to rent needs a date; the state is kept; the publish flow scans tenants and one opens a chat. */
	@Test
	public void rentStateThenScanTenants() throws Exception {
		// Tenant and house are seeded with the same code list, which is what makes the scan below
		// find exactly one match.
		UserInfo tenant = seedTenant("13700500002", "租客甲", "1,3,7");
		loginAs("13700500003", "secret1");
		int houseId = seedHouse("1,3,7");
		HouseStateAct state = open(HouseStateAct.class,
				new Intent().putExtra("HouseId", houseId).putExtra("enter_type", "addHouse"));
		assertEquals(View.VISIBLE, state.notRentView.findViewById(R.id.check).getVisibility());
		// Dismissing the date dialog without confirming leaves no move-in date, so the issue
		// button is refused.
		click(state, R.id.ready_rent);
		ShadowDialog.getLatestDialog().dismiss();
		click(state, R.id.btn_issue);
		awaitToast("请选择最早入住时间");
		click(state, R.id.ready_rent);
		ok(ShadowDialog.getLatestDialog(), R.id.select_birthday_ok);
		click(state, R.id.btn_issue);
		awaitToast("状态修改成功");
		// The chosen state must be stored on the server, not only on the screen.
		assertEquals(HouseStateAct.READY_RENT, house(houseId).getState());

		// After a successful change in addHouse mode the state screen starts ScannerAct for the
		// same house.
		ScannerAct scanner = follow(state, ScannerAct.class);
		assertEquals(houseId, scanner.getIntent().getIntExtra("HouseId", 0));
		View look = scanner.findViewById(R.id.loook_detail);
		// The detail button turns on only when the scan has ended, so the count is read after
		// that.
		await(look::isEnabled);
		TextView count = (TextView) scanner.findViewById(R.id.matching_count);
		assertEquals("1", count.getText().toString());
		assertEquals(scanner.getString(R.string.scanOver), text(scanner.getWindow().getDecorView(), R.id.scanning));
		click(scanner, R.id.loook_detail);
		TenantListAct list = follow(scanner, TenantListAct.class);
		AbsListView tenants = (AbsListView) list.findViewById(R.id.tenantList);
		// Position 0 of the tenant list is not a tenant row, so the one matching tenant sits at
		// position 1.
		View row = rowView(tenants, 1);
		assertEquals("租客甲", text(row, R.id.tenant_name));
		assertEquals("求租：一室\t2000以下\t近地铁", text(row, R.id.tenant_requirement));
		itemClick(tenants, 1);
		assertEquals(tenant.getHxUsername(), chatWith(list).getHxUsername());
	}

	/** The rows with their rent lines, edit, the room states, delete after a cancel, detail and add. */
	@Test
	public void manageHouses() throws Exception {
		loginAs("13700500004", "secret1");
		int houseId = seedHouse("2,4,11");
		seedHouse("3,6,14");
		ManageHouseAct manage = open(ManageHouseAct.class);
		AbsListView list = (AbsListView) manage.findViewById(R.id.house_list);
		// Two seeded houses give a count of 3, because the list also has a row before the houses;
		// position 1 is the first seeded house.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View row = rowView(list, 1);
		assertEquals("浙江省杭州市滨江区 江南大道1号", text(row, R.id.house_address));
		assertEquals("整租\t3000元／月\t未租\n主卧\t\t1800元／月\t未租\n次卧1\t1200元／月\t未租\n次卧2\t900元／月\t未租",
				text(row, R.id.bedroom_info_all));

		// Editing reopens IssueAddHouseAct filled from the house, and resubmitting keeps the same
		// house id.
		row.findViewById(R.id.editRentInfo).performClick();
		IssueAddHouseAct edit = follow(manage, IssueAddHouseAct.class);
		assertEquals("浙江省杭州市滨江区", field(edit, R.id.st_address));
		assertEquals("1200", field(edit, R.id.st_minor1));
		fill(edit, R.id.st_street, "江南大道2号");
		click(edit, R.id.btn_addHouse_issue);
		awaitToast("成功");
		assertEquals(houseId, follow(edit, HouseStateAct.class).getIntent().getIntExtra("HouseId", 0));
		assertEquals("江南大道2号", house(houseId).getHouseAddress());

		row.findViewById(R.id.editRentStatus).performClick();
		HouseStateAct state = follow(manage, HouseStateAct.class);
		// The room rows shown depend on the seeded house: room3 is shown and room4 is hidden.
		assertEquals(View.VISIBLE, state.findViewById(R.id.room3).getVisibility());
		assertEquals(View.GONE, state.findViewById(R.id.room4).getVisibility());
		// Room 1 is marked rented and then the whole house, and the server records both the state
		// and the room numbers.
		state.findViewById(R.id.room1).findViewById(R.id.already_rent).performClick();
		click(state, R.id.already_rent);
		click(state, R.id.btn_issue);
		awaitToast("状态修改成功");
		// The state screen returns RESULT_OK to the list that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(state).getResultCode());
		HlgyHouse changed = house(houseId);
		assertEquals(HouseStateAct.ALREADY_RENT + " 1,2", changed.getState() + " " + changed.getFenNums());

		// Cancelling the delete dialog only shows a toast and keeps the house, so the row can
		// still open the detail in both ways.
		row.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
		awaitToast("取消删除");
		// A click on the row view and an item click on the list both start a screen with this
		// house id.
		row.performClick();
		assertEquals(houseId, started(manage).intent.getIntExtra("HouseId", 0));
		itemClick(list, 1);
		assertEquals(houseId, started(manage).intent.getIntExtra("HouseId", 0));
		row.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		awaitToast("删除成功");
		assertEquals(2, list.getAdapter().getCount());
		// Once deleted, getInfo answers with an empty body.
		assertEquals("", get("iHouse/getInfo", "houseId", houseId + ""));
		// The title's right button starts the add form.
		click(manage, R.id.bt_title_right);
		assertEquals(IssueAddHouseAct.class.getName(), started(manage).intent.getComponent().getClassName());

		// Both houses deleted before the first reply comes: each reply removes its own row.
		seedHouse("2,4,11");
		AbsListView again = (AbsListView) open(ManageHouseAct.class).findViewById(R.id.house_list);
		await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
		for (int position = 1; position <= 2; position++) {
			// The row views come from the adapter at fixed positions, so both delete requests are
			// sent before any reply changes the list.
			rowView(again, position).findViewById(R.id.delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
		}
		// A count of 1 leaves only the extra row, so each reply removed its own house and nothing
		// else.
		await(() -> again.getAdapter().getCount() == 1);
	}

	/** What the detail screen shows of a house, its photos, the owner's chat and the map; with no house, the buttons do nothing. */
	@Test
	public void houseDetail() throws Exception {
		UserInfo owner = loginAs("13700500005", "secret1");
		// The nickname is set before the detail opens so that the owner name field has a known
		// value.
		nickname(owner, "房东乙");
		int houseId = seedHouse("2,4,11");
		HlgyHouse house = house(houseId);
		HouseDetailAct detail = open(HouseDetailAct.class, new Intent().putExtra("HouseId", houseId));
		View screen = detail.getWindow().getDecorView();
		// The detail loads asynchronously; an empty owner name means the reply has not yet been
		// shown.
		await(() -> text(screen, R.id.ownerName).length() > 0);
		assertEquals("房东乙", text(screen, R.id.ownerName));
		assertEquals("3室1厅 80平米", text(screen, R.id.house_layout));
		assertEquals("浙江省杭州市滨江区 江南大道1号", text(screen, R.id.house_address));
		assertEquals("可入住", text(screen, R.id.house_move_into_time));
		assertEquals("整租\t3000元／月\n主卧\t\t1800元／月\t\n次卧1\t1200元／月\n次卧2\t900元／月", text(screen, R.id.house_pay_info));
		assertEquals("押1付3", text(screen, R.id.house_deposit_fs));
		ViewGroup more = (ViewGroup) detail.findViewById(R.id.multi_text);
		// The first four children of multi_text show these values in this order.
		String[] values = { "80平米", "第5层/共12层 有电梯", "简装修", "床,空调" };
		for (int i = 0; i < 4; i++) {
			assertEquals(values[i], text(more.getChildAt(i), R.id.info_value));
		}
		GuideGallery gallery = (GuideGallery) detail.findViewById(R.id.slider);
		// Slider URLs are built as host plus a slash plus the stored image path.
		assertEquals(AppConfig.HOST + "/" + house.getHouseImgs().get(0), gallery.imageUrls.get(0));
		// The slider's playback is stopped before the test goes on to other screens.
		gallery.stopPlay();

		click(detail, R.id.contactOwner);
		assertEquals(owner.getHxUsername(), chatWith(detail).getHxUsername());
		click(detail, R.id.map_scan);
		LocationAct location = follow(detail, LocationAct.class);
		assertTrue(location.getIntent().hasExtra("location"));

		// Opened without a HouseId, the screen waits for its loading dialog to close, and then
		// neither button starts anything.
		HouseDetailAct none = open(HouseDetailAct.class);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(none, R.id.contactOwner);
		click(none, R.id.map_scan);
		assertNull(shadowOf(none).getNextStartedActivityForResult());
	}

	/** Each of the user's houses with its match count; one opens its matching tenants; a scan with none, or a failed one, ends with "look" off. */
	@Test
	public void recommendedTenants() throws Exception {
		// Only the second house shares the tenant's codes, so the counts are 0 for the first row
		// and 1 for the second.
		seedTenant("13700500006", "租客丙", "3,7,17");
		loginAs("13700500007", "secret1");
		int unmatched = seedHouse("3,6,14");
		seedHouse("3,7,17");
		MyHouseList houses = open(MyHouseList.class);
		AbsListView list = (AbsListView) houses.findViewById(R.id.lv_myhouselist);
		await(() -> list.getAdapter() != null);
		assertEquals("江苏省南京市玄武区 江南大道1号", text(rowView(list, 0), R.id.tv_houseAddress));
		assertEquals("0", text(rowView(list, 0), R.id.tv_count));
		assertEquals("1", text(rowView(list, 1), R.id.tv_count));
		itemClick(list, 1);
		TenantListAct tenants = follow(houses, TenantListAct.class);
		AbsListView rows = (AbsListView) tenants.findViewById(R.id.tenantList);
		// The tenant list again has one row before the tenants: one match gives a count of 2.
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals("租客丙", text(rowView(rows, 1), R.id.tenant_name));

		// A scan with no match still ends with scanOver and a count of 0, and the detail button
		// stays off.
		ScannerAct scanner = open(ScannerAct.class, new Intent().putExtra("HouseId", unmatched));
		await(() -> text(scanner.getWindow().getDecorView(), R.id.scanning).equals(scanner.getString(R.string.scanOver)));
		assertEquals("0", text(scanner.getWindow().getDecorView(), R.id.matching_count));
		assertFalse(scanner.findViewById(R.id.loook_detail).isEnabled());

		// The server is stopped so that the scan request fails; finally restarts it so later tests
		// still have it.
		LocalServer.server().stop();
		try {
			ScannerAct failed = open(ScannerAct.class, new Intent().putExtra("HouseId", unmatched));
			await(() -> text(failed.getWindow().getDecorView(), R.id.scanning).equals(failed.getString(R.string.scanOver)));
			assertFalse(failed.findViewById(R.id.loook_detail).isEnabled());
		} finally {
			LocalServer.server().start();
		}
	}

	/**
	 * Idling the main looper runs the callbacks posted by the dialog button before the caller
	 * checks the form.
	 */
	private static void ok(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps a SettingMsgView row of a form. */
	private static void row(Activity screen, int id) {
		// The tap goes to the inner ed_item view of the row, not to the row itself.
		screen.findViewById(id).findViewById(R.id.ed_item).performClick();
	}

	private static View rowView(AbsListView list, int position) {
		// A null convertView makes the adapter build a fresh row on each call, so a view that is
		// kept reflects the item at the moment it was built.
		return list.getAdapter().getView(position, null, list);
	}

	private static void itemClick(AbsListView list, int position) {
		// The position is passed as the item id as well.
		list.performItemClick(rowView(list, position), position, position);
	}

	/** Leaves a wheel at the item: a short drag, as a finger lets it settle, tells its listeners. */
	private static void wheel(Dialog dialog, int id, int index) {
		WheelView wheel = (WheelView) dialog.findViewById(id);
		wheel.setCurrentItem(index);
		// The drag is one pixel longer than the touch slop, so the wheel treats it as a scroll and
		// runs its finishing listeners.
		float slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 5, 5 + slop, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 5, 5 + slop, 0));
		// Guards that the short drag did not move the wheel off the chosen item.
		assertEquals(index, wheel.getCurrentItem());
	}

	private static HlgyHouse house(int houseId) throws Exception {
		// The house is fetched again from the server on each call, so it reflects the latest
		// change.
		return GsonUtil.GsonToBean(get("iHouse/getInfo", "houseId", houseId + ""), HlgyHouse.class);
	}

	/** The user of the chat screen that the screen started. */
	private static UserInfo chatWith(Activity screen) {
		// The last intent the screen started must target HlgyChatAct, and its UserInfo extra names
		// the chat partner.
		Intent chat = started(screen).intent;
		assertEquals(HlgyChatAct.class.getName(), chat.getComponent().getClassName());
		return (UserInfo) chat.getSerializableExtra("UserInfo");
	}
}
