/*
 * Saves a renter's search request, with budget, move-in time, house type, keywords and area ids,
 * through an asynchronous POST to iMagdebrug/save.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;
import com.teltavo.hlgy.pojo.RentingMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加租客信息
 */
public abstract class AddRentEngine extends BaseEngine {

    public static final String ACTION = "iMagdebrug/save";

    public void execute(RentingMessage rentMessage) {
        Map<String, Object> params = new HashMap<String, Object>();
        // rentMessage.getUserInfo() must not be null, or this line throws a NullPointerException
        // before any request is sent.
        params.put("userId", "" + rentMessage.getUserInfo().getId());
        params.put("housePriceMax", "" + rentMessage.getHousePriceMax());
        params.put("inTime", "" + rentMessage.getInTime());
        params.put("houseTypeId", "" + rentMessage.getHouseTypeId());
        // keyWords and the area ids are put as they are, so a null value stays null instead of
        // becoming the text "null" like the prefixed fields.
        params.put("keyWords", rentMessage.getKeyWords());
        params.put("mapProvinceId", rentMessage.getMapProvinceId());
        params.put("mapCityId", rentMessage.getMapCityId());
        params.put("mapDistrictId", rentMessage.getMapDistrictId());
        doAsynPostRequest(AppConfig.HOST + ACTION, params);
    }

}
