/*
 * Opens the URL, returns null unless the status is 200, and otherwise reads the whole body into
 * memory and decodes it as UTF-8; any exception is printed and yields null as well.
 */
package com.teltavo.hlgy.wx.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 微信接口的HTTPS请求
 */
public class HttpUtil {

	/**
	 * GET请求
	 * 
	 * @param url
	 * @return 返回内容，失败时为null
	 */
	public static String httpsGet(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The status is read before the stream is opened, so a non-200 answer returns null
			// without reading its body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Copies in 1 KB chunks until read returns -1 at the end of the stream.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
