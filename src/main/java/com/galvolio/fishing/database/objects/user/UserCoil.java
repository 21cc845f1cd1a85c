/*
 * A coil the player owns, stored in user_coils: a link to a catalogue Coil plus its own strength,
 * date and md5. DatabaseHelper.UserInvMd5 signs this row's id, the coil's id, the date and the
 * strength. A change to any of those through the setters therefore needs a new md5 before the row
 * matches again.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.base.Coil;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_coils")
public class UserCoil extends BaseObject {

    public static final String COLUMN_COIL = "coil";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_STRENGTH = "strength";

    /**
     * Foreign field: only the Coil's id is stored in this column, and a loaded Coil holds just
     * that id until refreshed.
     */
    @DatabaseField(columnName = COLUMN_COIL, foreign = true)
    private Coil coil;

    /**
     * fillCoilsLegal sets this from System.currentTimeMillis, so it holds milliseconds since the
     * epoch.
     */
    @DatabaseField(columnName = COLUMN_DATE)
    private long date;

    @DatabaseField(columnName = COLUMN_MD5)
    private String md5;

    @DatabaseField(columnName = COLUMN_STRENGTH)
    private int strength;

    public Coil getCoil() {
        return coil;
    }

    public long getDate() {
        return date;
    }

    public String getMd5() {
        return md5;
    }

    public int getStrength() {
        return strength;
    }

    public void setCoil(Coil coil) {
        this.coil = coil;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
