/*
 * Shows one house's details, loaded by the id passed in under AppConfig.HOUSEID, and lets the user
 * contact its owner or open its location. initData creates both network engines in initNet and
 * then starts the detail query; setHouseDetail writes the parsed house to the views. Both click
 * actions are ignored until house is set. Contacting the owner runs a second query for the owner's
 * user info and opens HlgyChatAct with it. The map action passes the house coordinates to
 * LocationAct.
 */
package com.teltavo.hlgy.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.QueryHouseDetailEngine;
import com.teltavo.hlgy.net.QueryUseInfoEngin;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.pojo.UserInfo;
import com.teltavo.hlgy.ui.BaseActivity;
import com.teltavo.hlgy.util.GsonUtil;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.util.StringUtil;
import com.teltavo.hlgy.widget.CircleImageView;
import com.teltavo.hlgy.widget.GuideGallery;
import com.teltavo.hlgy.widget.MultiTextRowView;
import com.teltavo.hlgy.widget.dialog.RenovationDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 房屋详情
 */
public class HouseDetailAct extends BaseActivity implements View.OnClickListener {

	private int houseId = 0;
	
	private CircleImageView ownerPic;
	private TextView ownerName, houseLayout, houseAddress, houseInTime,
			housePayInfo, houseDepositFs;

	private Button contactOwner;
	
	private GuideGallery guideGallery;
	
	private HlgyHouse house;
	private QueryHouseDetailEngine houseDetail;
	private QueryUseInfoEngin queryUseInfoEngin;
	
	private MultiTextRowView multiTextView;
	private TextView map_scan;

	/**
	 * Row labels for the more-info list; their order must match indices 0 to 3 of the datas array
	 * built in setHouseDetail.
	 */
	private String[] keys = { "面积", "楼层", "装修情况", "家具描述" };
	
	@Override
	public void setContentView() {
		setContentView(R.layout.act_house_detail);
	}

	@Override
	public void initViews(View view) {
		initTitle(R.id.title_house_detail,
				getRes(R.string.title_house_detail), View.VISIBLE, View.GONE,
				View.GONE);
		ownerPic = (CircleImageView) findViewById(R.id.ownerPic);
		ownerName = (TextView) findViewById(R.id.ownerName);
		houseLayout = (TextView) findViewById(R.id.house_layout);
		houseAddress = (TextView) findViewById(R.id.house_address);
		houseInTime = (TextView) findViewById(R.id.house_move_into_time);
		housePayInfo = (TextView) findViewById(R.id.house_pay_info);
		houseDepositFs = (TextView) findViewById(R.id.house_deposit_fs);
		contactOwner = (Button) findViewById(R.id.contactOwner);
		
		guideGallery = (GuideGallery)findViewById(R.id.slider);

		multiTextView = (MultiTextRowView) findViewById(R.id.multi_text);

		map_scan = (TextView) findViewById(R.id.map_scan);
		
	}

	@Override
	public void initListeners() {
		contactOwner.setOnClickListener(this);
		map_scan.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// A missing extra gives id 0, which is still sent in the query.
		houseId = this.getIntent().getIntExtra(AppConfig.HOUSEID, 0);
		showLoading();
		// initNet must run before execute, because it creates houseDetail and also the owner-info
		// engine that onClick uses.
		initNet();
		houseDetail.execute(houseId);
	}

