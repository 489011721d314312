/*
 * Asks the server to add a friend link between two users, using an asynchronous POST to
 * iFriend/add.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class AddFriendEngin extends BaseEngine {


    private static final String ACTION = "iFriend/add";

    /**
     * Both ids are sent as they are, with no check for null or for equal ids.
     */
    public void execute(String userId1, String userId2) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("userId1", userId1);
        m.put("userId2", userId2);
        doAsynPostRequest(AppConfig.HOST + ACTION, m);
    }

}
