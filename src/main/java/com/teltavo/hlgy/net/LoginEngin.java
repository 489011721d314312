/*
 * Logs a user in by posting the phone number and password to iLogReg/login asynchronously.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class LoginEngin extends BaseEngine {

    private final String ACTION = "iLogReg/login";

    /**
     * Both values are sent as they are, with no check for empty input.
     */
    public void execute(String phoneNum, String passWord) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("phonenum", phoneNum);
        m.put("password", passWord);
        doAsynPostRequest(AppConfig.HOST + ACTION, m);
    }

}
