/*
 * Maps one user_tackles row through ORMLite, holding five equipment ids: bait, coil, fishing line,
 * fishing rod and hook. Each accessor reads or writes one id with no checks.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_tackles")
public class UserTackle extends BaseObject {

    public static final String COLUMN_BAIT_ID = "bait_id";
    public static final String COLUMN_COIL_ID = "coil_id";
    public static final String COLUMN_FISHING_LINE_ID = "fishing_line_id";
    public static final String COLUMN_FISHING_ROD_ID = "fishing_rod_id";
    public static final String COLUMN_HOOK_ID = "hook_id";

    /**
     * These ids are plain int columns, not foreign fields, so loading a row yields only numbers
     * and the caller must look up each referenced object itself; an id never set stays at the int
     * default of 0.
     */
    @DatabaseField(columnName = COLUMN_BAIT_ID)
    private int baitId;

    @DatabaseField(columnName = COLUMN_COIL_ID)
    private int coilId;

    @DatabaseField(columnName = COLUMN_FISHING_LINE_ID)
    private int fishingLineId;

    @DatabaseField(columnName = COLUMN_FISHING_ROD_ID)
    private int fishingRodId;

    @DatabaseField(columnName = COLUMN_HOOK_ID)
    private int hookId;

    public int getBaitId() {
        return baitId;
    }

    public int getCoilId() {
        return coilId;
    }

    public int getFishingLineId() {
        return fishingLineId;
    }

    public int getFishingRodId() {
        return fishingRodId;
    }

    public int getHookId() {
        return hookId;
    }

    public void setBaitId(int baitId) {
        this.baitId = baitId;
    }

    public void setCoilId(int coilId) {
        this.coilId = coilId;
    }

    public void setFishingLineId(int fishingLineId) {
        this.fishingLineId = fishingLineId;
    }

    public void setFishingRodId(int fishingRodId) {
        this.fishingRodId = fishingRodId;
    }

    public void setHookId(int hookId) {
        this.hookId = hookId;
    }
}
