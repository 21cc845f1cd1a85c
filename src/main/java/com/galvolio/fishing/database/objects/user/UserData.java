package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The player's single row (id 1). md5 covers balance, experience, category and date; no setter
 * here updates it.
 */
@DatabaseTable(tableName = "user_data")
public class UserData extends BaseObject {

    public static final String COLUMN_BALANCE = "balance";
    public static final String COLUMN_CATEGORY = "category";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_EXPERIENCE = "experience";
    public static final String COLUMN_LOGIN = "login";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_PASSWORD = "password";

    /**
     * Category k needs 50 * k * (k + 1) experience: 100 for 1, 300 for 2, 7800 for 12 (the
     * coupon shops' floor) and 15300 for 17, the highest quest category.
     */
    private static final int TOP_CATEGORY = 17;

    @DatabaseField(columnName = COLUMN_BALANCE)
    private int balance;

    @DatabaseField(columnName = COLUMN_CATEGORY)
    private int category;

    @DatabaseField(columnName = COLUMN_DATE)
    private long date;

    @DatabaseField(columnName = COLUMN_EXPERIENCE)
    private int experience;

    @DatabaseField(columnName = COLUMN_LOGIN)
    private String login;

    @DatabaseField(columnName = COLUMN_MD5)
    private String md5;

    /**
     * The plain password; it leaves the device only as the hex MD5 of its hex MD5.
     */
    @DatabaseField(columnName = COLUMN_PASSWORD)
    private String password;

    public int getBalance() {
        return balance;
    }

    public int getCategory() {
        return category;
    }

    public long getDate() {
        return date;
    }

    public int getExperience() {
        return experience;
    }

    public String getLogin() {
        return login;
    }

    public String getMd5() {
        return md5;
    }

    public String getPassword() {
        return password;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCategoryByExp(int experience) {
        int category = 0;
        while (category < TOP_CATEGORY && experience >= 50 * (category + 1) * (category + 2)) {
            category++;
        }
        this.category = category;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
