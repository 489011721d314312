/*
 * Binds a list of HlgyHouse objects to list rows that each show one picture, a location line, a
 * layout-and-size line and a monthly price. getView reuses recycled rows through a ViewHolder kept
 * in the row's tag, so the child views are looked up only when a row is first inflated. The
 * adapter reads the list it was given on every call, so the count and items follow that list's
 * current contents.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.util.ImageUtil;

import java.util.List;

/**
 * @Description: 拥有的房屋列表
 */
public class PersonHouseAdapter extends BaseAdapter {
	/**
	 * Backing list, held by reference and read by getCount, getItem and getView.
	 */
	private List<HlgyHouse> houses;
	private LayoutInflater inflater;
	/**
	 * Kept for getPCD and for the unit strings appended to the area and price text.
	 */
	private Context context;

	public PersonHouseAdapter(Context ctx, List<HlgyHouse> houses) {
		this.context = ctx;
		this.houses = houses;
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return houses.size();
	}

	@Override
	public Object getItem(int position) {
		return houses.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so an id follows the slot, not the house, when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no recycled row: inflate one and cache its child
		// views. Otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_person_house_list, null);
			holder.mIm_housePic = (ImageView) convertView.findViewById(R.id.im_housePic);
			holder.mTv_houseAddress = (TextView) convertView.findViewById(R.id.tv_houseAddress);
			holder.mTv_houseAreaSize = (TextView) convertView.findViewById(R.id.tv_houseAreaSize);
			holder.mTv_houseMoney = (TextView) convertView.findViewById(R.id.tv_houseMoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		HlgyHouse house = houses.get(position);
		List<String> houseImgs = house.getHouseImgs();
		// Only the first image is shown. A null or empty image list shows the placeholder.
		if (houseImgs != null && houseImgs.size() > 0) {
			ImageUtil.loadBanner(houseImgs.get(0), holder.mIm_housePic);
		} else {
			holder.mIm_housePic.setImageResource(R.drawable.ic_banner_default);
			// Clearing the R.id.image_view tag means a recycled row carries no value from an
			// earlier house there.
			holder.mIm_housePic.setTag(R.id.image_view, null);
		}
		// The location text is getPCD(context) and the street address joined by one space.
		holder.mTv_houseAddress.setText(house.getPCD(context) + " " + house.getHouseAddress());
		// Layout text, a space, then the size with the area unit appended directly. For example, a
		// layout string, a space and size 80 give that string followed by " 80" and the unit.
		holder.mTv_houseAreaSize.setText(house.getHouseLayoutString() + " " + house.getHouseSize() + context.getResources().getString(R.string.unit_area));
		holder.mTv_houseMoney.setText(house.getHousePrice() + context.getResources().getString(R.string.unit_rent_monry));
		return convertView;
	}

	/**
	 * Caches the four child views of one row so rebinding does not call findViewById again.
	 */
	class ViewHolder {
		private ImageView mIm_housePic;
		private TextView mTv_houseAddress;
		private TextView mTv_houseAreaSize;
		private TextView mTv_houseMoney;
	}
}
