package com.teltavo.hlgy.util;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Json解析工具类
 */
public class GsonUtil {

	private static Gson gson = new Gson();

	/**
	 * 将json字符串转成对象
	 */
	public static <T> T GsonToBean(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	/**
	 * 将json数组转成list. The list can be changed; null or "" gives null.
	 */
	public static <T> List<T> stringToArray(String json, Class<T[]> cls) {
		if (StringUtil.isEmpty(json)) {
			return null;
		}
		T[] array = gson.fromJson(json, cls);
		return new ArrayList<T>(Arrays.asList(array));
	}
}
