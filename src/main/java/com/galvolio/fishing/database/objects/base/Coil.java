/*
 * Maps one row of the coils table through ORMLite: a name, a price and a bearing count, each in
 * the column named by the matching COLUMN_ constant.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "coils")
public class Coil extends BaseObject {

	public static final String COLUMN_BEARING_COUNT = "bearing_count";

	public static final String COLUMN_NAME = "name";

	public static final String COLUMN_PRICE = "price";

	/**
	 * The Java field is bearingCount but the column is bearing_count, so queries must use the
	 * column name.
	 */
	@DatabaseField(columnName = COLUMN_BEARING_COUNT)
	private int bearingCount;

	@DatabaseField(columnName = COLUMN_NAME)
	private String name;

	@DatabaseField(columnName = COLUMN_PRICE)
	private int price;

	public int getBearingCount() {
		return bearingCount;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public void setBearingCount(final int bearingCount) {
		this.bearingCount = bearingCount;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPrice(final int price) {
		this.price = price;
	}
}
