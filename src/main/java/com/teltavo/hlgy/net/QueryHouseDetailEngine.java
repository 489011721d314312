/*
 * Fetches the details of one house listing by id through an asynchronous GET to iHouse/getInfo.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 房主查询单个房源信息
 */
public abstract class QueryHouseDetailEngine extends BaseEngine {

    public static final String ACTION = "iHouse/getInfo";

    public void execute(int houseId) {
        Map<String, String> params = new HashMap<String, String>();
        // The integer id is sent as text, for example 42 becomes "42".
        params.put("houseId", "" + houseId);
        doAsynGetRequest(AppConfig.HOST + ACTION, params);
    }

}
