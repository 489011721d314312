/*
 * Lazily created singleton that reads cities through an ORMLite RuntimeExceptionDao, so query
 * failures surface as unchecked exceptions. The context of the first getInstance call opens the
 * database helper, and later calls ignore their context.
 */
package com.teltavo.hlgy.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.teltavo.hlgy.db.DatabaseHelper;
import com.teltavo.hlgy.db.model.City;

import java.util.List;

/**
 * 城市查询
 */
public class CityDao {

	private static CityDao instance;
	private RuntimeExceptionDao<City, Integer> dao;

	private CityDao(Context context) {
		dao = DatabaseHelper.getHelper(context).getRuntimeExceptionDao(City.class);
	}

	public static synchronized CityDao getInstance(Context context) {
		if (instance == null) {
			instance = new CityDao(context);
		}
		return instance;
	}

	/**
	 * 查询某省的所有城市
	 */
	public List<City> findAllcitysInProvince(int provinceId) {
		// Matches on the province_id column; an unknown province gives an empty list.
		return dao.queryForEq("province_id", provinceId);
	}

	/**
	 * null when there is no such city
	 */
	public City findCityById(int id) {
		return dao.queryForId(id);
	}
}
