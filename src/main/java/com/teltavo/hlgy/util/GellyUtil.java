package com.teltavo.hlgy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

/**
 * 相册选图及裁剪. The results come back to the Activity or Fragment given: 1005 with the picked
 * image, 1006 with the cropped bitmap in the "data" extra.
 */
public class GellyUtil {

	/** 相册选图 */
	public static final int REQUEST_GALLERY = 1005;
	/** 裁剪图片 */
	public static final int REQUEST_CROP = 1006;

	private Activity mActivity;
	private Fragment mFragment;

	public GellyUtil(Activity activity) {
		mActivity = activity;
	}

	public GellyUtil(Fragment fragment) {
		mFragment = fragment;
	}

	/**
	 * 打开相册
	 */
	public void openGelly() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		startForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 裁剪图片, a 1:1 crop of 200x200 returned as data.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startForResult(intent, REQUEST_CROP);
	}

	/**
	 * 根据Uri获取图片的文件路径, from the media store.
	 */
	public String getPath(Context context, Uri uri) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor.moveToFirst()) {
			path = cursor.getString(0);
		}
		cursor.close();
		return path;
	}

	private void startForResult(Intent intent, int requestCode) {
		if (mFragment != null) {
			mFragment.startActivityForResult(intent, requestCode);
		} else {
			mActivity.startActivityForResult(intent, requestCode);
		}
	}
}
