/*
 * Binds a caller-owned list of picture addresses to a grid, one picture per cell, with no add
 * slot. The cell count is the list size.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltavo.hlgy.R;
import com.teltavo.hlgy.util.ImageUtil;

import java.util.List;

/**
 * Read-only grid of a house's uploaded pictures, given as server paths or URLs.
 */
public class HousePicShowAdapter extends BaseAdapter {
	private List<String> urls;
	private LayoutInflater mInflater;

	public HousePicShowAdapter(Context context, List<String> urls) {
		this.urls = urls;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return urls.size();
	}

	public Object getItem(int position) {
		return urls.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_upload_pic, null);
		}
		// Each bind loads the address at this position into the cell through ImageUtil.loadBanner,
		// so a recycled cell always gets its new picture.
		ImageUtil.loadBanner(urls.get(position), (ImageView) convertView.findViewById(R.id.item_pic));
		return convertView;
	}
}
