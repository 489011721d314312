/*
 * Single app-wide OrmLite helper for the "hlgy.db" database. Creating the database and upgrading
 * it both run the statements in the "city.sql" asset. DAOs are cached by the entity class's simple
 * name. close() clears that cache and the singleton, so the next getHelper call builds a new
 * helper.
 */
package com.teltavo.hlgy.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.teltavo.hlgy.AppConfig;
import com.teltavo.hlgy.db.model.District;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/** 数据库版本 */
	private static final int DB_VERSION = 2;
	/** 数据库名称 */
	private static final String DATABASE_NAME = "hlgy.db";
	/**
	 * Set by getHelper and reset to null by close.
	 */
	private static DatabaseHelper instance;
	private Context mContext;
	/** RuntimeExceptionDao<T, Integer>其中T是数据bean类型，Integer是这个bean的主键类型 */
	private RuntimeExceptionDao<District, Integer> districtDao;

	/** 存放建立的dao的集合 */
	private Map<String, Dao> daos = new HashMap<String, Dao>();

	/**
	 * Private: instances come only from getHelper.
	 */
	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DB_VERSION);
		this.mContext = context;
	}

	/**
	 * 当没有数据库的时候，新建数据库，并执行assets里的sql文件
	 */
	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		executeAssetsSQL(database);
	}

	/**
	 * 更新数据库
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// Reruns the whole script whatever the old and new versions are. Raising DB_VERSION above
		// an installed copy's version triggers this on that copy.
		executeAssetsSQL(db);
	}

	/**
	 * 单例获取该Helper
	 * 
	 * @param context
	 * @return
	 */
	public static synchronized DatabaseHelper getHelper(Context context) {
		// The application context is stored instead of the caller's, so the singleton does not
		// keep an Activity alive.
		context = context.getApplicationContext();
		if (instance == null) {
			synchronized (DatabaseHelper.class) {
				if (instance == null) {
					instance = new DatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 单例获取Dao
	 * 
	 * @param clazz
	 * @return
	 * @throws SQLException
	 */
	@Override
	public synchronized Dao getDao(Class clazz) throws SQLException {
		Dao dao = null;
		// The cache key is the simple name, so two entity classes with the same simple name in
		// different packages share one entry.
		String className = clazz.getSimpleName();
		if (daos.containsKey(className)) {
			dao = daos.get(className);
		}
		if (dao == null) {
			dao = super.getDao(clazz);
			daos.put(className, dao);
		}
		return dao;
	}

	/**
	 * 释放数据库连接
	 */
	@Override
	public void close() {
		// Clearing the cache and the singleton makes the next getHelper start fresh.
		super.close();
		daos.clear();
		instance = null;
	}

	/**
	 * Created on first call and kept in a field afterwards.
	 */
	public RuntimeExceptionDao<District, Integer> getDistrictDao(Context context) {
		if (districtDao == null)
			districtDao = getRuntimeExceptionDao(District.class);
		return districtDao;
	}

	/**
	 * 执行assets里面的sql文件
	 * 
	 * @param db
	 */
	private void executeAssetsSQL(SQLiteDatabase db) {
		// Lines are appended with no separator until a line whose trimmed text ends with ";". All
		// ";" are then removed from the buffer, and the buffer is executed as one statement. For
		// example, "INSERT ... VALUES" then "(1,'a');" run as "INSERT ... VALUES(1,'a')". Trailing
		// text without a ";" is never executed.
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(mContext.getAssets().open("city.sql")));
			String line;
			String buffer = "";
			while ((line = br.readLine()) != null) {
				buffer += line;
				if (line.trim().endsWith(";")) {
					// Each statement is logged at error level before it runs.
					Log.e(AppConfig.TAG, buffer.replace(";", ""));
					db.execSQL(buffer.replace(";", ""));
					buffer = "";
				}
			}
		} catch (IOException e) {
			// An IOException stops reading. Statements already executed stay applied.
			Log.e(AppConfig.TAG, e.toString());
		} finally {
			try {
				// The reader is closed whether or not reading succeeded.
				if (br != null) {
					br.close();
					br = null;
				}
			} catch (IOException e) {
				Log.e(AppConfig.TAG, e.toString());
			}
		}
	}

}
