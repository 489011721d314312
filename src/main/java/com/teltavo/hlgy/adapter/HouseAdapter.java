/*
 * Backs a list of a landlord's houses, showing each with its address, layout and size, and a rent
 * summary. Each row also has buttons to edit the listing, edit its rent state or delete it.
 * getView builds the summary from the rental mode, adding getPartRentDetail's lines for shared
 * rental. Delete asks for confirmation, then calls delete, which sends the house id through
 * DeleteHouseEngine. On a reply of "1" it removes the house from the very list object the caller
 * passed in and refreshes. The edit screens are started for a result, so the context must be an
 * Activity.
 */
package com.teltavo.hlgy.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.net.DeleteHouseEngine;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.ui.activity.HouseDetailAct;
import com.teltavo.hlgy.ui.activity.HouseStateAct;
import com.teltavo.hlgy.ui.activity.IssueAddHouseAct;
import com.teltavo.hlgy.ui.activity.ManageHouseAct;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.StringUtil;
import com.teltavo.hlgy.util.ToastUtil;
import com.teltavo.hlgy.widget.dialog.DeleteConfirmDialog;

import java.util.List;

public class HouseAdapter extends BaseAdapter {
	private List<HlgyHouse> houses;
	private Context context;
	private LayoutInflater mInflater;

	public HouseAdapter(Context context, List<HlgyHouse> houses) {
		this.context = context;
		this.houses = houses;
		this.mInflater = LayoutInflater.from(context);
	}
	public int getCount() {
		return houses.size();
	}

