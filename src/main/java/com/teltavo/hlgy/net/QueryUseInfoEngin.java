/*
 * Fetches one user's profile through an asynchronous GET to iUserinfo/findOne.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class QueryUseInfoEngin extends BaseEngine {


    private static String ACTION = "iUserinfo/findOne";

    /**
     * Sends a single id, while ArrayHXGetUserInfoEngin fetches several users at once.
     */
    public void execute(String userId) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("userId", userId);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
