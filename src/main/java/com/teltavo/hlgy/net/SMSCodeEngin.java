/*
 * Asks the server to send an SMS code to a phone number through an asynchronous GET to
 * iLogReg/regPre.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class SMSCodeEngin extends BaseEngine {

    private final String ACTION = "iLogReg/regPre";

    /**
     * The type argument is sent under the key "flag".
     */
    public void execute(String phoneNum, String type) {
        Map<String, String> m = new HashMap<String, String>();
        m.put("phonenum", phoneNum);
        m.put("flag", type);
        doAsynGetRequest(AppConfig.HOST + ACTION, m);
    }

}
