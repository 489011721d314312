/*
 * Computes rows instead of storing them: the count comes from the range ends and each text is
 * built on demand from minValue plus the index.
 */
package com.teltavo.hlgy.widget.wheel.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：minValue到maxValue（含），按format格式化后接上单位label
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private int minValue;
	private int maxValue;
	private String format;
	private String label = "";

	/**
	 * The wheel draws the text itself, so the context is not needed.
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * 设置单位，如"年"，显示在每个数字后面
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// Both ends count: minValue 1 and maxValue 12 give 12 rows.
		return maxValue - minValue + 1;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Index 0 is minValue: with minValue 1990 and format "%d", index 5 shows "1995" followed
		// by the label.
		return String.format(format, minValue + index) + label;
	}
}
