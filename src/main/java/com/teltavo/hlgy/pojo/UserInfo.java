/*
 * Profile of an app user as the server sends it, Serializable so it can be stored or passed
 * between components. Gson fills it from JSON, and the profile manager writes it to the login
 * cache. The chat list and notifier read its nickname, avatar and hx user name. Apart from id,
 * values such as counts and codes are kept as strings exactly as received.
 */
package com.teltavo.hlgy.pojo;

import java.io.Serializable;

/**
 * 用户信息, as the server sends it (see UserTempInfo for the chat list rows). Only the accessors
 * the app uses are here; Gson fills every field.
 */
public class UserInfo implements Serializable {
	/**
	 * Fixed version id, so stored instances still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Server user id; the profile request sends it as a decimal string, so id 42 goes out as "42".
	 */
	private int id;
	private String phoneNumber;
	private String userName;
	private String wechatNumber;
	private String wechatName;
	private String qznumber;// 求租数
	private String identityName;
	private String identityNumber;
	private String jifen;// 金豆
	private String pinglun;// 评论数
	private String fbnumber;// 发布房源数
	/**
	 * May be null: the contact list then shows "房客", and the notifier falls back to the sender's
	 * hx user name, as it also does for an empty nickname.
	 */
	private String nickname;
	/**
	 * The adapters prefix this value with AppConfig.HOST to form the avatar address.
	 */
	private String imgUser;// 头像路径
	private String sex;// 性别：1-男，0-女
	private String birthday;
	private String mapProvinceId;
	private String mapCityId;
	private String mapDistrictId;
	private String signature;// 个性签名
	/**
	 * ConversationAdapter opens the chat conversation named by this value, so a wrong or null name
	 * shows another conversation or none.
	 */
	private String hxUsername;// 环信用户名
	private String hxPassword;// 环信密码
	private String password;
	private String state;// 状态：1-正常，2-禁号
	private String userType;// 用户类型：1-客户，2-经济人
	private String preLoginTime;// 上次登录时间

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getWechatNumber() {
		return wechatNumber;
	}

	public void setWechatNumber(String wechatNumber) {
		this.wechatNumber = wechatNumber;
	}

	public String getQznumber() {
		return qznumber;
	}

	public void setQznumber(String qznumber) {
		this.qznumber = qznumber;
	}

	public String getJifen() {
		return jifen;
	}

	public void setJifen(String jifen) {
		this.jifen = jifen;
	}

	public String getPinglun() {
		return pinglun;
	}

	public void setPinglun(String pinglun) {
		this.pinglun = pinglun;
	}

	public String getFbnumber() {
		return fbnumber;
	}

	public void setFbnumber(String fbnumber) {
		this.fbnumber = fbnumber;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImgUser() {
		return imgUser;
	}

	public void setImgUser(String imgUser) {
		this.imgUser = imgUser;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getHxUsername() {
		return hxUsername;
	}

	public void setHxUsername(String hxUsername) {
		this.hxUsername = hxUsername;
	}

	public String getHxPassword() {
		return hxPassword;
	}

	public void setHxPassword(String hxPassword) {
		this.hxPassword = hxPassword;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPreLoginTime() {
		return preLoginTime;
	}

	public void setPreLoginTime(String preLoginTime) {
		this.preLoginTime = preLoginTime;
	}
}
