/*
 * Checks a phone number together with an SMS code through an asynchronous GET to iLogReg/regCheck.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class CheckStateEngin extends BaseEngine {


    private static String ACTION = "iLogReg/regCheck";

    /**
     * The phone number goes under the lower-case key "phonenum", as in the other iLogReg engines.
     */
    public void execute(String phoneNum, String code) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("phonenum", phoneNum);
        m.put("code", code);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
