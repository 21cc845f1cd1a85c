/*
 * Maps one row of the data_signs table through ORMLite. The row holds only a checksum string and a
 * long date, next to the id inherited from BaseObject.
 */
package com.galvolio.fishing.database.objects.base;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "data_signs")
public class DataSign extends BaseObject {

	public static final String COLUMN_DATE = "date";

	public static final String COLUMN_MD5 = "md5";

	/**
	 * Stored exactly as given; no conversion is done here.
	 */
	@DatabaseField(columnName = COLUMN_DATE)
	private long date;

	@DatabaseField(columnName = COLUMN_MD5)
	private String md5;

	public long getDate() {
		return date;
	}

	public String getMd5() {
		return md5;
	}

	public void setDate(final long date) {
		this.date = date;
	}

	public void setMd5(final String md5) {
		this.md5 = md5;
	}

}
