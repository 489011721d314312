package com.teltavo.hlgy.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.R;
import com.teltavo.hlgy.core.ThreadManager;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络图片加载工具类
 */
public class ImageUtil {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * 加载头像
	 */
	public static void loadHeat(String url, ImageView imageView) {
		load(url, imageView, R.drawable.ic_defultheat);
	}

	/**
	 * 加载房屋图片
	 */
	public static void loadBanner(String url, ImageView imageView) {
		load(url, imageView, R.drawable.ic_banner_default);
	}

	/**
	 * Shows the placeholder, then downloads on the shared pool and sets the bitmap on the main
	 * thread; a path not starting with http is relative to AppConfig.HOST. A reused list row
	 * shows only the url it asked for last (kept in a tag).
	 */
	private static void load(String url, final ImageView imageView, int placeholder) {
		final String fullUrl = url.startsWith("http") ? url : AppConfig.HOST + url;
		imageView.setImageResource(placeholder);
		imageView.setTag(R.id.image_view, fullUrl);
		ThreadManager.getInstance().getExecutorService().submit(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream is = new URL(fullUrl).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(is);
					is.close();
					if (bitmap == null) {
						return;
					}
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (fullUrl.equals(imageView.getTag(R.id.image_view))) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
				} catch (Exception e) {
					Logger.e("图片加载失败：" + fullUrl + " " + e);
				}
			}
		});
	}
}
