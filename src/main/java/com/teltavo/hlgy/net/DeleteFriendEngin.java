/*
 * Removes the friend link between two users through an asynchronous POST to iFriend/del.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class DeleteFriendEngin extends BaseEngine {


    private static final String ACTION = "iFriend/del";

    /**
     * Uses the same userId1 and userId2 keys as AddFriendEngin, so the two requests mirror each
     * other.
     */
    public void execute(String userId1, String userId2) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("userId1", userId1);
        m.put("userId2", userId2);
        doAsynPostRequest(AppConfig.HOST + ACTION, m);
    }

}
