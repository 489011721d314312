/*
 * Deletes one house listing by id through an asynchronous POST to iHouse/deleteHouse.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除房源
 */
public abstract class DeleteHouseEngine extends BaseEngine {

    public static final String ACTION = "iHouse/deleteHouse";

    public void execute(int houseId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The integer id is sent as text, for example 42 becomes "42".
        params.put("houseId", "" + houseId);
        doAsynPostRequest(AppConfig.HOST + ACTION, params);

    }

}
