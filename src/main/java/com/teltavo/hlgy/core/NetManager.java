package com.teltavo.hlgy.core;

import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description: 基于HttpClient的网络请求类. Every request is sent as UTF-8, and each returns the
 * body text, or null when the server answers with a status other than 200.
 */
public class NetManager {

	private static NetManager instance;
	private CloseableHttpClient httpClient;

	private NetManager() {
		// Only plain http is registered: the default https setup clashes with the older
		// httpclient SSL classes in Android's framework.
		PoolingHttpClientConnectionManager connManager = new PoolingHttpClientConnectionManager(
				RegistryBuilder.<ConnectionSocketFactory> create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		httpClient = HttpClients.custom().setConnectionManager(connManager).build();
	}

	public static synchronized NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	/**
	 * GET请求, the parameters appended as a query string
	 */
	public String sendGetRequest(String url, Map<String, String> parmMap) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : parmMap.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), valueOf(entry.getValue())));
		}
		return execute(new HttpGet(url + "?" + URLEncodedUtils.format(pairs, Consts.UTF_8)));
	}

	/**
	 * POST请求, the parameters sent as a form
	 */
	public String sendPostRequest(String url, Map<String, Object> parmMap) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, Object> entry : parmMap.entrySet()) {
			pairs.add(new BasicNameValuePair(entry.getKey(), valueOf(entry.getValue())));
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(pairs, Consts.UTF_8));
		return execute(post);
	}

	/**
	 * 上传文件: a multipart form with the text fields and each file under its key
	 */
	public String postFile(String url, Map<String, String> params, Map<String, File[]> files)
			throws IOException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(Consts.UTF_8);
		ContentType textType = ContentType.create("text/plain", Consts.UTF_8);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			builder.addTextBody(entry.getKey(), valueOf(entry.getValue()), textType);
		}
		if (files != null) {
			for (Map.Entry<String, File[]> entry : files.entrySet()) {
				for (File file : entry.getValue()) {
					builder.addBinaryBody(entry.getKey(), file);
				}
			}
		}
		HttpPost post = new HttpPost(url);
		post.setEntity(builder.build());
		return execute(post);
	}

	/**
	 * 下载文件, the caller reads the returned entity; null on a failed request
	 */
	public HttpEntity doDownloadFile(String url) {
		try {
			CloseableHttpResponse response = httpClient.execute(new HttpGet(url));
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return response.getEntity();
			}
			response.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private String execute(HttpUriRequest request) throws IOException {
		CloseableHttpResponse response = httpClient.execute(request);
		try {
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return EntityUtils.toString(response.getEntity(), Consts.UTF_8);
		} finally {
			response.close();
		}
	}

	/** A missing value goes as "" rather than "null". */
	private static String valueOf(Object value) {
		return value == null ? "" : value.toString();
	}
}