	private void initNet() {
		houseDetail = new QueryHouseDetailEngine() {
			@Override
			protected void onHandleComplete(String result) {
				dismissLoading();
				// A null result only hides the loading view. house stays null, so the page stays
				// unfilled and clicks do nothing.
				if (result != null) {
					house = GsonUtil.GsonToBean(result, HlgyHouse.class);
					setHouseDetail();
				}
			}
		};
		
		queryUseInfoEngin = new QueryUseInfoEngin() {
			@Override
			protected void onHandleComplete(String result) {
				dismissLoading();
				// The chat screen opens only when verfyState returns a non-empty string. The full
				// result is then parsed as UserInfo and passed under the key "UserInfo".
				String verfyResult = verfyState(HouseDetailAct.this, result);
				if (!TextUtils.isEmpty(verfyResult)) {
					UserInfo userInfo = GsonUtil.GsonToBean(result, UserInfo.class);
					Intent intent = new Intent(HouseDetailAct.this, HlgyChatAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("UserInfo", userInfo);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		};
	}

	protected void setHouseDetail() {
		if (house == null) {
			return;
		}
		// 房主信息
		ImageUtil.loadHeat(AppConfig.HOST+"/" + house.getImgUser(),
				ownerPic);
		ownerName.setText(house.getNickname());
		Drawable male = getResources().getDrawable(R.drawable.ic_male);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
		// minimum size first; without them the icon has zero size.
		male.setBounds(0, 0, male.getMinimumWidth(), male.getMinimumHeight());
		ownerName.setCompoundDrawables(null, null, male, null);

		// 房屋信息
		houseLayout.setText(house.getHouseLayoutString() + " "
				+ house.getHouseSize() + getString(R.string.unit_area));
		houseAddress.setText(house.getPCD(this) + " "
				+ house.getHouseAddress());
		// A state outside these three cases leaves houseInTime with the text from the layout.
		switch (house.getState()) {
		case HouseStateAct.NOT_RENT:
			houseInTime.setText("可入住");
			break;
		case HouseStateAct.READY_RENT:
			houseInTime.setText("最早入住时间");
			break;
		case HouseStateAct.ALREADY_RENT:
			houseInTime.setText("已租住");
			break;
		}
		
		// 租赁信息
		String payInfo = "";
		boolean rentWhole = false, rentParts = false; 
		// Rental mode 1 means whole only, 2 rooms only and 3 both; any other value shows neither
		// line.
		switch (house.getRentalMode()) {
		case 1:
			rentWhole = true;
			rentParts = false;
			break;
		case 2:
			rentWhole = false;
			rentParts = true;
			break;
		case 3:
			rentWhole = true;
			rentParts = true;
			break;
		}
		if (rentWhole) {
			payInfo = "整租" + "\t" + house.getHousePrice() + "元／月" + "\n";
		}
		// The room breakdown is added only when roomNum is non-empty and the mode allows renting
		// rooms, since getPartRentDetail parses roomNum as an integer.
		if (!StringUtil.isEmpty(house.getRoomNum()))//部分出租的时候房间数不能为null
		if (rentParts) {
			payInfo += getPartRentDetail(house);
		}
		// 去掉末尾的换行
		if (payInfo.length() > 0) {
			// Example: whole rent at 2000 builds "整租\t2000元／月\n", and cutting the final "\n"
			// leaves no blank last line. The same cut removes the trailing newline of the room
			// lines.
			housePayInfo.setText(payInfo.substring(0, payInfo.length()
					- "\n".length()));
		} else {
			housePayInfo.setText(payInfo);
		}
		
		houseDepositFs.setText(house.getDepositFs());
		
		// 更多信息
		String[] datas = getResources().getStringArray(R.array.info_example);
		// Template values are swapped for this house's data by plain text replacement, so each
		// replace only changes something if the array resource contains that exact text.
		datas[0] = datas[0].replace("76", ""+house.getHouseSize());
		// "第4" and "共20" take the small and big values. "有" becomes "无" only when hasLift is "0".
		datas[1] = datas[1].replace("第4", "第"+house.getHouseSmall()).replace("共20", "共"+house.getHouseBig()).replace("有", "0".equals(house.getHasLift())?"无":"有");
		// The renovation code is turned into a string resource id by RenovationDialog.
		datas[2] = getString(RenovationDialog.getResultStringId(house.getHouseRenovation()));
		datas[3] = house.getHouseInfo();
		multiTextView.initView(R.layout.row_house_info, Arrays.asList(keys),
				Arrays.asList(datas), R.id.info_key, R.id.info_value);

		List<String> imgList = house.getHouseImgs();
		// With a null or empty list the gallery is left untouched and not started.
		if (imgList != null && imgList.size() != 0) {
			guideGallery.imageUrls.clear();
			for (int i=0; i<imgList.size(); i++) {
				guideGallery.imageUrls.add(AppConfig.HOST + "/" + imgList.get(i));
				// One listener per image, so a tap on any image stops autoplay.
				guideGallery.imageViewClickListener.add(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						guideGallery.stopPlay();
					}
				});
			}
			guideGallery.startPlay();
		}
	}

	@Override
	public void onClick(View v) {
		if (house == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.contactOwner:
			showLoading();
			// The owner's numeric id is sent as a string; the reply is handled by the engine set
			// up in initNet.
			queryUseInfoEngin.execute(house.getUserIdT() + "");
			break;
		case R.id.map_scan:
			// The coordinate string goes into the shared extras under "location" before
			// LocationAct is started.
			getExtras().putString("location", house.getZuobiao());
			startActivity(LocationAct.class);
			break;
		}
	}

	private String getPartRentDetail(HlgyHouse house) {
		String payInfo = "";
		// Throws NumberFormatException if roomNum is not an integer; setHouseDetail only calls
		// this when roomNum is non-empty.
		int roomNum = Integer.parseInt(house.getRoomNum());
		
		// Cases fall through and each one puts its line in front, so the rooms print from the main
		// bedroom upward. Example with roomNum 3: 次卧2 is written first, then 次卧1 and 主卧 go before
		// it, giving 主卧, 次卧1, 次卧2, each ending in a newline. Values outside 1 to 4 return an empty
		// string.
		switch (roomNum) {
		case 4:
			payInfo = "次卧3" + "\t" + house.getPrice3() + "元／月" + "\n" + payInfo;
		case 3:
			payInfo = "次卧2" + "\t" + house.getPrice2() + "元／月" + "\n" + payInfo;
		case 2:
			payInfo = "次卧1" + "\t" + house.getPrice1() + "元／月" + "\n" + payInfo;
		case 1:
			payInfo = "主卧" + "\t\t" + house.getThemainPrice() + "元／月" + "\t" + "\n" + payInfo;
		}
		
		if (payInfo.length() > 0) {
			payInfo.substring(0, payInfo.length() - "\n".length());
		}
		return payInfo; 
	}
}
