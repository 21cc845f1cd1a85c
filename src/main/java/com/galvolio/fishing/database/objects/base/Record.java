/*
 * Maps one row of the records table through ORMLite: a fish name, an int weight and a bait id. The
 * fish is referenced by its name in a string column, not by a foreign key to the fishes table.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "records")
public class Record extends BaseObject {

	public static final String COLUMN_FISH_NAME = "fish_name";

	public static final String COLUMN_WEIGHT = "weight";

	public static final String COLUMN_BAIT_ID = "bait_id";

	@DatabaseField(columnName = COLUMN_FISH_NAME)
	private String fishName;

	@DatabaseField(columnName = COLUMN_WEIGHT)
	private int weight;

	/**
	 * A plain int column; nothing here checks that it refers to an existing row.
	 */
	@DatabaseField(columnName = COLUMN_BAIT_ID)
	private int baitId;

	public int getBaitId() {
		return baitId;
	}

	public String getFishName() {
		return fishName;
	}

	public int getWeight() {
		return weight;
	}

	public void setBaitId(final int baitId) {
		this.baitId = baitId;
	}

	public void setFishName(final String fishName) {
		this.fishName = fishName;
	}

	public void setWeight(final int weight) {
		this.weight = weight;
	}

}
