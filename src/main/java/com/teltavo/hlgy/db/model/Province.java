package com.teltavo.hlgy.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 省份, a row of the "province" table that assets/city.sql fills.
 */
@DatabaseTable(tableName = "province")
public class Province {
	@DatabaseField(id = true, columnName = "id")
	private int id;
	@DatabaseField(columnName = "name")
	private String name;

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
