package com.teltavo.hlgy.ui.activity.uploadimage.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pictures picked in AlbumActivity; the screen that opens the album reads them back.
 */
public class BitmapUtil {
	public static List<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * Decodes the file scaled down by a power of two until both sides fit within about size pixels.
	 */
	public static Bitmap decode(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= size || options.outHeight / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
