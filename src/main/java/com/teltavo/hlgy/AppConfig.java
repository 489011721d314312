/*
 * Holds constants shared by the app, plus a few static fields that any class can change: the
 * server base URL built from two system properties, verification-code timing, token and user-info
 * endpoints, intent and JSON key strings, menu labels, and in-memory lists of tenants and houses.
 */
package com.teltavo.hlgy;

import com.easemob.chat.EMMessage;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.pojo.HlgyTenant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppConfig {
	public static final String BR_ACTION = "com.teltavo.hlgy.br";
	// The server's address: the settings hlgy.ip and hlgy.port, with the real server as default.
	private static final String IP = System.getProperty("hlgy.ip", "http://203.0.113.1");
	private static final String PORT = System.getProperty("hlgy.port", "8080");
	private static final String PROJECTName = "xinzuhui";
	/**
	 * HOST always ends in a separator, so callers append a relative path directly. For example,
	 * HOST + "upload/userimg/1447340555875.jpg" gives a full image address.
	 */
	public static final String HOST = IP + ":" + PORT + File.separator + PROJECTName + File.separator;
	public final static String TAG = "huliangongyu";
	public static EMMessage message = null;// 聊天内容提示
	/**
	 * 60 * 1000 = 60000 and 1 * 1000 = 1000, so the total time spans 60 intervals.
	 */
	public static final int MESSAGECODE_TOTALTIME = 60 * 1000;// 监听验证码总时间
	public static final int MESSGECODE_TAKTTIME = 1 * 1000;// 间隔时间
	/**
	 * Each endpoint ends in "?", so query parameters are appended straight after it.
	 */
	public static final String WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?";
	public static final String WX_USERINFO = "https://api.weixin.qq.com/sns/userinfo?";
	public static final String WX_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token?";
	public static final String TELNO = "phone_number";
	public static final String Code = "code";
	public static final String Type = "register";
	public static final String EnterType = "enter_type";
	public static final String distUserId = "dist_user_id";
	public static final String houseState = "house_state";
	public static final String UserId = "userId";//用户id
	public static final String HOUSEID = "HouseId";// 房屋Id
	public static final String roomNum = "roomNum"; // 总房间数
	public static final String fenNums = "fenNums"; // 分租信息
	public static final int maxPicNum = 10;// 最大图片数目
	/**
	 * Matches the "magdebrugId" field name in the tenant JSON that Gson maps.
	 */
	public static final String MAGDEBRUGID = "magdebrugId";
	public static final String[] AccountMenuList = new String[] {"房屋管理", "求租需求管理", "设置", "退出登录" };// 个人中心列表
	public static final int[] CHATMENU = new int[] {	R.drawable.btn_useraccount, // 个人中心
		R.drawable.btn_addcontact, R.drawable.btn_shield,
		R.drawable.btn_review, R.drawable.btn_report };
	public static final int[] CHATMORE = new int[] {
		R.drawable.camera,
		R.drawable.gallery,
		R.drawable.my_house};

	/**
	 * “房源”、“我的房源” 界面标识
	 */
	public static final String HOUSE = "house";
	//----------极光推送----------------
    public static final String KEY_MESSAGE = "jpush_message";
    public static final String KEY_EXTRAS = "jpush_extras";
    
    /**
     * Static and mutable, so whatever one class puts in these lists is seen by every other class
     * for as long as the class stays loaded.
     */
    public static List<HlgyTenant> tenants = new ArrayList<HlgyTenant>();// 租房者集合
    public static List<HlgyHouse> houses = new ArrayList<HlgyHouse>();// 房东集合
}
