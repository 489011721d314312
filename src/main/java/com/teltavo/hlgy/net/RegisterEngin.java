/*
 * Registers a new account by posting the phone number, password and SMS code to iLogReg/reg
 * asynchronously.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class RegisterEngin extends BaseEngine {

    private final String ACTION = "iLogReg/reg";

    /**
     * The code is normally the one requested through SMSCodeEngin and checked through
     * CheckStateEngin.
     */
    public void execute(String phoneNum, String passWord, String code) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("phonenum", phoneNum);
        m.put("password", passWord);
        m.put("code", code);
        doAsynPostRequest(AppConfig.HOST + ACTION, m);
    }

}
