/*
 * ORMLite entity for one rod in the fishing_rods catalogue table, holding name, price and weight
 * with accessors that store values unchecked. fillFishingRodsLegal signs an owned rod with this
 * row's id rather than with these fields, so a price change here keeps those signs valid.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Fields map to columns by the COLUMN_ constants. The shop refuses rods whose weight is above
 * 179.
 */
@DatabaseTable(tableName = "fishing_rods")
public class FishingRod extends BaseObject {

	public static final String COLUMN_NAME = "name";

	public static final String COLUMN_PRICE = "price";

	public static final String COLUMN_WEIGHT = "weight";

	@DatabaseField(columnName = COLUMN_NAME)
	private String name;

	@DatabaseField(columnName = COLUMN_PRICE)
	private int price;

	@DatabaseField(columnName = COLUMN_WEIGHT)
	private int weight;

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public int getWeight() {
		return weight;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPrice(final int price) {
		this.price = price;
	}

	public void setWeight(final int weight) {
		this.weight = weight;
	}
}
