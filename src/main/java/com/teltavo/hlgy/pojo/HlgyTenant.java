/*
 * Data holder for a tenant's request. It records who posted it (userId, nickname, imgUser), an id
 * in magdebrugId, and the price ceiling, move-in time, house type and keywords. Beyond getters and
 * setters it has no behaviour. Unlike RentingMessage, it is not Serializable and carries no region
 * ids.
 */
package com.teltavo.hlgy.pojo;

public class HlgyTenant {
	private int userId;

	private int magdebrugId;

	private String nickname;

	private int housePriceMax;

	/**
	 * Stored as text with no parsing or format check.
	 */
	private String inTime;

	private int houseTypeId;

	private String keyWords;

	private String imgUser;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getMagdebrugId() {
		return magdebrugId;
	}

	public void setMagdebrugId(int magdebrugId) {
		this.magdebrugId = magdebrugId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getHousePriceMax() {
		return housePriceMax;
	}

	public void setHousePriceMax(int housePriceMax) {
		this.housePriceMax = housePriceMax;
	}

	public String getInTime() {
		return inTime;
	}

	public void setInTime(String inTime) {
		this.inTime = inTime;
	}

	public int getHouseTypeId() {
		return houseTypeId;
	}

	public void setHouseTypeId(int houseTypeId) {
		this.houseTypeId = houseTypeId;
	}

	public String getKeyWords() {
		return keyWords;
	}

	public void setKeyWords(String keyWords) {
		this.keyWords = keyWords;
	}

	public String getImgUser() {
		return imgUser;
	}

	public void setImgUser(String imgUser) {
		this.imgUser = imgUser;
	}

}
