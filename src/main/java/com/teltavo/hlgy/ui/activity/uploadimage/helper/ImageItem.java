/*
 * Used for the album grid and the picked list; the decoded bitmap is reused for as long as the
 * item lives.
 */
package com.teltavo.hlgy.ui.activity.uploadimage.helper;

import android.graphics.Bitmap;

/**
 * 一张本地图片：路径和首次取用时解码的缩略图
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;

	public ImageItem(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public Bitmap getBitmap() {
		if (bitmap == null) {
			// The loop in decode stops once both halved sides are under 200, so the cached bitmap
			// keeps each side under about 400 pixels.
			bitmap = BitmapUtil.decode(imagePath, 200);
		}
		return bitmap;
	}
}
