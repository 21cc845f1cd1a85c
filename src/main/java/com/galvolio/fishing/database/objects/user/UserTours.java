/*
 * Maps one user_tours row through ORMLite with a tour number, a type string and two long values,
 * begin and finish; the accessors only read and write these fields and nothing here checks that
 * begin comes before finish.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_tours")
public class UserTours extends BaseObject {

    public static final String COLUMN_BEGIN = "begin";
    public static final String COLUMN_FINISH = "finish";
    public static final String COLUMN_TOUR = "tour";
    public static final String COLUMN_TYPE = "type";

    @DatabaseField(columnName = COLUMN_BEGIN)
    private long begin;

    @DatabaseField(columnName = COLUMN_FINISH)
    private long finish;

    @DatabaseField(columnName = COLUMN_TOUR)
    private int tour;

    /**
     * Type is text here, while UserTask stores its type column as an int, so values cannot be
     * copied between the two without conversion.
     */
    @DatabaseField(columnName = COLUMN_TYPE)
    private String type;

    public long getBegin() {
        return begin;
    }

    public long getFinish() {
        return finish;
    }

    public int getTour() {
        return tour;
    }

    public String getType() {
        return type;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }

    public void setTour(int tour) {
        this.tour = tour;
    }

    public void setType(String type) {
        this.type = type;
    }
}
