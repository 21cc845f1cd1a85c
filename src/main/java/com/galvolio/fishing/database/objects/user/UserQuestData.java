/*
 * Maps one user_quest_data row through ORMLite with a date, a made counter, an md5 string, a task
 * number and two text fields, num and weight; every member is a plain accessor with no validation
 * or derived value.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_quest_data")
public class UserQuestData extends BaseObject {

    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_MADE = "made";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_NUM = "num";
    /**
     * The constant is named for a quest but names the task column, which backs the task field and
     * its getTask and setTask accessors.
     */
    public static final String COLUMN_QUEST = "task";
    public static final String COLUMN_WEIGHT = "weight";

    @DatabaseField(columnName = COLUMN_DATE)
    private long date;

    @DatabaseField(columnName = COLUMN_MADE)
    private int made;

    @DatabaseField(columnName = COLUMN_MD5)
    private String md5;

    /**
     * Unlike the int num in UserTask, num and weight here are stored as strings, so any numeric
     * use needs parsing by the caller.
     */
    @DatabaseField(columnName = COLUMN_NUM)
    private String num;

    @DatabaseField(columnName = COLUMN_QUEST)
    private int task;

    @DatabaseField(columnName = COLUMN_WEIGHT)
    private String weight;

    public long getDate() {
        return date;
    }

    public int getMade() {
        return made;
    }

    public String getMd5() {
        return md5;
    }

    public String getNum() {
        return num;
    }

    public int getTask() {
        return task;
    }

    public String getWeight() {
        return weight;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMade(int made) {
        this.made = made;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setTask(int task) {
        this.task = task;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
