/*
 * Sends an edit of a house listing to the server as a multipart post. execute flattens an
 * HlgyHouse into string parameters and turns each local image path into a File. It then hands both
 * maps to the inherited doAsynPostFile. The class is abstract, so callers subclass it to receive
 * what BaseEngine delivers when the request finishes. Each call builds fresh maps and keeps no
 * state between calls.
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

public abstract class UpdateHouseEngine extends BaseEngine {

	/**
	 * Relative path that is appended to AppConfig.HOST to form the endpoint URL.
	 */
	private static String ACTION = "iHouse/updateInfo";

	public void execute(HlgyHouse hlgyHouse) {
		Map<String, String> params = new HashMap<String, String>();
		// Numbers are joined with "" so every map value is a String. On a String getter such as
		// houseInfo or depositFs, the same join turns null into the text "null".
		params.put("id", hlgyHouse.getHouseId() + ""); // ID
		params.put("rentalMode", hlgyHouse.getRentalMode() + ""); // 租房模式
		params.put("mapProvinceId", hlgyHouse.getMapProvinceId() + ""); // 所在省ID
		params.put("mapCityId", hlgyHouse.getMapCityId() + ""); // 所在市ID
		params.put("mapDistrictId", hlgyHouse.getMapDistrictId() + ""); // 所在区ID
		params.put("userId", hlgyHouse.getUserIdT() + ""); // T用户ID
		// houseAddress, roomNum and hallNum are put without the "" join, so a null getter result
		// goes into the map as null.
		params.put("houseAddress", hlgyHouse.getHouseAddress());// 详细地址
		params.put("houseBig", hlgyHouse.getHouseBig() + ""); // 空间大ID
		params.put("houseSmall", hlgyHouse.getHouseSmall() + ""); // 空间小ID
		params.put("hasLift", hlgyHouse.getHasLift() + ""); // 是否有电梯
		params.put("roomNum", hlgyHouse.getRoomNum()); // 几室
		params.put("hallNum", hlgyHouse.getHallNum()); // 几厅
		params.put("houseSize", hlgyHouse.getHouseSize() + ""); // 面积
		params.put("houseRenovation", hlgyHouse.getHouseRenovation() + ""); // 装潢ID
		params.put("housePrice", hlgyHouse.getHousePrice() + ""); // 房租
		params.put("houseInfo", hlgyHouse.getHouseInfo() + ""); // 房源描述
		params.put("depositFs", hlgyHouse.getDepositFs() + ""); // 押金

        // When StringUtil.isEmpty reports the count as empty, "1" is sent instead, so fenNums
        // always carries a value.
        if(StringUtil.isEmpty(hlgyHouse.getFenNums())){
            params.put("fenNums", "1"); // 滁州分租
        }else{
            params.put("fenNums", hlgyHouse.getFenNums()); // 滁州分租
        }
		params.put("themainPrice", hlgyHouse.getThemainPrice() + ""); // 滁州主租
		params.put("price1", hlgyHouse.getPrice1() + ""); // 一室半价格
		params.put("price2", hlgyHouse.getPrice2() + ""); // 两室单间价格
		params.put("price3", hlgyHouse.getPrice3() + ""); // 两室双间价格
		params.put("price4", hlgyHouse.getPrice4() + ""); // 三室单间价格

		// Logs the whole parameter set as one JSON object at error level under AppConfig.TAG
		// before the upload starts.
		Log.e(AppConfig.TAG, new JSONObject(params).toString());
		// 定义文件数组
		Map<String, File[]> filesMap = new HashMap<String, File[]>();
		// Images are optional: with no path list, filesMap stays empty and the post carries only
		// the text fields.
		if (hlgyHouse.getHousePaths() != null) {
			Logger.e("图片数量：" + hlgyHouse.getHousePaths().size());
			// Builds one File per path, in list order, all under the single key "myfiles". For
			// example, three paths give a three-element array, while an empty list still adds an
			// empty array under that key.
			File[] files = new File[hlgyHouse.getHousePaths().size()];
			for (int i = 0; i < hlgyHouse.getHousePaths().size(); i++) {
				files[i] = new File(hlgyHouse.getHousePaths().get(i));
			}
			filesMap.put("myfiles", files);
		}
		
		doAsynPostFile(AppConfig.HOST + ACTION, params, filesMap);
	}

}
