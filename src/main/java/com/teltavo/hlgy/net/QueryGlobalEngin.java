/*
 * Fetches a user's average comment rating through an asynchronous GET to iComments/getAvgComments.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class QueryGlobalEngin extends BaseEngine {


    private static final String ACTION = "iComments/getAvgComments";

    /**
     * The integer id becomes text, for example 7 becomes "7", and is sent under "userId2".
     */
    public void execute(int userId2) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("userId2", userId2 + "");
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
