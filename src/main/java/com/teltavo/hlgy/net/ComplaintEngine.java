/*
 * Reports one user to the server with a free-text reason, using an asynchronous POST to
 * iReport/add.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;
import com.teltavo.hlgy.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 举报
public abstract class ComplaintEngine extends BaseEngine {
    public static final String ACTION = "iReport/add";

    public void execute(int srcUserId, int distUserId, String info) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The ids are turned into strings here, while AddCommentEngine sends the same keys as
        // integers.
        params.put("userid1", "" + srcUserId);
        params.put("userid2", "" + distUserId);
        params.put("info", info);
        // Logs the parameters as JSON at error level before sending.
        Logger.e(new JSONObject(params).toString());
        doAsynPostRequest(AppConfig.HOST + ACTION, params);

    }

}
