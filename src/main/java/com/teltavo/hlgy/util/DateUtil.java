/*
 * Computes month lengths with Calendar.
 */
package com.teltavo.hlgy.util;

import java.util.Calendar;

/**
 * 日期工具类
 */
public class DateUtil {

	/**
	 * 获取某年某月的天数, month from 1 to 12.
	 */
	public static int getDayCount(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months start at 0, so month 2 becomes 1, and February of a leap year gives 29.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
