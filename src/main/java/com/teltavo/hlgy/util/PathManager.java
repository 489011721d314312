/*
 * Resolves storage locations for cropped photos. getCropPhotoPath names a new .jpg after the
 * current millisecond inside getCropPhotoDir, which sits under getRootPath and is created on
 * demand. getRootPath uses external storage when it is mounted. Otherwise it falls back to
 * getPath, which scans the output of the mount command for another storage mount.
 */
package com.teltavo.hlgy.util;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 用于获取路径的常用方法 保存，获取图片等
 */
public class PathManager{
	/**
	 * 获取用于剪切时候保存图片的文件路径
	 */
	public static File getCropPhotoPath() {
		// Two calls within the same millisecond return the same file.
		File photoFile = new File(getCropPhotoDir().getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".jpg");
		return photoFile;
	}
	
	/**
	 * 获取图片目录
	 */
	public static File getCropPhotoDir() {
		String path = getRootPath() + "/hlgy/image/";
		File file = new File(path);
		if (!file.exists()) {
			// Creates any missing parent directories as well.
			file.mkdirs();
		}
		return file;
	}
	

	/**
	 * 获取SD卡的根目录
	 */
	public static String getRootPath(){
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		String mRootPath ="";
		if(sdCardExist) {
			//获取SD卡的目录
			mRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		}else{
			//已默认内置存储的目录
			mRootPath = getPath();
		}
		return mRootPath;
	}
	/**
	 * 判断SD卡是否已挂载
	 */
	public static boolean hasSDCard() {
		
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
				
	}
	/**
	 * 判断是否存在该文件
	 * @param strFile
	 */
	public static boolean fileIsExists(String strFile)
	{
	    boolean status = false;
	 
	    try{
	        File f = new File(strFile);
	        if(f.exists())
	        {
	           status = true;
	        }
	    }catch (Exception e) {
	        // Any exception while checking counts as the file not existing.
	        status = false;
	    }
	    return status;
	}

	private static String getPath() {
		String path = null;

		// 首选获取系统默认的存储目录
		String sd_default = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		Log.e("DSY", sd_default);
		// 获取到的目录结尾不带"/", 为了避免与找到的目录产生重复，在此增加判断
		// 如果有了"/"结尾，则去掉"/"号
		if (sd_default.endsWith("/")) {
			// Strips a trailing slash so the comparisons with mount points below match exactly.
			sd_default = sd_default.substring(0, sd_default.length() - 1);
		}
		try {
			Process proc = Runtime.getRuntime().exec("mount");
			InputStream is = proc.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			// When several lines qualify, the last one wins, because path is overwritten on each
			// match.
			while ((line = br.readLine()) != null) {
				// 能过滤掉android 系统挂载目录
				if (line.contains("secure"))
					continue;
				if (line.contains("asec"))
					continue;
				// Takes the second space-separated column, the mount point, so
				// "/dev/block/vold/179:1 /mnt/sdcard2 vfat rw" yields "/mnt/sdcard2". A line whose
				// mount point equals the default storage directory is skipped.
				if (line.contains("fat") && line.contains("/mnt/")) {
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						// 若该行匹配到 默认的存储目录就跳过，不是默认才赋值给 path
						if (sd_default.trim().equals(columns[1].trim()))
							continue;
						path = columns[1];
					}
				} else if (line.contains("fuse") && line.contains("/mnt/")) {
					String columns[] = line.split(" ");
					if (columns != null && columns.length > 1) {
						if (sd_default.trim().equals(columns[1].trim()))
							continue;
						path = columns[1];
					}
				}
			}
			br.close();
			proc.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (path != null) {
			Log.e("DSY", path);
		}
		// Returns null when no line matched or the command failed.
		return path;
	}
}
