/*
 * Lazily created singleton over the province table. It is built from the first caller's context,
 * and later calls ignore theirs. It reads through a RuntimeExceptionDao, so failures are
 * unchecked.
 */
package com.teltavo.hlgy.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.teltavo.hlgy.db.DatabaseHelper;
import com.teltavo.hlgy.db.model.Province;

import java.util.List;

/**
 * 省份查询
 */
public class ProvinceDao {

	private static ProvinceDao instance;
	private RuntimeExceptionDao<Province, Integer> dao;

	private ProvinceDao(Context context) {
		dao = DatabaseHelper.getHelper(context).getRuntimeExceptionDao(Province.class);
	}

	public static synchronized ProvinceDao getInstance(Context context) {
		if (instance == null) {
			instance = new ProvinceDao(context);
		}
		return instance;
	}

	public List<Province> findAllProvinces() {
		// Returns the whole table in the order the database gives the rows.
		return dao.queryForAll();
	}

	/**
	 * null when there is no such province
	 */
	public Province findProvinceById(int id) {
		return dao.queryForId(id);
	}
}
