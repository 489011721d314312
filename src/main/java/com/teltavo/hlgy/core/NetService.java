/*
 * Runs HTTP GET, POST and multipart file uploads through NetManager. The async variants run on the
 * executor from ThreadManager and post the response string to the ResultListener on the Handler's
 * thread. The synchronous variants print any exception and return null, so a listener receives
 * null for a failed request. doDownloadFile runs on the caller's thread, streams the body to a
 * file and reports progress. The no-argument constructor leaves the handler, listener and executor
 * null, so only the synchronous methods and doDownloadFile work on an instance built that way.
 */
package com.teltavo.hlgy.core;

import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.apache.http.HttpEntity;

/**
 * @Description: 网络请求及文件下载服务类
 */
public class NetService {
	/**
	 * Created with new Handler() in the constructor, so it posts to the constructing thread's
	 * Looper.
	 */
	private Handler handler;
	private ResultListener resultListener;
	// 定义线程池,优化网络数据访问
	private ExecutorService mExecutor;

	public NetService() {
	}

	public NetService(ResultListener resultListener) {
		handler = new Handler();
		this.resultListener = resultListener;
		mExecutor = ThreadManager.getInstance().getExecutorService();
	}

	/**
	 * 异步获得数据 Get请求，结果回调到主线程
	 *
	 * @param url
	 * @param parmMap
	 *            参数
	 */
	public void doAsynGetRequest(final String url, final Map<String, String> parmMap) {
		// The request runs on a pool thread, and its result, null on failure, is handed to
		// sendToMain.
		mExecutor.submit(new Runnable() {
			@Override
			public void run() {
				String retContent = doGetRequest(url, parmMap);
				sendToMain(retContent);
			}
		});
	}

	/**
	 * 获得数据 Get请求
	 *
	 * @param url
	 * @param parmMap
	 *            参数
	 * @return 返回字符串
	 */
	public String doGetRequest(final String url, final Map<String, String> parmMap) {
		// Stays null if NetManager throws.
		String retContent = null;
		try {
			retContent = NetManager.getInstance().sendGetRequest(url, parmMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retContent;
	}

	/**
	 * 异步获得数据 POST请求，结果回调到主线程
	 *
	 * @param url
	 * @param parmMap
	 *            参数
	 */
	public void doAsynPostRequest(final String url, final Map<String, Object> parmMap) {
		mExecutor.submit(new Runnable() {
			@Override
			public void run() {
				String retContent = doPostRequest(url, parmMap);
				sendToMain(retContent);
			}
		});
	}

	/**
	 * 获得数据 POST请求
	 *
	 * @param url
	 * @param parmMap
	 *            参数
	 * @return 返回字符串
	 */
	public String doPostRequest(final String url, final Map<String, Object> parmMap) {
		String retContent = null;
		try {
			retContent = NetManager.getInstance().sendPostRequest(url, parmMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retContent;
	}

	/**
	 * 上传数据文件
	 * 
	 * @param urlString
	 *            上传文件的Action,或者Servlet
	 * @param params
	 *            上传的表单数据
	 * @param files
	 *            文件的key 与files对应
	 * @return 返回信息
	 */
	public String doPostFile(final String urlString, final Map<String, String> params, final Map<String, File[]> files) {
		String retContent = null;
		try {
			retContent = NetManager.getInstance().postFile(urlString, params, files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retContent;
	}

	/**
	 * 上传数据文件
	 * 
	 * @param urlString
	 *            上传文件的Action,或者Servlet
	 * @param params
	 *            上传的表单数据
	 * @param files
	 *            文件的key 与files对应
	 */
	public void doAsynPostFileRequest(final String urlString, final Map<String, String> params, final Map<String, File[]> files) {
		mExecutor.submit(new Runnable() {
			@Override
			public void run() {
				String retContent = doPostFile(urlString, params, files);
				sendToMain(retContent);
			}
		});
	}

	/**
	 * 使用HttpClient实现文件下载
	 *
	 * @param sUrl
	 * @param savePath
	 * @param listener
	 */
	public File doDownloadFile(String sUrl, String savePath, DownloadListener listener) {
		// A null entity skips everything and returns null without calling the listener.
		HttpEntity entity = NetManager.getInstance().doDownloadFile(sUrl);
		try {
			if (entity != null) {
				long totalLength = entity.getContentLength();
				// Reported once, before any bytes are read.
				listener.onTotalLength(totalLength);
				File file = new File(savePath);
				String parent = file.getParent();
				File fileParent = new File(parent);
				// Creates missing parent directories so the FileOutputStream can open the path.
				if (!fileParent.exists()) {
					fileParent.mkdirs();
				}

				FileOutputStream fos = new FileOutputStream(file);
				InputStream is = entity.getContent();

				// The body is copied in chunks of up to 1024 bytes.
				byte[] buffer = new byte[1024];
				int len;
				long lengthSum = 0; // 已读length
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					lengthSum += len;
					// 当前百分比
					int percentage = (int) ((float) lengthSum / totalLength * 100);
					// Called once per chunk with the running byte count and percentage.
					listener.onDownloadLength(lengthSum, percentage);
				}
				fos.flush();
				fos.close();
				is.close();
				return file;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The listener is checked when the posted task runs, not when it is posted.
	 */
	private void sendToMain(final String retContent) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (resultListener != null) {
					resultListener.onNetResult(retContent);
				}
			}
		});
	}

	/**
	 * Receives each async response, or null on failure, on the Handler's thread.
	 */
	public interface ResultListener {
		void onNetResult(String retContent);
	}

	/**
	 * @Description: 下载进度监听接口
	 */
	public interface DownloadListener {
		/**
		 * 当前已下载字节数
		 * 
		 * @param lenght
		 *            当前长度
		 * @param percentage
		 *            百分比
		 */
		void onDownloadLength(long lenght, int percentage);

		/**
		 * 设置下载文件总长度
		 * 
		 * @param totalLength
		 *            总长度
		 */
		void onTotalLength(long totalLength);
	}
}
