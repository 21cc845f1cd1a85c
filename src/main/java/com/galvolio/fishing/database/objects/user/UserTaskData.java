/*
 * Maps one row of the user_task_data table through ORMLite, keeping a task's date, made flag, md5
 * string, fish count and total weight. The class only carries values. Each setter stores its
 * argument without checks, and nothing here computes or validates one.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Progress of one user task: task holds the id of its UserTask row.
 */
@DatabaseTable(tableName = "user_task_data")
public class UserTaskData extends BaseObject {

    /**
     * Public column names, so that queries can filter or order by the same names the annotations
     * below declare.
     */
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_MADE = "made";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_NUM = "num";
    public static final String COLUMN_TASK = "task";
    public static final String COLUMN_WEIGHT = "weight";

    @DatabaseField(columnName = COLUMN_DATE)
    private long date;

    /**
     * An int that this class neither reads nor interprets; whatever value a setter stores is
     * written to the made column unchanged.
     */
    @DatabaseField(columnName = COLUMN_MADE)
    private int made;

    @DatabaseField(columnName = COLUMN_MD5)
    private String md5;

    /**
     * num and weight are ints here, unlike the text columns of UserQuestData: the fish caught so
     * far and their total weight.
     */
    @DatabaseField(columnName = COLUMN_NUM)
    private int num;

    /**
     * A plain int column, not an ORMLite foreign field, so loading this row never loads the task
     * row itself.
     */
    @DatabaseField(columnName = COLUMN_TASK)
    private int task;

    @DatabaseField(columnName = COLUMN_WEIGHT)
    private int weight;

    public long getDate() {
        return date;
    }

    public int getMade() {
        return made;
    }

    public String getMd5() {
        return md5;
    }

    public int getNum() {
        return num;
    }

    public int getTask() {
        return task;
    }

    public int getWeight() {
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

    public void setNum(int num) {
        this.num = num;
    }

    public void setTask(int task) {
        this.task = task;
    }

    /**
     * No conversion or bounds check: a weight of 0 or below is stored exactly as passed.
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }
}
