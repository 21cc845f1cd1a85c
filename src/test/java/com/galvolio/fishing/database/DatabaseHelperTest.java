/*
 * Opens DatabaseHelper on a fresh Robolectric application, which creates and fills the database on
 * first use. The tests check the seeded row counts and compare the md5 stored on fish,
 * achievement, quest and user rows with the helper's static md5 functions. They also check the
 * category thresholds of setCategoryByExp, and that createSign's table signature fails checkBase
 * once a row changes. The helper is closed after each test.
 */
package com.galvolio.fishing.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvolio.fishing.database.generators.FishGenerator;
import com.galvolio.fishing.database.objects.base.Achievement;
import com.galvolio.fishing.database.objects.base.Fish;
import com.galvolio.fishing.database.objects.base.Quest;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFish;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own helper, closed in
     * close().
     */
    private final DatabaseHelper db = new DatabaseHelper(context);

    @After
    public void close() {
        db.close();
    }

    @Test
    public void firstCreationHoldsTheSignedCatalogueAndTheStartingRows() {
        assertEquals(141, db.getFishesDao().countOf());
        assertEquals(40, db.getBaitsDao().countOf());
        assertEquals(10, db.getHooksDao().countOf());
        assertEquals(10, db.getCoilsDao().countOf());
        assertEquals(13, db.getFishingRodsDao().countOf());
        assertEquals(16, db.getFishingLinesDao().countOf());
        assertEquals(7, db.getCouponsDao().countOf());
        // Fish ids start at 1 and generator indices at 0, so row 141 matches generate(140).
        Fish fish = db.getFishesDao().queryForId(141);
        assertEquals(new FishGenerator(context).generate(140).getName(), fish.getName());
        // Recomputing the md5 from the row's own weight, price and rating must give back the
        // stored value.
        assertEquals(fish.getMd5(), DatabaseHelper.fishMd5(context, 141, fish.getUnitWeight(), fish.getUnitPrice(), fish.getTotalRating()));
        // Records hold one row per fish with the same id, carrying the fish name.
        assertEquals(fish.getName(), db.getRecordsDao().queryForId(141).getFishName());
        assertEquals(141, db.getRecordsDao().countOf());
        Achievement a = db.getAchievementsDao().queryForId(14);
        // A starting achievement's md5 is recomputed with 0 for the three middle arguments.
        assertEquals(a.getMd5(), DatabaseHelper.AchievementMd5(context, 14, 0, 0, 0, a.getNagSize(), a.getDate()));
        assertEquals(14, db.getAchievementsDao().countOf());
        Quest q = db.getQuestsDao().queryForId(44);
        assertEquals(q.getMd5(), DatabaseHelper.QuestMd5(context, 44, q.getType(), q.getFish(), q.getBait(), q.getNum(),
                q.getWeight(), q.getCat(), q.getNag(), q.getRes(), q.getMade(), q.getDate()));
        assertEquals(44, db.getQuestsDao().countOf());
        UserData user = db.getUserDataDao().queryForId(1);
        assertEquals(500, user.getBalance());
        // A new user row's md5 comes from balance 500 with zeros for the next two arguments.
        assertEquals(user.getMd5(), DatabaseHelper.UserDataMd5(context, 500, 0, 0, user.getDate()));
        assertEquals(1, db.getUserTacklesDao().countOf());
        assertEquals(8, db.getDataSignsDao().queryForId(8).getId());
        // The sum is 0 only if the task, tour and task-data tables are all empty.
        assertEquals(0, db.getUserTasksDao().countOf() + db.getUserToursDao().countOf() + db.getUserTaskDataDao().countOf());
    }

    @Test
    public void categoryFollowsExperienceUpToSeventeen() {
        UserData user = new UserData();
        // Experience 99 gives category 0; 7800 is the first value of category 12, as 7799 still
        // gives 11; 1000000 stops at 17.
        user.setCategoryByExp(99);
        assertEquals(0, user.getCategory());
        user.setCategoryByExp(7800);
        assertEquals(12, user.getCategory());
        user.setCategoryByExp(7799);
        assertEquals(11, user.getCategory());
        user.setCategoryByExp(1000000);
        assertEquals(17, user.getCategory());
    }

    @Test
    public void catchesSignHoldsUntilARowChangesBehindIt() {
        // Two catches of fish 3, weights 700 and 1200, fill user_fishes; the second row, id 2, is
        // changed below.
        for (int weight : new int[]{700, 1200}) {
            UserFish caught = new UserFish();
            caught.setFish(db.getFishesDao().queryForId(3));
            caught.setWeight(weight);
            db.getUserFishesDao().create(caught);
        }
        // The sign depends on the number passed: checking with 7 instead of 8 fails, as does
        // checking after a raw SQL update that changes row 2's weight outside the DAO objects.
        String sign = DatabaseHelper.createSign(context, db.getUserFishesDao(), 8);
        assertTrue(DatabaseHelper.checkBase(context, db.getUserFishesDao(), 8, sign));
        assertFalse(DatabaseHelper.checkBase(context, db.getUserFishesDao(), 7, sign));
        db.getUserFishesDao().executeRaw("update user_fishes set weight = ? where id = ?", "9000", "2");
        assertFalse(DatabaseHelper.checkBase(context, db.getUserFishesDao(), 8, sign));
    }
}
