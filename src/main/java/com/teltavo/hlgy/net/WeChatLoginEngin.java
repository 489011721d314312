/*
 * Sends the open id, nickname, sex and avatar value from a WeChat sign-in to the server's check
 * endpoint as a plain asynchronous post.
 */
package com.teltavo.hlgy.net;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.core.BaseEngine;

import java.util.HashMap;
import java.util.Map;

public abstract class WeChatLoginEngin extends BaseEngine {

	private static final String ACTION = "iWechat/check";

	/**
	 * The arguments arrive as image, sex, nickname, openid, which is the reverse of the order they
	 * are put into the map.
	 */
	public void execute(String ImgUser, String sex, String nickName, String openid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("openId", openid);
		params.put("nickName", nickName);
		params.put("Sex", sex);
		params.put("ImgUser", ImgUser);

		doAsynPostRequest(AppConfig.HOST + ACTION, params);
	}

}
