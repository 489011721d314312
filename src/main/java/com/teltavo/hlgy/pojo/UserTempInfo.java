/*
 * Mutable record of a user's details with public fields and no methods. It covers contact and
 * WeChat ids, identity data, points, rating, profile fields, chat-service login, account status
 * and type, message counts and an EMMessage. Unlike HlgyHouse, the region ids are kept as Strings
 * here.
 */
package com.teltavo.hlgy.pojo;

import com.easemob.chat.EMMessage;

public class UserTempInfo {
	public int id;
	public String phoneNumber;
	public String userName;
	public String wechatNumber;
	public String wechatName;
	public String qznumber;
	public int UnreadMsgCount;// 未读消息数
	public int MsgCount;// 消息总数

	public String identityName;
	public String identityNumber;
	public String jifen; // 金豆
	public String pinglun; // 经纪人平论1，2，3
	public String fbnumber; // 经济人发布房源数
	public String nickname; // 头像、性别、昵称、地址、生日、个性签名
	public String imgUser;
	public String sex;
	public String birthday;
	public String mapProvinceId;
	public String mapCityId;
	public String mapDistrictId;
	public String signature;

	public String hxUsername;// 环信用户名
	public String hxPassword;// 环信密码

	public String password;
	public String state;// 状态：1-正常，2-禁号
	public String userType;// 用户类型：1-客户，2-经济人

	public String preLoginTime;// 上次登录时间
	public EMMessage emMessage;
}
