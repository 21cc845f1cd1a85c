/*
 * ORMLite entity for one bait in the shop catalogue, stored in the baits table. Its accessors copy
 * values with no checks, so zero or negative prices and amounts are stored as given.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Fields map to columns by the COLUMN_ constants. stock_amount is how many pieces one purchase
 * gives.
 */
@DatabaseTable(tableName = "baits")
public class Bait extends BaseObject {

	/**
	 * The COLUMN_ constants are the names ORMLite uses for the columns, so renaming one no longer
	 * matches a table created under the old name.
	 */
	public static final String COLUMN_IMAGE = "image";

	public static final String COLUMN_NAME = "name";

	public static final String COLUMN_PRICE = "price";

	public static final String COLUMN_STOCK_AMOUNT = "stock_amount";

	/**
	 * The image is kept as a plain int, not as a file name.
	 */
	@DatabaseField(columnName = COLUMN_IMAGE)
	private int image;

	@DatabaseField(columnName = COLUMN_NAME)
	private String name;

	@DatabaseField(columnName = COLUMN_PRICE)
	private int price;

	@DatabaseField(columnName = COLUMN_STOCK_AMOUNT)
	private int stockAmount;

	public int getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public int getPrice() {
		return price;
	}

	public int getStockAmount() {
		return stockAmount;
	}

	public void setImage(final int image) {
		this.image = image;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPrice(final int price) {
		this.price = price;
	}

	public void setStockAmount(final int stockAmount) {
		this.stockAmount = stockAmount;
	}
}
