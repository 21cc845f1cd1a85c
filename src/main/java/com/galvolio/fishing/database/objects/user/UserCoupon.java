/*
 * Maps one user_coupon row through ORMLite, holding a Coupon reference, a date, an md5 string and
 * a time counter; only decrement changes a value by anything other than plain assignment.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.base.Coupon;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_coupon")
public class UserCoupon extends BaseObject {

    public static final String COLUMN_COUPON = "coupon";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_TIME = "time";

    /**
     * Stored as a foreign key, so the column keeps only the coupon's id, and a queried row's
     * Coupon carries just that id until refreshed.
     */
    @DatabaseField(columnName = COLUMN_COUPON, foreign = true)
    private Coupon coupon;

    @DatabaseField(columnName = COLUMN_DATE)
    private long date;

    @DatabaseField(columnName = COLUMN_MD5)
    private String md5;

    @DatabaseField(columnName = COLUMN_TIME)
    private int time;

    /**
     * Lowers time by 2000 per call with no lower bound, so 5000 becomes 3000, then 1000, and a
     * third call gives -1000; the change stays in memory until the object is saved.
     */
    public void decrement() {
        this.time -= 2000;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public long getDate() {
        return date;
    }

    public String getMd5() {
        return md5;
    }

    public int getTime() {
        return time;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
