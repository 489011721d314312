package com.teltavo.hlgy.widget.wheel.adapter;

import android.content.Context;

/**
 * 数组数据的滚轮适配器，每项显示元素的toString()
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private T[] items;

	/**
	 * The wheel draws the text itself, so the context is not needed.
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public CharSequence getItemText(int index) {
		return items[index].toString();
	}
}
