/*
 * Shows one drawable per cell from a fixed array of resource ids. The cell count is the array
 * length, and each position maps straight to the id at that index.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltavo.hlgy.R;

/**
 * One icon per cell of the chat menu; the position is the index into icons.
 */
public class ChatMenuAdapter extends BaseAdapter {
	/**
	 * Drawable resource ids; getItem returns the boxed int at a position.
	 */
	private int[] icons;
	private LayoutInflater mInflater;

	public ChatMenuAdapter(int[] icons, Context context) {
		this.icons = icons;
		this.mInflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return icons.length;
	}

	public Object getItem(int position) {
		return icons[position];
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled cell keeps its inflated layout and only its image changes, so every position sets
	 * its resource again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_popchatmenu, null);
		}
		ImageView icon = (ImageView) convertView.findViewById(R.id.im_item);
		icon.setImageResource(icons[position]);
		return convertView;
	}
}
