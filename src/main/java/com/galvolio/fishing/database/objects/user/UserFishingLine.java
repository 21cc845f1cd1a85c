/*
 * A fishing line the player owns, stored in user_fishing_lines: a link to a catalogue FishingLine
 * plus its own length, date and md5. UserInvMd5 signs the row id, the line's id, the date and the
 * length. After setDate, setFishingLine or setLength, a fresh md5 is needed, or the stored md5 no
 * longer matches.
 */
package com.galvolio.fishing.database.objects.user;

import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.base.FishingLine;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_fishing_lines")
public class UserFishingLine extends BaseObject {

    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_FISHING_LINE = "fishing_line";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_LENGTH = "length";

    /**
     * fillFishingLinesLegal sets this from System.currentTimeMillis.
     */
    @DatabaseField(columnName = COLUMN_DATE)
    private long date;

    /**
     * Foreign field: only the FishingLine's id is stored in this column, and a loaded FishingLine
     * holds just that id until refreshed.
     */
    @DatabaseField(columnName = COLUMN_FISHING_LINE, foreign = true)
    private FishingLine fishingLine;

    @DatabaseField(columnName = COLUMN_MD5)
    private String md5;

    /**
     * The value UserInvMd5 signs for a line, in the place where coils and rods sign strength.
     */
    @DatabaseField(columnName = COLUMN_LENGTH)
    private int length;

    public long getDate() {
        return date;
    }

    public FishingLine getFishingLine() {
        return fishingLine;
    }

    public String getMd5() {
        return md5;
    }

    public int getLength() {
        return length;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setFishingLine(FishingLine fishingLine) {
        this.fishingLine = fishingLine;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
