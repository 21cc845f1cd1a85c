/*
 * Maps one user_task row through ORMLite. Alongside a date and an md5 string it keeps six int
 * values, bait, fish, num, total weight, type and weight, each read and written by a plain
 * accessor with no validation or derived result.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_task")
public class UserTask extends BaseObject {

    public static final String COLUMN_BAIT = "bait";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_FISH = "fish";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_NUM = "num";
    public static final String COLUMN_TOTAL_WEIGHT = "total_weight";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_WEIGHT = "weight";

    /**
     * The bait and fish columns hold plain ints rather than foreign references, so no Bait or Fish
     * object is loaded with the row and the caller resolves them if needed.
     */
    @DatabaseField(columnName = COLUMN_BAIT)
    private int bait;

    @DatabaseField(columnName = COLUMN_DATE)
    private long date;

    @DatabaseField(columnName = COLUMN_FISH)
    private int fish;

    @DatabaseField(columnName = COLUMN_MD5)
    private String md5;

    @DatabaseField(columnName = COLUMN_NUM)
    private int num;

    /**
     * The field name t_weight differs from its accessors, getTotalWeight and setTotalWeight, and
     * from its column total_weight; ORMLite maps the column through the annotation, so renaming
     * the field leaves the column unchanged.
     */
    @DatabaseField(columnName = COLUMN_TOTAL_WEIGHT)
    private int t_weight;

    @DatabaseField(columnName = COLUMN_TYPE)
    private int type;

    @DatabaseField(columnName = COLUMN_WEIGHT)
    private int weight;

    public int getBait() {
        return bait;
    }

    public long getDate() {
        return date;
    }

    public int getFish() {
        return fish;
    }

    public String getMd5() {
        return md5;
    }

    public int getNum() {
        return num;
    }

    public int getTotalWeight() {
        return t_weight;
    }

    public int getType() {
        return type;
    }

    public int getWeight() {
        return weight;
    }

    public void setBait(int bait) {
        this.bait = bait;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFish(int fish) {
        this.fish = fish;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTotalWeight(int t_weight) {
        this.t_weight = t_weight;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
