package com.teltavo.hlgy.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 城市, a row of the "city" table that assets/city.sql fills.
 */
@DatabaseTable(tableName = "city")
public class City {
	@DatabaseField(id = true, columnName = "id")
	private int id;
	@DatabaseField(columnName = "name")
	private String name;
	@DatabaseField(columnName = "province_id")
	private int provinceId;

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
