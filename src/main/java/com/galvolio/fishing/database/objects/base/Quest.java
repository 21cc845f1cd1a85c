/*
 * Maps one row of the quests table through ORMLite, and QuestGenerator fills every column from its
 * day tables and signs the row. Apart from type, made, cat and date, the columns are strings.
 * fish, bait, num, weight and nag hold the generator's comma-separated lists as text.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "quests")
public class Quest extends BaseObject {

	public static final String COLUMN_TYPE = "type";

	public static final String COLUMN_DATE = "date";

	public static final String COLUMN_MADE = "made";

	public static final String COLUMN_RESULT = "res";

	public static final String COLUMN_MD5 = "md5";

	public static final String COLUMN_FISH = "fish";

	public static final String COLUMN_BAIT = "bait";

	public static final String COLUMN_NUM = "num";

	public static final String COLUMN_WEIGHT = "weight";

	public static final String COLUMN_NAG = "nag";

	public static final String COLUMN_CAT = "cat";

	@DatabaseField(columnName = COLUMN_TYPE)
	private int type;

	/**
	 * QuestGenerator writes here either a kept earlier result or the text "null", which is not a
	 * null reference.
	 */
	@DatabaseField(columnName = COLUMN_RESULT)
	private String res;

	@DatabaseField(columnName = COLUMN_DATE)
	private long date;

	/**
	 * QuestGenerator sets 0 for a new row and 2 when the stored checksum fails to match. When
	 * restoring directly, it uses the value the caller passes.
	 */
	@DatabaseField(columnName = COLUMN_MADE)
	private int made;

	/**
	 * Checksum that QuestGenerator computes with DatabaseHelper.QuestMd5 over the id and every
	 * other column. It compares it again when restoring.
	 */
	@DatabaseField(columnName = COLUMN_MD5)
	private String md5;

	@DatabaseField(columnName = COLUMN_FISH)
	private String fish;

	@DatabaseField(columnName = COLUMN_BAIT)
	private String bait;

	@DatabaseField(columnName = COLUMN_NUM)
	private String num;

	@DatabaseField(columnName = COLUMN_WEIGHT)
	private String weight;

	@DatabaseField(columnName = COLUMN_NAG)
	private String nag;

	@DatabaseField(columnName = COLUMN_CAT)
	private int cat;

	public String getBait() {
		return bait;
	}

	public int getCat() {
		return cat;
	}

	public long getDate() {
		return date;
	}

	public String getFish() {
		return fish;
	}

	public int getMade() {
		return made;
	}

	public String getMd5() {
		return md5;
	}

	public String getNag() {
		return nag;
	}

	public String getNum() {
		return num;
	}

	public String getRes() {
		return res;
	}

	public int getType() {
		return type;
	}

	public String getWeight() {
		return weight;
	}

	public void setBait(final String bait) {
		this.bait = bait;
	}

	public void setCat(final int cat) {
		this.cat = cat;
	}

	public void setDate(final long date) {
		this.date = date;
	}

	public void setFish(final String fish) {
		this.fish = fish;
	}

	public void setMade(final int made) {
		this.made = made;
	}

	public void setMd5(final String md5) {
		this.md5 = md5;
	}

	public void setNag(final String nag) {
		this.nag = nag;
	}

	public void setNum(final String num) {
		this.num = num;
	}

	public void setRes(final String res) {
		this.res = res;
	}

	public void setType(final int type) {
		this.type = type;
	}

	public void setWeight(final String weight) {
		this.weight = weight;
	}
}
