/*
 * Maps one row of the fishes table through ORMLite and derives ratings from its four trait scores.
 * getTotalRating adds strength, stamina, intelligence and aggression, and getAverageRating divides
 * that sum by four. The four is-checks each report whether one trait reaches 8. The class is
 * Serializable, so an instance can be passed whole through Java serialization.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "fishes")
public class Fish extends BaseObject implements Serializable {

	/**
	 * Version stamp that Java serialization checks when an instance is read back.
	 */
	private static final long serialVersionUID = 1L;

	public static final String COLUMN_NAME = "name";

	public static final String COLUMN_IMAGE = "image";

	public static final String COLUMN_STRENGTH = "strength";

	public static final String COLUMN_STAMINA = "stamina";

	public static final String COLUMN_INTELLIGENCE = "intelligence";

	public static final String COLUMN_AGGRESSION = "aggression";

	public static final String COLUMN_UNIT_WEIGHT = "unit_weight";

	public static final String COLUMN_UNIT_PRICE = "unit_price";

	public static final String COLUMN_MD5 = "md5";

	@DatabaseField(columnName = COLUMN_NAME)
	private String name;

	@DatabaseField(columnName = COLUMN_IMAGE)
	private int image;

	@DatabaseField(columnName = COLUMN_INTELLIGENCE)
	private int intelligence;

	@DatabaseField(columnName = COLUMN_STRENGTH)
	private int strength;

	@DatabaseField(columnName = COLUMN_STAMINA)
	private int stamina;

	@DatabaseField(columnName = COLUMN_AGGRESSION)
	private int aggression;

	@DatabaseField(columnName = COLUMN_UNIT_PRICE)
	private int unitPrice;

	@DatabaseField(columnName = COLUMN_UNIT_WEIGHT)
	private int unitWeight;

	@DatabaseField(columnName = COLUMN_MD5)
	private String md5;

	public int getAggression() {
		return aggression;
	}

	/**
	 * Float division keeps the fraction: scores of 8, 6, 5 and 3 sum to 22 and give 5.5, where
	 * integer division would give 5.
	 */
	public float getAverageRating() {
		return getTotalRating() / 4F;
	}

	public int getImage() {
		return image;
	}

	public int getIntelligence() {
		return intelligence;
	}

	public String getMd5() {
		return md5;
	}

	public String getName() {
		return name;
	}

	public int getStamina() {
		return stamina;
	}

	public int getStrength() {
		return strength;
	}

	/**
	 * Plain int sum with no range check; four scores of 10 return 40.
	 */
	public int getTotalRating() {
		return strength + stamina + intelligence + aggression;
	}

	public int getUnitPrice() {
		return unitPrice;
	}

	public int getUnitWeight() {
		return unitWeight;
	}

	/**
	 * The threshold is inclusive, so an aggression of 8 counts and 7 does not. The other three
	 * is-checks use the same cutoff on their own trait.
	 */
	public boolean isAggressive() {
		return aggression >= 8;
	}

	public boolean isIntelligent() {
		return intelligence >= 8;
	}

	public boolean isStaminaHigh() {
		return stamina >= 8;
	}

	public boolean isStrong() {
		return strength >= 8;
	}

	public void setAggression(final int aggression) {
		this.aggression = aggression;
	}

	public void setImage(final int image) {
		this.image = image;
	}

	public void setIntelligence(final int intelligence) {
		this.intelligence = intelligence;
	}

	public void setMd5(final String md5) {
		this.md5 = md5;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setStamina(final int stamina) {
		this.stamina = stamina;
	}

	public void setStrength(final int strength) {
		this.strength = strength;
	}

	/**
	 * The parameter name differs from the field; it sets unitPrice, which is stored in the
	 * unit_price column.
	 */
	public void setUnitPrice(final int price) {
		unitPrice = price;
	}

	public void setUnitWeight(final int weight) {
		unitWeight = weight;
	}
}
