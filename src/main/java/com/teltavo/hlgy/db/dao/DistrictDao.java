/*
 * Lazily created singleton over the district table. It is built from the first caller's context,
 * and later getInstance calls ignore theirs. Query failures come out as unchecked exceptions from
 * the runtime-exception DAO.
 */
package com.teltavo.hlgy.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.teltavo.hlgy.db.DatabaseHelper;
import com.teltavo.hlgy.db.model.District;

import java.util.List;

/**
 * 区县查询
 */
public class DistrictDao {

	private static DistrictDao instance;
	private RuntimeExceptionDao<District, Integer> dao;

	private DistrictDao(Context context) {
		dao = DatabaseHelper.getHelper(context).getDistrictDao(context);
	}

	public static synchronized DistrictDao getInstance(Context context) {
		if (instance == null) {
			instance = new DistrictDao(context);
		}
		return instance;
	}

	/**
	 * 查询某市的所有区县
	 */
	public List<District> findAllDistrictsInCity(int cityId) {
		// Filters on the city_id column; a city with no districts yields an empty list.
		return dao.queryForEq("city_id", cityId);
	}

	/**
	 * null when there is no such district
	 */
	public District findDistrictById(int id) {
		return dao.queryForId(id);
	}
}
