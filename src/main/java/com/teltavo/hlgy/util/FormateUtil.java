/*
 * Validates and reformats user-entered text. It checks phone numbers, passwords and nicknames,
 * formats a phone number for display with dashes, and converts a timestamp string to a
 * year-month-day form.
 */
package com.teltavo.hlgy.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
public class FormateUtil {

	public static boolean isMobileNO(String mobiles) {
		// String.matches needs the whole input to match: 11 digits, a leading 1, and a second
		// digit of 3, 5, 7 or 8. So "13812345678" passes and any 12-digit string fails.
		String telRegex = "[1][3578]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	public static boolean isPassword(String pass){
		String strPattern = "^[a-zA-Z0-9_]{6,16}$";
		Pattern p = Pattern.compile(strPattern);
		// Passing null throws NullPointerException; the whole string must be 6 to 16 letters,
		// digits or underscores.
		Matcher m = p.matcher(pass);
		return m.matches();
	}

	public static boolean isNickName(String ninckName){
		String strPattern="^[a-zA-Z0-9\\u4e00-\\u9fa5]{8,16}$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(ninckName);
		return m.matches();
	}

	public static String formatMobile(String mobile){

		// Splits the first 11 characters 3-4-4, so "13812345678" becomes "138-1234-5678".
		// Characters after the eleventh are dropped, shorter input is returned unchanged, and null
		// throws.
		if(mobile.length() >= 11){
			String fen1 = mobile.substring(0,3);
			String fen2 = mobile.substring(3, 7);
			String fen3 = mobile.substring(7, 11);
			mobile = fen1 + "-" + fen2 + "-" + fen3;
		}
		return mobile;
	}

	public static String formatTime(String time){

		String date = null;

		if (time == null) {
			date = null;
		} else {
			// 初始化Formatter的转换格式。
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy年MM月dd日");
			try {
				// Returns null for null input or for a string that does not begin in the
				// yyyy-MM-dd HH:mm:ss form. parse ignores any text after a valid prefix.
				date = formatter2.format(formatter.parse(time));
				System.out.println(date);

			} catch (ParseException e) {
				e.printStackTrace();
				date = null;
			}
		}

		return date;
	}
}
