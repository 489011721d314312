/*
 * Searches renters that match a house listing, through an asynchronous GET to
 * iSearch/findMagdebrug.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 房主搜索租客
 */
public abstract class ScanTenantEngine extends BaseEngine {

    private static final String ACTION = "iSearch/findMagdebrug";

    /**
     * Takes the house id as a string, while the other house engines take it as an int.
     */
    public void execute(String houseId) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("houseId", houseId);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
