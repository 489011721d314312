/*
 * Persists the logged-in user's profile and two app-wide flags in private SharedPreferences.
 * saveLoginInfo writes every UserInfo field as a string into the file named by USER_INFO.
 * getLoginInfo rebuilds a UserInfo from that file, using defaults for missing keys, and
 * clearLoginInfo wipes it. The first-launch and push flags each live in their own file, named
 * after their single key, so clearing login data leaves them alone. Every write uses commit(), so
 * the data is on disk when the call returns.
 */
package com.teltavo.hlgy.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teltavo.hlgy.pojo.UserInfo;

public class AppCache {

	/**
	 * Keys within the USER_INFO preferences file; USER_INFO itself is the file name, not a key.
	 */
	public static final String USER_ID = "userId",
							   PHONEName = "phoneName",
							   PASSWORD = "password",
							   BRITHDAY = "brithday",
							   NICKNAME = "nickname",
							   SIGNATURE = "signature",
							   USERTYPE = "userType",
							   USER_INFO = "userInfo",
							   USER_SEX = "sex",
							   IMGUSER = "imgUser",
							   PRELOGINTIME = "preLoginTime",
							   WECHATNUMBER = "wechatNum",
							   JIFEN = "jifen",
							   QZCOUNT = "QZcount",
							   PINGLUN = "Pinglun",
							   FBCOUNT = "FBcount",
			                   HXPASSWORD = "hxPassWord",
			                   HXUSERNAME = "hxName";
	/**
	 * Each string serves both as a preferences file name and as the boolean key inside that file.
	 */
	private static final String isFirstLaunch = "first_launch",
								pushState = "on";
	public static void saveLoginInfo(Context context, UserInfo userInfo) {
		SharedPreferences sharedPre = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		// The id is stored as text, and getLoginInfo parses it back with Integer.parseInt.
		editor.putString(USER_ID, userInfo.getId() + "");
		editor.putString(PHONEName, userInfo.getPhoneNumber());
		editor.putString(PASSWORD, userInfo.getPassword());
		editor.putString(BRITHDAY, userInfo.getBirthday());
		editor.putString(NICKNAME, userInfo.getNickname());
		editor.putString(SIGNATURE, userInfo.getSignature());
		editor.putString(PRELOGINTIME, userInfo.getPreLoginTime());
		editor.putString(WECHATNUMBER, userInfo.getWechatNumber());
		editor.putString(USERTYPE, userInfo.getUserType());
		editor.putString(USER_SEX, userInfo.getSex());
		editor.putString(IMGUSER, userInfo.getImgUser());
		editor.putString(JIFEN, userInfo.getJifen());
		editor.putString(QZCOUNT, userInfo.getQznumber());
		editor.putString(PINGLUN, userInfo.getPinglun());
		editor.putString(FBCOUNT, userInfo.getFbnumber());
		editor.putString(HXUSERNAME, userInfo.getHxUsername());
		editor.putString(HXPASSWORD, userInfo.getHxPassword());
		editor.commit();
	}

	public static UserInfo getLoginInfo(Context context) {
		UserInfo userInfo = new UserInfo();
		SharedPreferences sharedPre = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		// With nothing saved, the default "0" gives id 0 and every string field comes back empty.
		// A stored id that is not a plain integer makes parseInt throw NumberFormatException.
		userInfo.setId(Integer.parseInt(sharedPre.getString(USER_ID,"0")));
		userInfo.setPhoneNumber(sharedPre.getString(PHONEName, ""));
		userInfo.setBirthday(sharedPre.getString(BRITHDAY, ""));
		userInfo.setImgUser(sharedPre.getString(IMGUSER, ""));
		userInfo.setSex(sharedPre.getString(USER_SEX, ""));
		userInfo.setNickname(sharedPre.getString(NICKNAME, ""));
		userInfo.setPassword(sharedPre.getString(PASSWORD, ""));
		userInfo.setPhoneNumber(sharedPre.getString(PHONEName, ""));
		userInfo.setPreLoginTime(sharedPre.getString(PRELOGINTIME, ""));
		userInfo.setSignature(sharedPre.getString(SIGNATURE, ""));
		userInfo.setWechatNumber(sharedPre.getString(WECHATNUMBER, ""));
		userInfo.setUserType(sharedPre.getString(USERTYPE, ""));
		userInfo.setQznumber(sharedPre.getString(QZCOUNT, ""));
		userInfo.setFbnumber(sharedPre.getString(FBCOUNT, ""));
		userInfo.setPinglun(sharedPre.getString(PINGLUN, ""));
		userInfo.setJifen(sharedPre.getString(JIFEN, ""));
		userInfo.setHxUsername(sharedPre.getString(HXUSERNAME, ""));
		userInfo.setHxPassword(sharedPre.getString(HXPASSWORD, ""));
		return userInfo;
	}
	public static void clearLoginInfo(Context context){
		SharedPreferences sharedPre = context.getSharedPreferences(USER_INFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		// Removes every key in the USER_INFO file, so the next getLoginInfo returns id 0 and empty
		// fields.
		editor.clear();
		editor.commit();
	}

	public static boolean isFirstLaunch(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences(isFirstLaunch,
				Context.MODE_PRIVATE);
		// Defaults to true until setFirstLaunch stores a value.
		return sharedPre.getBoolean(isFirstLaunch, true);
	}
	public static void setFirstLaunch(Context context, boolean isFirst) {
		SharedPreferences sharedPre = context.getSharedPreferences(isFirstLaunch,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putBoolean(isFirstLaunch, isFirst);
		editor.commit();
	}
	//设置Push开关状态
	public static void setPushSate(Context context, boolean ON) {
		SharedPreferences sharedPre = context.getSharedPreferences(pushState,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putBoolean(pushState, ON);
		editor.commit();
	}

	public static boolean getPushSate(Context context) {
		SharedPreferences sharedPre = context.getSharedPreferences(pushState,
				Context.MODE_PRIVATE);
		// Push counts as on until setPushSate stores false.
		return sharedPre.getBoolean(pushState, true);
	}
}
