/*
 * Maps one row of the achievements table through ORMLite, with a plain getter and setter for each
 * of its seven columns. The COLUMN_ constants are the names the annotations pass to ORMLite, so
 * queries can use them instead of literal strings, and renaming one renames the database column.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "achievements")
public class Achievement extends BaseObject {

	public static final String COLUMN_DATE = "date";

	public static final String COLUMN_IMAGE = "image";

	public static final String COLUMN_LEVEL = "level";

	public static final String COLUMN_MD5 = "md5";

	public static final String COLUMN_NAG = "nag";

	public static final String COLUMN_NAGSIZE = "nagsize";

	public static final String COLUMN_SCORE = "score";

	@DatabaseField(columnName = COLUMN_DATE)
	private long date;

	@DatabaseField(columnName = COLUMN_IMAGE)
	private int image;

	@DatabaseField(columnName = COLUMN_LEVEL)
	private int level;

	/**
	 * Holds a checksum string; nothing in this class computes or checks it.
	 */
	@DatabaseField(columnName = COLUMN_MD5)
	private String md5;

	@DatabaseField(columnName = COLUMN_NAG)
	private int nag;

	/**
	 * Stored in the nagsize column but exposed as getNagSize and setNagSize, with a capital S, so
	 * code and queries use different spellings.
	 */
	@DatabaseField(columnName = COLUMN_NAGSIZE)
	private int nagsize;

	@DatabaseField(columnName = COLUMN_SCORE)
	private int score;

	public long getDate() {
		return date;
	}

	public int getImage() {
		return image;
	}

	public int getLevel() {
		return level;
	}

	public String getMd5() {
		return md5;
	}

	public int getNag() {
		return nag;
	}

	public int getNagSize() {
		return nagsize;
	}

	public int getScore() {
		return score;
	}

	public void setDate(final long date) {
		this.date = date;
	}

	public void setImage(final int image) {
		this.image = image;
	}

	public void setLevel(final int level) {
		this.level = level;
	}

	public void setMd5(final String md5) {
		this.md5 = md5;
	}

	public void setNag(final int nag) {
		this.nag = nag;
	}

	public void setNagSize(final int nagsize) {
		this.nagsize = nagsize;
	}

	public void setScore(final int score) {
		this.score = score;
	}
}
