/*
 * Binds a WeChat openId to an app user through an asynchronous POST to iWechat/bind.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class BindWechatEngin extends BaseEngine {

    private static final String ACTION = "iWechat/bind";

    /**
     * Both values are sent as strings, with no null check.
     */
    public void execute(String userId, String openId) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("openId", openId);
        m.put("userId", userId);
        doAsynPostRequest(AppConfig.HOST + ACTION, m);
    }

}
