/*
 * Searches house listings that match a renter's saved request, through an asynchronous GET to
 * iSearch/findHouse.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 租客根据条件查询房源列表
 */
public abstract class ScanHouseHostEngin extends BaseEngine {

    private static String ACTION = "iSearch/findHouse";

    /**
     * Takes the id of the saved renter request, not a user id.
     */
    public void execute(String magdebrugId) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("magdebrugId", magdebrugId);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
