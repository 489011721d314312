/*
 * Binds HlgyTenant records to list rows showing an avatar, a nickname and a one-line rental
 * request. Rows are recycled through a ViewHolder kept in the view tag. Each bind loads the avatar
 * from AppConfig.HOST plus the tenant's image path and builds the request text from the layout
 * table in RentLayoutDialog.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.pojo.HlgyTenant;
import com.teltavo.hlgy.util.ImageUtil;
import com.teltavo.hlgy.widget.CircleImageView;
import com.teltavo.hlgy.widget.dialog.RentLayoutDialog;

import java.util.List;

public class TenantAdapter extends BaseAdapter{

	private List<HlgyTenant> tenantList;
	private LayoutInflater mInflater;
	
	public TenantAdapter(List<HlgyTenant> tenantList,Context cxt){
		this.tenantList = tenantList;
		this.mInflater = LayoutInflater.from(cxt);
	}
	
	@Override
	public int getCount() {
		return tenantList.size();
	}

	@Override
	public Object getItem(int position) {
		return tenantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflate and cache the child views only when no recycled row is passed in. A recycled row
		// already carries its holder in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_tenant_list, null);
			holder.imageView = (CircleImageView) convertView.findViewById(R.id.tenantImg);
			holder.nickName = (TextView) convertView.findViewById(R.id.tenant_name);
			holder.tenantRequirement = (TextView)convertView.findViewById(R.id.tenant_requirement);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HlgyTenant tenant = tenantList.get(position);
		
		// getImgUser is appended directly to AppConfig.HOST, so it must be a path relative to that
		// host.
		ImageUtil.loadHeat(AppConfig.HOST + tenant.getImgUser(), holder.imageView);
		
		holder.nickName.setText(tenant.getNickname());
		
		// houseTypeId is treated as 1-based: id 1 reads layout[0]. An id below 1 or above the
		// array length throws. The parts are the layout, the max price followed by "以下", and the
		// keywords, separated by tabs.
		holder.tenantRequirement.setText("求租：" + 
						RentLayoutDialog.layout[tenant.getHouseTypeId() - 1] + "\t" +
						tenant.getHousePriceMax() + "以下" + "\t" + 
						tenant.getKeyWords());
		return convertView;
	}

	
	/**
	 * Holds the row's child views between binds.
	 */
	class ViewHolder{
		CircleImageView imageView;
		TextView nickName;
		TextView tenantRequirement;
	}
}
