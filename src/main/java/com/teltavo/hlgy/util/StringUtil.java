package com.teltavo.hlgy.util;

/**
 * 字符串工具类
 */
public class StringUtil {

	/**
	 * null or "" counts as empty; whitespace does not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
