/*
 * Maps one user_baits row through ORMLite: a count held against a Bait, with plain accessors and
 * no checks on either value.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.base.Bait;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_baits")
public class UserBait extends BaseObject {

    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_BAIT = "bait";

    @DatabaseField(columnName = COLUMN_AMOUNT)
    private int amount;

    /**
     * As a foreign field only the bait's id goes into the column, and a loaded Bait holds just
     * that id until it is refreshed.
     */
    @DatabaseField(columnName = COLUMN_BAIT, foreign = true)
    private Bait bait;

    public int getAmount() {
        return amount;
    }

    public Bait getBait() {
        return bait;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setBait(Bait bait) {
        this.bait = bait;
    }
}