	public Object getItem(int position) {
		return houses.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A new row inflates its layout and looks up its views once. A recycled row takes its
		// holder back from the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_manage_house,null);
			holder = new ViewHolder();
			holder.houseAddress = (TextView) convertView.findViewById(R.id.house_address);
			holder.houseLayout = (TextView) convertView.findViewById(R.id.house_layout);
			holder.bedroomInfoAll = (TextView) convertView.findViewById(R.id.bedroom_info_all);
			holder.editRentInfo = (Button) convertView.findViewById(R.id.editRentInfo);
			holder.editRentStatus = (Button) convertView.findViewById(R.id.editRentStatus);
			holder.delete = (Button) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final HlgyHouse house = houses.get(position);
		
		holder.houseAddress.setText(house.getPCD(context) + " " + house.getHouseAddress());
		holder.houseLayout.setText(house.getHouseLayoutString() + "\t" + house.getHouseSize()+ context.getString(R.string.unit_area));
		
		boolean canWholeRent = false;
		boolean canPartRent = false;
		// Mode 1 allows whole rent, 2 shared rent and 3 both. Any other value leaves both flags
		// false, so the summary ends up empty.
		switch(house.getRentalMode()){
		case 1:
			canWholeRent = true;
			canPartRent = false;
			break;
		case 2:
			canWholeRent = false;
			canPartRent = true;
			break;
		case 3:
			canWholeRent = true;
			canPartRent = true;
			break;
		}
		
		String rentMoneyInfo = "";
		
		// 整租(可整租)
		if(canWholeRent){
			holder.bedroomInfoAll.setVisibility(View.VISIBLE);
			String stateStr = "未租";
			// A state outside the three constants keeps the default 未租.
			switch(house.getState()){
			case HouseStateAct.NOT_RENT:
				stateStr = "未租";
				break;
			case HouseStateAct.READY_RENT:
				stateStr = "预租";
				break;
			case HouseStateAct.ALREADY_RENT:
				stateStr = "已租";
				break;
			}
			// Each summary line ends in "\n", to be trimmed below. For example, mode 1 with price
			// 2000 and READY_RENT ends as "整租\t2000元／月\t预租".
			rentMoneyInfo = "整租\t" + house.getHousePrice() + "元／月\t" + stateStr + "\n"; 
		}
		// 分租(可分租)
		if(!StringUtil.isEmpty(house.getRoomNum())&&canPartRent){
			rentMoneyInfo += getPartRentDetail(house);
		}
		//去除最后一个"\n"
		if(rentMoneyInfo.length() > 0){
			rentMoneyInfo = rentMoneyInfo.substring(0, rentMoneyInfo.length() - "\n".length());
		}
		holder.bedroomInfoAll.setText(rentMoneyInfo);
		
		// Declared final so the anonymous listeners below can capture them.
		final int houseId = house.getHouseId();
		final int state = house.getState();
		
		holder.editRentInfo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The request code lets the hosting activity's onActivityResult recognise the
				// return from the edit screen.
				Intent intent = new Intent(context, IssueAddHouseAct.class);
				// The whole house goes into the intent under the key "house". This putExtra
				// overload needs HlgyHouse to be Serializable or Parcelable.
				intent.putExtra("house", house);
				((Activity) context).startActivityForResult(intent, ManageHouseAct.CODE_UPDATE_HOUSE);
			}
		});
		
		holder.editRentStatus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request code marks the state editor; roomNum is passed as an int only when
				// present, and is parsed the same way as above.
				Intent intent = new Intent(context, HouseStateAct.class);
				Logger.e(houseId+","+state);
				intent.putExtra(AppConfig.HOUSEID, houseId);
				intent.putExtra(AppConfig.houseState, state);
				intent.putExtra(AppConfig.fenNums, house.getFenNums());
				if(!StringUtil.isEmpty(house.getRoomNum())) {
					intent.putExtra(AppConfig.roomNum, Integer.parseInt(house.getRoomNum()));
				}
				((Activity) context).startActivityForResult(intent, ManageHouseAct.CODE_HOUSE_STATE);
				
			}
		});
		
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is made on every click, and both choices dismiss it.
				final DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(context);
				deleteConfirmDialog.setSelectListener(new DeleteConfirmDialog.SelectListener() {
					
					@Override
					public void ok() {
						// This only sends the request. The row disappears later, once the reply
						// reports success.
						delete(position);
						deleteConfirmDialog.dismiss();
					}
					
					@Override
					public void cancel() {
						deleteConfirmDialog.dismiss();
						Toast.makeText(context,"取消删除",Toast.LENGTH_SHORT).show();
					}
				});
				deleteConfirmDialog.show();
			}
		});
		
		// A tap on the row outside the buttons opens the detail screen, passing only the house id.
		convertView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, HouseDetailAct.class);
				intent.putExtra(AppConfig.HOUSEID, houseId);
				((Activity) context).startActivity(intent);
			}
		});
		
		return convertView;
	}

	class ViewHolder {
		TextView houseAddress;
		TextView houseLayout;
		TextView bedroomInfoAll;
		Button editRentInfo;
		Button editRentStatus;
		Button delete;
	}
	
	/**
	 * 删除指定房东房屋
	 * @param position 需要删除的房屋索引
	 */
	private void delete(final int position) {
		// The house is removed below with remove(Object), not by index, so the request is matched
		// to this house object.
		final HlgyHouse house = houses.get(position);
		DeleteHouseEngine deleteHouse = new DeleteHouseEngine() {

			@Override
			protected void onHandleComplete(String result) {
				// Only the exact string "1" counts as success. Any other reply, including null,
				// shows the failure toast.
				if ("1".equals(result)) {
					ToastUtil.showToast(context,"删除成功",Toast.LENGTH_SHORT);
					houses.remove(house);
					HouseAdapter.this.notifyDataSetChanged();
				} else {
					ToastUtil.showToast(context,"删除失败",Toast.LENGTH_SHORT);
				}
			}
		};
		// The house at the position the row had when it was bound; the reply removes that house.
		deleteHouse.execute(house.getHouseId());
	}
	
	/**
	 * 分租房源信息
	 */
	private String getPartRentDetail(HlgyHouse house){
		String rentMoneyInfo = "";
		// Text that is not numeric throws NumberFormatException, and getView does not catch it.
		int sum = Integer.parseInt(house.getRoomNum());
		String stateStr = "未租";
		// The cases have no break until case 1, so a count of n starts at the highest room and
		// runs down to the main bedroom. Each step prepends its line. For roomNum "3", the output
		// is 主卧, then 次卧1, then 次卧2, each line ending in "\n". A count outside 1 to 4 returns "".
		switch(sum){
		case 4:
			// A room's index present in fenNums shows 未租, and an absent one shows 已租. Index 0 is
			// the main bedroom and indexes 1 to 3 are the second bedrooms.
			if(house.getFenNums().contains("3")){
				stateStr = "未租";
			} else {
				stateStr = "已租";
			}
			rentMoneyInfo = "次卧3" + "\t" + house.getPrice3() + "元／月" + "\t" + stateStr + "\n" + rentMoneyInfo;
		case 3:
			if(house.getFenNums().contains("2")){
				stateStr = "未租";
			} else {
				stateStr = "已租";
			}
			rentMoneyInfo = "次卧2" + "\t" + house.getPrice2() + "元／月" + "\t" + stateStr + "\n" + rentMoneyInfo;
		case 2:
			if(house.getFenNums().contains("1")){
				stateStr = "未租";
			} else {
				stateStr = "已租";
			}
			rentMoneyInfo = "次卧1" + "\t" + house.getPrice1() + "元／月" + "\t" + stateStr + "\n" + rentMoneyInfo;
		case 1:
			if(house.getFenNums().contains("0")){
				stateStr = "未租";
			} else {
				stateStr = "已租";
			}
			rentMoneyInfo = "主卧" + "\t\t" + house.getThemainPrice() + "元／月" + "\t" + stateStr + "\n" + rentMoneyInfo;
			break;
		}	
		if(rentMoneyInfo.length() > 0){
			rentMoneyInfo.substring(0, rentMoneyInfo.length() - "\n".length());
		}
		return rentMoneyInfo;
	}
}
