/*
 * Maps one user_fishes row through ORMLite: a caught Fish with its weight, catch time and the bait
 * index, pond index and rod weight recorded alongside. getPrice and toString both read the linked
 * Fish, so it must be set and, after a query, refreshed before either is called.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.base.Fish;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "user_fishes")
public class UserFish extends BaseObject implements Serializable {

    public static final String COLUMN_BAIT_INDEX = "bait_index";
    public static final String COLUMN_CATCH_TIME = "catch_time";
    public static final String COLUMN_FISH = "fish";
    public static final String COLUMN_POND_INDEX = "pond_index";
    public static final String COLUMN_ROD_WEIGHT = "rod_weight";
    public static final String COLUMN_WEIGHT = "weight";

    /**
     * Serializing also writes the fish field, which only succeeds if the Fish object's class is
     * serializable.
     */
    private static final long serialVersionUID = 1L;

    @DatabaseField(columnName = COLUMN_BAIT_INDEX)
    private int baitIndex;

    @DatabaseField(columnName = COLUMN_CATCH_TIME)
    private long catchTime;

    @DatabaseField(columnName = COLUMN_FISH, foreign = true)
    private Fish fish;

    @DatabaseField(columnName = COLUMN_POND_INDEX)
    private int pondIndex;

    @DatabaseField(columnName = COLUMN_ROD_WEIGHT)
    private int rodWeight;

    @DatabaseField(columnName = COLUMN_WEIGHT)
    private int weight;

    public int getBaitIndex() {
        return baitIndex;
    }

    public long getCatchTime() {
        return catchTime;
    }

    public Fish getFish() {
        return fish;
    }

    public int getPondIndex() {
        return pondIndex;
    }

    /**
     * Scales unit price by weight over unit weight in double arithmetic and truncates toward zero:
     * weight 1500, unit weight 1000 and unit price 20 give 30, while weight 1499 gives 29.98 and
     * so 29.
     */
    public int getPrice() {
        return (int) ((double) weight / fish.getUnitWeight() * fish.getUnitPrice());
    }

    public int getRodWeight() {
        return rodWeight;
    }

    public int getWeight() {
        return weight;
    }

    public void setBaitIndex(int baitIndex) {
        this.baitIndex = baitIndex;
    }

    public void setCatchTime(long catchTime) {
        this.catchTime = catchTime;
    }

    public void setFish(Fish fish) {
        this.fish = fish;
    }

    public void setPondIndex(int pondIndex) {
        this.pondIndex = pondIndex;
    }

    public void setRodWeight(int rodWeight) {
        this.rodWeight = rodWeight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Pipe-joined fish name, fish id, weight, bait index, pond index and rod weight, without
        // catch time.
        return fish.getName() + "|" + fish.getId() + "|" + weight + "|" + baitIndex + "|" + pondIndex + "|" + rodWeight;
    }
}
