/*
 * Changes a password by posting the phone number with the old and new passwords to
 * iLogReg/changePass asynchronously.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public abstract class ModifyPasswordEngine extends BaseEngine {

    private final String ACTION = "iLogReg/changePass";

    /**
     * The old password goes with the request, so the server can check it before applying the new
     * one.
     */
    public void execute(String phoneNum, String oldPassword, String newPassword) {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("phonenum", phoneNum);
        m.put("oldPassword", oldPassword);
        m.put("newPassword", newPassword);
        doAsynPostRequest(AppConfig.HOST + ACTION, m);
    }

}
