/*
 * Shows the logged-in user's renting request and lets them modify or delete it. initData sets up a
 * query engine and a delete engine, then queries by the cached user id and shows the loading
 * dialog. The query result is parsed into rentingMessage. Its area ids are turned into names
 * through the local province, city and district tables, and the values are shown next to the
 * rent_keys labels. Both buttons do nothing until rentingMessage has loaded.
 */
package com.teltavo.hlgy.ui.activity;

import android.view.View;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.db.dao.CityDao;
import com.teltavo.hlgy.db.dao.DistrictDao;
import com.teltavo.hlgy.db.dao.ProvinceDao;
import com.teltavo.hlgy.net.DeleteRentMsgEngin;
import com.teltavo.hlgy.net.QueryRentMsgEngin;
import com.teltavo.hlgy.pojo.RentingMessage;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.AppCache;
import com.teltavo.hlgy.util.FormateUtil;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.widget.MultiTextRowView;
import com.teltavo.hlgy.widget.dialog.RentLayoutDialog;

import java.util.Arrays;

public class EditRentHouseAct extends BaseActivity implements View.OnClickListener {

	private QueryRentMsgEngin rentMsgEngin;
	private RentingMessage rentingMessage;
	private MultiTextRowView multiTextView;
	private DeleteRentMsgEngin deleteRentMsgEngin;
	@Override
	public void setContentView() {
		setContentView(R.layout.act_manage_rent);
	}

	@Override
	public void initViews(View v) {
		initTitle(R.id.title_manage_rent, getString(R.string.title_manage_rent), View.VISIBLE, View.GONE, View.GONE);
		multiTextView = (MultiTextRowView)findViewById(R.id.multi_text);
	}

	@Override
	public void initListeners() {
		findViewById(R.id.modify).setOnClickListener(this);
		findViewById(R.id.delete).setOnClickListener(this);
	}

	@Override
	public void initData() {
		rentMsgEngin=new QueryRentMsgEngin() {
			@Override
			protected void onHandleComplete(String result) {
				dismissLoading();
				String verfyState = verfyState(EditRentHouseAct.this, result);
				// When verification fails or there is no request ("0") the screen closes; the loading
				// dialog has already been dismissed.
				if (verfyState.equals(RESULT_FAILED) || "0".equals(result)) {	//获取数据失败
					finish();
				}else {
					rentingMessage = GsonUtil.GsonToBean(result, RentingMessage.class);
					String province, city, district;
					String adress = "";
					// A province id of 0 leaves the address empty. Otherwise the city and district
					// ids are expected to exist in the local tables.
					if (rentingMessage.getMapProvinceId() != 0) {
						ProvinceDao provinceDao = ProvinceDao.getInstance(EditRentHouseAct.this);
						province = provinceDao.findProvinceById(rentingMessage.getMapProvinceId()).getName();
						CityDao cityDao = CityDao.getInstance(EditRentHouseAct.this);
						city = cityDao.findCityById(rentingMessage.getMapCityId()).getName();
						DistrictDao districtDao = DistrictDao.getInstance(EditRentHouseAct.this);
						district = districtDao.findDistrictById(rentingMessage.getMapDistrictId()).getName();
						adress = province + "," + city + "," + district;
					}
					// The order must match the rent_keys array. getHouseTypeId is 1-based, so id 1
					// selects RentLayoutDialog.layout[0].
					String[] values = new String[]{adress,rentingMessage.getHousePriceMax()+"",
							FormateUtil.formatTime(rentingMessage.getInTime()),
							RentLayoutDialog.layout[rentingMessage.getHouseTypeId()-1],
							rentingMessage.getKeyWords()};
					String[] keys = getResources().getStringArray(R.array.rent_keys);
					multiTextView.initView(R.layout.row_rent_info,
							Arrays.asList(keys ), Arrays.asList(values),
							R.id.info_key, R.id.info_value);
				}
			}
		};
		deleteRentMsgEngin=new DeleteRentMsgEngin() {
			@Override
			protected void onHandleComplete(String result) {
				dismissLoading();
				String verfyState = verfyState(EditRentHouseAct.this, result);
				if (!verfyState.equals(RESULT_FAILED)) {
					// Expects a plain integer body. 1 means deleted and 0 means failed, and any
					// other value shows nothing.
					int state = Integer.parseInt(result);
					if (state == 1) {
						showToast(R.string.deleteSucess);
						//QZ数量 为0
						UserInfo userInfo = AppCache.getLoginInfo(EditRentHouseAct.this);
						userInfo.setQznumber(0+"");
						AppCache.saveLoginInfo(EditRentHouseAct.this, userInfo);
						finish();
					}else if (state == 0) {
						showToast(R.string.deleteFailed);
					}
				}

			}
		};
		rentMsgEngin.execute(String.valueOf(AppCache.getLoginInfo(this).getId()));
		showLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify:
			if (rentingMessage!=null) {
				// The message goes into the shared extras Bundle, which startActivity(Class)
				// attaches to the intent.
				getExtras().putSerializable("RentMsg",rentingMessage);
				startActivity(IssueRentHouseAct.class);
				finish();
			}
			break;
		case R.id.delete:
			if (rentingMessage!=null) {
				// The request's own id is sent, not the user id.
				deleteRentMsgEngin.execute(rentingMessage.getId()+"");
				showLoading();
			}
			break;

		default:
			break;
		}
	}
}
