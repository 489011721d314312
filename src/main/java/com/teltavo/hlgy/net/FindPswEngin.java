/*
 * Resets a forgotten password by posting the phone number, the new password and an SMS code to
 * iLogReg/updateNewPass.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class FindPswEngin extends BaseEngine {

    private static String ACTION = "iLogReg/updateNewPass";

    /**
     * Sends the same three keys as RegisterEngin, but to a different path.
     */
    public void execute(String phoneNum, String psw, String code) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("phonenum", phoneNum);
        m.put("password", psw);
        m.put("code", code);
        doAsynPostRequest(AppConfig.HOST + ACTION, m);
    }

}
