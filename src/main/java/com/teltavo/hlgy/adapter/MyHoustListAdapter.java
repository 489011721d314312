/*
 * Shows the user's own houses, each row with its first photo or a placeholder, region and address,
 * layout and size, and the number from getCount. Row views are reused through a ViewHolder kept in
 * the view's tag. Rows read straight from the list the caller passed, so edits to that list appear
 * after notifyDataSetChanged.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.widget.CircleImageView;

import java.util.List;

/**
 * 我的房源Adapter
 */
public class MyHoustListAdapter extends BaseAdapter {
	private List<HlgyHouse> houses;
	private Context context;
	private LayoutInflater inflater;
	public MyHoustListAdapter(Context context,List<HlgyHouse> houses) {
		this.context=context;
		this.houses=houses;
		this.inflater=LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_myhouselist, null);
			holder.mIm_housePic=(CircleImageView) convertView.findViewById(R.id.im_housePic);
			holder.mTv_houseAddress=(TextView) convertView.findViewById(R.id.tv_houseAddress);
			holder.mTv_houseAreaSize=(TextView) convertView.findViewById(R.id.tv_houseAreaSize);
			holder.mTv_houseCount=(TextView) convertView.findViewById(R.id.tv_count);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		HlgyHouse house = houses.get(position);
		
		//房屋图片的展示
		List<String> houseImgs=house.getHouseImgs();
		// Only the first image is loaded; a null or empty list shows the placeholder.
		if(houseImgs!=null&&houseImgs.size()>0){
			ImageUtil.loadBanner(houseImgs.get(0), holder.mIm_housePic);
		}else{
			holder.mIm_housePic.setImageResource(R.drawable.ic_banner_default);
			// The keyed tag is reset along with the image, so a recycled row keeps no value from
			// the house it showed before.
			holder.mIm_housePic.setTag(R.id.image_view, null);
		}
		
		// Joined the same way as in HouseAdapter: region text, a space, then the address.
		holder.mTv_houseAddress.setText(house.getPCD(context) + " " + house.getHouseAddress());
		holder.mTv_houseAreaSize.setText(house.getHouseLayoutString() + " " + house.getHouseSize() + context.getResources().getString(R.string.unit_area));
		int count=house.getCount();
		// Appending "" turns the int into text. Passing the int alone would pick setText(int),
		// which treats the number as a string resource id.
		holder.mTv_houseCount.setText(count+"");
		return convertView;
	}

	class ViewHolder {
		
		private CircleImageView mIm_housePic;
		private TextView mTv_houseAddress;
		private TextView mTv_houseAreaSize;
		private TextView mTv_houseCount;
	}

	
}
