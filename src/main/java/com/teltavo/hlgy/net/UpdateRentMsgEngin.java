/*
 * Posts an edit of a renting request to the server. execute copies the id, price ceiling, move-in
 * time, house type, keywords and region ids of a RentingMessage into a map and sends it through
 * the inherited doAsynPostRequest.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;
import com.teltavo.hlgy.pojo.RentingMessage;

import java.util.HashMap;
import java.util.Map;

public abstract class UpdateRentMsgEngin extends BaseEngine {

	private static String ACTION = "iMagdebrug/updatemagInfo";

	public void execute(RentingMessage rentingMessage) {
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("id", rentingMessage.getId() + "");
		params.put("housePriceMax", rentingMessage.getHousePriceMax() + "");
		params.put("inTime", rentingMessage.getInTime());
		params.put("houseTypeId", rentingMessage.getHouseTypeId() + "");
		params.put("keyWords", rentingMessage.getKeyWords());
		// The region ids go in as boxed ints while the other numbers are stringified first; the
		// Object-typed map accepts both.
		params.put("mapProvinceId", rentingMessage.getMapProvinceId());
		params.put("mapCityId", rentingMessage.getMapCityId());
		params.put("mapDistrictId", rentingMessage.getMapDistrictId());

		doAsynPostRequest(AppConfig.HOST + ACTION, params);
	}

}
