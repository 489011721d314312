/*
 * Changes a house's rental state on the server. houseId and state are always sent, while inTime
 * and fenNums are added only when non-empty. The map is logged as JSON and then posted through
 * doAsynPostRequest.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;
import com.teltavo.hlgy.util.Logger;
import com.teltavo.hlgy.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class UpdateStateEngine extends BaseEngine {

	private static String ACTION = "iHouse/updateState";

	public void execute(int houseId, int state, String inTime, String fenNums) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("houseId", houseId + ""); // ID
		params.put("state", state + ""); // 出租状态
		// Skipping empty optional fields lets a caller change only the state by passing empty
		// strings.
		if (!StringUtil.isEmpty(inTime)) {
			params.put("inTime", inTime); // 入住时间
		}
		if (!StringUtil.isEmpty(fenNums)) {
			params.put("fenNums", fenNums); // 出租间数
		}
		Logger.e("修改出租状态：" + new JSONObject(params).toString());
		doAsynPostRequest(AppConfig.HOST + ACTION, params);
	}

}
