/*
 * Maps one row of the coupons table through ORMLite with four columns, day_count, dn, name and
 * price, each read and written through a plain getter and setter.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "coupons")
public class Coupon extends BaseObject {

	/**
	 * These constants are the names the annotations below pass to ORMLite.
	 */
	public static final String COLUMN_DAY_COUNT = "day_count";

	public static final String COLUMN_DN = "dn";

	public static final String COLUMN_NAME = "name";

	public static final String COLUMN_PRICE = "price";

	/**
	 * Column day_count backs the camel-case field dayCount, so use COLUMN_DAY_COUNT in queries,
	 * not the field name.
	 */
	@DatabaseField(columnName = COLUMN_DAY_COUNT)
	private int dayCount;

	@DatabaseField(columnName = COLUMN_DN)
	private int dn;

	@DatabaseField(columnName = COLUMN_NAME)
	private String name;

	@DatabaseField(columnName = COLUMN_PRICE)
	private int price;

	public int getDayCount() {
		return dayCount;
	}

	public int getDn() {
		return dn;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public void setDayCount(final int dayCount) {
		this.dayCount = dayCount;
	}

	public void setDn(final int dn) {
		this.dn = dn;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPrice(final int price) {
		this.price = price;
	}
}
