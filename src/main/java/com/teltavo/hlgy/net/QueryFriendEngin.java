/*
 * Fetches a user's friend list through an asynchronous GET to iFriend/find.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class QueryFriendEngin extends BaseEngine {


    private static final String ACTION = "iFriend/find";

    /**
     * Builds the same request as FriendListEngin: the id goes under the key userId1.
     */
    public void execute(String userId) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("userId1", userId);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
