/*
 * Shows a list of houses, each row with the owner's avatar and nickname, the address, and a rooms,
 * halls and monthly price line. Row views are reused through a ViewHolder kept in the view's tag.
 * The adapter keeps the caller's list object, so changes to that list appear after
 * notifyDataSetChanged.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.util.ImageUtil;

import java.util.List;

public class LandladyAdapter extends BaseAdapter {
	private List<HlgyHouse> houses;
	private Context context;
	private LayoutInflater mInflater;

	public LandladyAdapter(Context context, List<HlgyHouse> houses) {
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

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_house_list,null);
			holder.ownerImg = (ImageView) convertView.findViewById(R.id.ownerImg);
			holder.ownerName = (TextView) convertView.findViewById(R.id.owner_name);
			holder.houseAddress = (TextView) convertView.findViewById(R.id.house_address);
			holder.houseInfo = (TextView) convertView.findViewById(R.id.house_info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HlgyHouse house = houses.get(position);
		// The avatar path is relative and is appended to AppConfig.HOST, for example
		// "upload/userimg/1447340555875.jpg".
		ImageUtil.loadHeat(AppConfig.HOST + house.getImgUser(), holder.ownerImg);
		holder.ownerName.setText(house.getNickname());
		holder.houseAddress.setText("适合房屋：" + house.getHouseAddress());
		// For example, roomNum "3", hallNum 1 and price 1500 give "3室1厅\t1500元／月".
		holder.houseInfo.setText(house.getRoomNum() + "室" + house.getHallNum() + "厅\t" + house.getHousePrice() + "元／月");

		return convertView;
	}

	class ViewHolder {
		ImageView ownerImg;
		TextView ownerName;
		TextView houseAddress;
		TextView houseInfo;
	}
}
