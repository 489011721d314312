/*
 * Removes a renter's search request through an asynchronous POST to iMagdebrug/updateisUsed.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除租客信息
 */
public abstract class DeleteRentMsgEngin extends BaseEngine {

    private static String ACTION = "iMagdebrug/updateisUsed";

    /**
     * The record id is sent under "magdebrugId", the same key ScanHouseHostEngin uses for its
     * search.
     */
    public void execute(String magdebrugId) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("magdebrugId", magdebrugId);
        doAsynPostRequest(AppConfig.HOST + ACTION, m);
    }

}
