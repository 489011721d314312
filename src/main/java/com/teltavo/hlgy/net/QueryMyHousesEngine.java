package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询用户发布的房源
 */
public abstract class QueryMyHousesEngine extends BaseEngine {

    public static final String ACTION = "iHouse/findList";

    /**
     * Fetches the houses of one user; the int id is sent as a decimal query string.
     */
    public void execute(int userId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        doAsynGetRequest(AppConfig.HOST + ACTION, params);
    }

}
