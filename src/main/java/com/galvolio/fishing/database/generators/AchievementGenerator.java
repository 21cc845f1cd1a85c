/*
 * Builds achievement rows from two parallel tables indexed by position: image resource ids and nag
 * sizes. Each row is signed with a hash from DatabaseHelper.AchievementMd5 over its id, score,
 * level, nag, nag size and date. generate makes a fresh row with zero score and level. restore
 * reloads the stored row for the same index and rewrites its fields and hash. In both, position i
 * maps to database id i + 1.
 */
package com.galvolio.fishing.database.generators;

import android.content.Context;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Achievement;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class AchievementGenerator implements Generator<Achievement> {
    protected Context context;
    public AchievementGenerator(Context context) {
        this.context = context;
        initImgAch();
        initNagSize();
    }

    /**
     * Holds one entry per achievement position, 14 here, some of them negative; generate and
     * restore both read it by index.
     */
    private int [] nagsize;
    /**
     * Static, so count() and image lookups see the array from the latest initImgAch call, and
     * every instance shares it.
     */
    private static int [] imgAch;
    private void initNagSize() {
        nagsize = new int[] {200, 700 , -500, 550, 450 , 350, 650, 750, 800, 500, -700, 1000, 300, 400};
    }

    /**
     * Rebuilds the static table and returns it, so callers can get the image ids without an
     * instance.
     */
    static public int[] initImgAch() {
        return imgAch = new int[]
                {R.drawable.achievement_1, R.drawable.achievement_2, R.drawable.achievement_3,
                        R.drawable.achievement_4, R.drawable.achievement_5, R.drawable.achievement_6,
                        R.drawable.achievement_7, R.drawable.achievement_8, R.drawable.achievement_9,
                        R.drawable.achievement_10, R.drawable.achievement_11, R.drawable.achievement_12,
                        R.drawable.achievement_13, R.drawable.achievement_14};
    }

    @Override
    public int count() {
        return imgAch.length;
    }


    /**
     * Returns the stored row without saving it, so the caller must persist the result. If id i + 1
     * is absent, queryForId returns null and setImage throws.
     */
    public Achievement restore(DatabaseHelper helper, int i, int score, int level) {
        long date = System.currentTimeMillis();
        RuntimeExceptionDao<Achievement, Integer> dao = helper.getAchievementsDao();
        Achievement ach = dao.queryForId(i + 1);
        ach.setImage(imgAch[i]);
        ach.setScore(score);
        ach.setLevel(level);
        ach.setNag(0);
        ach.setNagSize(nagsize[i]);
        // the first achievement keeps its original date
        if(i == 0)
            date = ach.getDate();
        // The same date goes into the hash below, so for position 0 the hash is computed over the
        // stored date rather than the current time.
        ach.setDate(date);
        ach.setMd5(DatabaseHelper.AchievementMd5(context, i + 1, score, level, 0, nagsize[i], date));

        return ach;

    }

    @Override
    public Achievement generate(int position) {

        long date = System.currentTimeMillis();
        Achievement ach = new Achievement();
        ach.setImage(imgAch[position]);

        ach.setScore(0);

        ach.setLevel(0);
        ach.setNag(0);
        ach.setNagSize(nagsize[position]);
        ach.setDate(date);
        ach.setMd5(DatabaseHelper.AchievementMd5(context, position + 1, 0, 0, 0, nagsize[position], date));
        return ach;
    }
}
