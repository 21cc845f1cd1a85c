/*
 * Maps one user_hooks row through ORMLite: a count held against a Hook, with plain accessors and
 * no checks on either value.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.base.Hook;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_hooks")
public class UserHook extends BaseObject {

    public static final String COLUMN_AMOUNT = "amount";
    public static final String COLUMN_HOOK = "hook";

    @DatabaseField(columnName = COLUMN_AMOUNT)
    private int amount;

    /**
     * Stored as a foreign key, so the column holds only the hook's id, and a loaded Hook carries
     * just that id until refreshed.
     */
    @DatabaseField(columnName = COLUMN_HOOK, foreign = true)
    private Hook hook;

    public int getAmount() {
        return amount;
    }

    public Hook getHook() {
        return hook;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setHook(Hook hook) {
        this.hook = hook;
    }
}
