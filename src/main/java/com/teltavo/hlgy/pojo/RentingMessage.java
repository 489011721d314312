/*
 * Renting request that UpdateRentMsgEngin sends. It carries an id, price ceiling, move-in time,
 * house type, keywords, three region ids and the poster's UserInfo. It is Serializable with a
 * fixed version id. Serializing an instance also writes a non-null userInfo, which then has to be
 * Serializable itself.
 */
package com.teltavo.hlgy.pojo;

import java.io.Serializable;

public class RentingMessage implements Serializable {
	private static final long serialVersionUID = -6919461967497580385L;
	private int id;

	/**
	 * Only read locally; UpdateRentMsgEngin does not send it.
	 */
	private UserInfo userInfo;

	private int housePriceMax;

	private String inTime;

	/**
	 * Starts at 1 rather than 0, so a message built without setting a type sends houseTypeId 1.
	 */
	private int houseTypeId = 1;

	private String keyWords;

	/**
	 * These ids default to 0 when never set, and UpdateRentMsgEngin sends them unchanged.
	 */
	private int mapProvinceId;
	private int mapCityId;
	private int mapDistrictId;

	public int getMapProvinceId() {
		return mapProvinceId;
	}

	public void setMapProvinceId(int mapProvinceId) {
		this.mapProvinceId = mapProvinceId;
	}

	public int getMapCityId() {
		return mapCityId;
	}

	public void setMapCityId(int mapCityId) {
		this.mapCityId = mapCityId;
	}

	public int getMapDistrictId() {
		return mapDistrictId;
	}

	public void setMapDistrictId(int mapDistrictId) {
		this.mapDistrictId = mapDistrictId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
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

}
