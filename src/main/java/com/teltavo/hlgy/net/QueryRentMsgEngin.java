/*
 * Fetches a user's renter search records through an asynchronous GET to iMagdebrug/findId.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询租客信息
 */
public abstract class QueryRentMsgEngin extends BaseEngine {

    private static String ACTION = "iMagdebrug/findId";

    /**
     * The user id is sent under "userId", even though the path name suggests a lookup by record.
     */
    public void execute(String userId) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("userId", userId);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
