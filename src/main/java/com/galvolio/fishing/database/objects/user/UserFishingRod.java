/*
 * Maps one row of the user_fishing_rods table through ORMLite: a rod the user holds, with a long
 * date, an int strength and an md5 string. The class only stores and returns values. Its setters
 * accept any value, and nothing here checks or derives one.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.base.FishingRod;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_fishing_rods")
public class UserFishingRod extends BaseObject {

    /**
     * Public so that queries can name the same columns the field annotations use; renaming a
     * column means changing only its constant.
     */
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_FISHING_ROD = "fishing_rod";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_STRENGTH = "strength";

    @DatabaseField(columnName = COLUMN_DATE)
    private long date;

    /**
     * Foreign field: only the FishingRod's id is stored in this column, and a loaded FishingRod
     * holds just that id until refreshed.
     */
    @DatabaseField(columnName = COLUMN_FISHING_ROD, foreign = true)
    private FishingRod fishingRod;

    @DatabaseField(columnName = COLUMN_MD5)
    private String md5;

    /**
     * Stored as given: no range is enforced, so negative or zero values reach the table unchanged.
     */
    @DatabaseField(columnName = COLUMN_STRENGTH)
    private int strength;

    public long getDate() {
        return date;
    }

    public FishingRod getFishingRod() {
        return fishingRod;
    }

    public String getMd5() {
        return md5;
    }

    public int getStrength() {
        return strength;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFishingRod(FishingRod fishingRod) {
        this.fishingRod = fishingRod;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }
}
