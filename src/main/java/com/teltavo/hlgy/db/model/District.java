package com.teltavo.hlgy.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 区县, a row of the "district" table that assets/city.sql fills.
 */
@DatabaseTable(tableName = "district")
public class District {
	@DatabaseField(id = true, columnName = "id")
	private int id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "city_id")
	private int cityId;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/**
	 * The wheels show the name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
