/*
 * Base for request classes. Subclasses call the protected doAsyn* helpers, which forward to one
 * NetService only when the network is available. NetService delivers the response string back to
 * onNetResult, which hands it to the subclass's onHandleComplete. When the device is offline no
 * request is made and onHandleComplete is not called for it. verfyState turns a null or empty
 * response into RESULT_FAILED.
 */
package com.teltavo.hlgy.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.teltavo.hlgy.HlgyApplication;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.util.NetUtil;
import com.teltavo.hlgy.util.ToastUtil;

import java.io.File;
import java.util.Map;

/**
 * @Description: 基本引擎类
 */
public abstract class BaseEngine implements NetService.ResultListener {
	public String RESULT_SUCCEED = "加载成功";
	public String RESULT_FAILED = "加载失败";
	/**
	 * Created at field initialisation with this engine as listener. NetService's Handler binds to
	 * the thread constructing the engine, so results arrive on that thread.
	 */
	protected NetService mNetService = new NetService(this);

	protected BaseEngine() {
	}

	/**
	 * 处理回调结果
	 * 
	 * @param retContent
	 */
	protected abstract void onHandleComplete(final String retContent);

	/**
	 * 校验服务器返回结果状态
	 * 
	 * @param context
	 * @param result
	 * @return 加载状态提示信息
	 */
	protected String verfyState(final Context context, final String result) {
		// Prints the raw response before checking it.
		System.out.println("返回值:" + result);
		String results = RESULT_SUCCEED;
		// A null or empty response counts as failure and shows the long timeout toast. Any other
		// content counts as success, whatever it says.
		if (TextUtils.isEmpty(result)) {
			ToastUtil.showToast(context, R.string.conntentTimeOut, Toast.LENGTH_LONG);
			results = RESULT_FAILED;
		}
		return results;
	}

	/**
	 * 检验服务器返回结果状态
	 * 
	 * @param result
	 * @return
	 */
	protected String verfyState(final String result) {
		// Same check as the Context overload but without the toast.
		String results = TextUtils.isEmpty(result) ? RESULT_FAILED : RESULT_SUCCEED;
		return results;
	}

	/**
	 * 异步POST网络请求
	 * 
	 * @param url
	 *            请求地址
	 * @param parmMap
	 *            请求参数
	 */
	protected void doAsynPostRequest(final String url, final Map<String, Object> parmMap) {
		// Offline calls return silently. The subclass gets no callback, so it must not wait for
		// one.
		if (NetUtil.isNetworkAvailable(HlgyApplication.mContext)) {
			mNetService.doAsynPostRequest(url, parmMap);
		}
	}

	/**
	 * 异步GET网络请求
	 * 
	 * @param url
	 *            请求地址
	 * @param parmMap
	 *            请求参数
	 */
	protected void doAsynGetRequest(final String url, final Map<String, String> parmMap) {
		if (NetUtil.isNetworkAvailable(HlgyApplication.mContext)) {
			mNetService.doAsynGetRequest(url, parmMap);
		}
	}

	/**
	 * 异步请求上传文件
	 * 
	 * @param url
	 *            请求地址
	 * @param parmMap
	 *            请求参数
	 * @param fileMap
	 *            文件
	 */
	protected void doAsynPostFile(final String url, final Map<String, String> parmMap, final Map<String, File[]> fileMap) {
		if (NetUtil.isNetworkAvailable(HlgyApplication.mContext)) {
			mNetService.doAsynPostFileRequest(url, parmMap, fileMap);
		}
	}

	/**
	 * 辅助类处理完成后的回调方法
	 */
	@Override
	public void onNetResult(String retContent) {
		// Runs on the Handler's thread, posted by NetService.
		onHandleComplete(retContent);
	}
}
