/*
 * Fetches the comments written about a user through an asynchronous GET to
 * iComments/queryForUser2.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class QueryCommentEngine extends BaseEngine {


    private static final String ACTION = "iComments/queryForUser2";

    /**
     * The id goes under "userId2", the key AddCommentEngine uses for the user being rated.
     */
    public void execute(String userId) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("userId2", userId);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
