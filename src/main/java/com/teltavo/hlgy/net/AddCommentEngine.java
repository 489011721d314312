/*
 * Sends one user's rating comment about another user to the server. It does this with an
 * asynchronous POST to AppConfig.HOST plus the iComments/add path. The class is abstract, so it is
 * used through a subclass.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;
import com.teltavo.hlgy.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加评价
 */
public abstract class AddCommentEngine extends BaseEngine {

    public static final String ACTION = "iComments/add";

    public void execute(int srcUserId, int distUserId, String content, int marking) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The ids and marking go in as integers, unlike ComplaintEngine, which turns the same
        // userid1 and userid2 keys into strings.
        params.put("userid1", srcUserId);
        params.put("userid2", distUserId);
        params.put("content", content);
        params.put("marking", marking);
        // Logs the parameters as JSON at error level before the request is sent.
        Logger.e("添加评价的参数：" + new JSONObject(params).toString());
        doAsynPostRequest(AppConfig.HOST + ACTION, params);

    }

}
