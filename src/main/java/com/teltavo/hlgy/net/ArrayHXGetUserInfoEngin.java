/*
 * Fetches user info for several users in one asynchronous GET to iUserinfo/findList.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class ArrayHXGetUserInfoEngin extends BaseEngine {


    private static final String ACTION = "iUserinfo/findList";

    /**
     * Takes one string sent as the single "list" parameter. Any joining of several ids happens
     * before this call.
     */
    public void execute(String list) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("list", list);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
