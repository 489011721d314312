/*
 * Writes a bitmap to the crop file path given by PathManager.
 */
package com.teltavo.hlgy.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类
 */
public class BitmapUtil {

	/**
	 * 保存裁剪后的图片 as a JPEG under PathManager.getCropPhotoPath(); returns that file.
	 */
	public static File saveCropBitmap(Bitmap bitmap) {
		File file = PathManager.getCropPhotoPath();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 keeps the most detail; on an IOException the trace is printed and the
			// file is still returned.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
}
