/*
 * Uploads a profile edit. The user's id, nickname, sex, birthday and signature go in as text. When
 * an avatar path is set, that file is attached under "myfile" before doAsynPostFile is called.
 */
package com.teltavo.hlgy.net;

import android.text.TextUtils;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;
import com.teltavo.hlgy.pojo.UserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class UpdateUserEngin extends BaseEngine {

	private final String ACTION = "iUserinfo/update";

	public void execute(UserInfo userInfo) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", userInfo.getId() + "");
		params.put("nickname", userInfo.getNickname());
		params.put("sex", userInfo.getSex());
		params.put("birthday", userInfo.getBirthday());
		params.put("signature", userInfo.getSignature());
		Map<String, File[]> filesMap = new HashMap<String, File[]>();
		// TextUtils.isEmpty treats null and "" alike; either way the file map stays empty and only
		// the text fields are sent.
		if (!TextUtils.isEmpty(userInfo.getImgUser())) {
			File[] files = { new File(userInfo.getImgUser()) };
			filesMap.put("myfile", files);
		}
		doAsynPostFile(AppConfig.HOST + ACTION, params, filesMap);
	}

}
