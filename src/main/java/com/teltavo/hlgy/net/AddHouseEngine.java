/*
 * Uploads a landlord's new house listing. It copies the fields of an HlgyHouse into text form
 * parameters and turns its photo paths into files. Both go to iHouse/save as one asynchronous
 * multipart POST. The class is abstract, so it is used through a subclass.
 */
package com.teltavo.hlgy.net;

import android.util.Log;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;
import com.teltavo.hlgy.pojo.HlgyHouse;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 房主添加房屋
 */
public abstract class AddHouseEngine extends BaseEngine {

    private static String ACTION = "iHouse/save";

    public void execute(HlgyHouse house) {
        Map<String, String> params = new HashMap<String, String>();
        // The "" + prefix turns each value into text. If a getter returns a null object, the
        // server receives the string "null".
        params.put("rentalMode", "" + house.getRentalMode());
        params.put("mapProvinceId", "" + house.getMapProvinceId());
        params.put("mapCityId", "" + house.getMapCityId());
        params.put("mapDistrictId", "" + house.getMapDistrictId());
        params.put("userId", "" + house.getUserIdT());
        // houseAddress, roomNum and hallNum are put directly without the prefix, so a null here
        // stays null in the map.
        params.put("houseAddress", house.getHouseAddress());
        params.put("houseBig", "" + house.getHouseBig());
        params.put("houseSmall", "" + house.getHouseSmall());
        params.put("hasLift", "" + house.getHasLift());
        params.put("roomNum", house.getRoomNum());
        params.put("hallNum", house.getHallNum());
        // houseTypeId is always sent as 1, whatever the house object holds.
        params.put("houseTypeId", "1");
        params.put("houseSize", "" + house.getHouseSize());
        params.put("houseRenovation", "" + house.getHouseRenovation());
        params.put("housePrice", "" + house.getHousePrice());
        params.put("houseInfo", "" + house.getHouseInfo());
        params.put("depositFs", "" + house.getDepositFs());
        // When StringUtil.isEmpty reports fenNums as empty, "1" is sent instead, so the field is
        // never blank.
        if (StringUtil.isEmpty(house.getFenNums())) {
            params.put("fenNums", "1");
        } else {
            params.put("fenNums", house.getFenNums());
        }
        params.put("themainPrice", "" + house.getThemainPrice());
        params.put("price1", "" + house.getPrice1());
        params.put("price2", "" + house.getPrice2());
        params.put("price3", "" + house.getPrice3());
        params.put("price4", "" + house.getPrice4());
        // Logs the text parameters as JSON before the upload.
        Log.e(AppConfig.TAG, new JSONObject(params).toString());
        Map<String, File[]> map = new HashMap<String, File[]>();
        // With no photo paths, the file map stays empty and only the text fields are posted.
        if (house.getHousePaths() != null) {
            Logger.e("图片数量：" + house.getHousePaths().size());
            // Each path becomes a File in the same order as the list. Whether the file exists is
            // not checked here.
            File[] images = new File[house.getHousePaths().size()];
            for (int i = 0; i < house.getHousePaths().size(); i++) {
                images[i] = new File(house.getHousePaths().get(i));
            }
            // All images travel under the single key "myfiles".
            map.put("myfiles", images);
        }
        // Uses the file-posting helper rather than doAsynPostRequest, because the request carries
        // files as well as fields.
        doAsynPostFile(AppConfig.HOST + ACTION, params, map);
    }
}
