/*
 * Holds the pictures picked for upload as two parallel lists, local paths and bitmaps, which
 * addImage and clearImages keep in step. The grid shows one extra cell after them. With two
 * pictures, getCount returns 3: positions 0 and 1 show bitmaps, and position 2 shows the add icon,
 * for which getItem returns null. Neither mutator calls notifyDataSetChanged, so the caller must.
 */
package com.teltavo.hlgy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.teltavo.hlgy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picked pictures of a house to upload, followed by one add slot (position getImages().size()).
 */
public class HousePicAdapter extends BaseAdapter {
	/**
	 * Indices match bitmaps; getImages returns this live list itself.
	 */
	private List<String> paths = new ArrayList<String>();
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private LayoutInflater mInflater;

	public HousePicAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	public void addImage(String path, Bitmap bitmap) {
		paths.add(path);
		bitmaps.add(bitmap);
	}

	/**
	 * 图片的本地路径
	 */
	public List<String> getImages() {
		return paths;
	}

	public void clearImages() {
		paths.clear();
		bitmaps.clear();
	}

	public int getCount() {
		return paths.size() + 1;
	}

	public Object getItem(int position) {
		return position < paths.size() ? paths.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_upload_pic, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_pic);
		// Any position past the last bitmap is the add slot.
		if (position < bitmaps.size()) {
			image.setImageBitmap(bitmaps.get(position));
		} else {
			image.setImageResource(R.drawable.icon_addpic_unfocused);
		}
		return convertView;
	}
}
