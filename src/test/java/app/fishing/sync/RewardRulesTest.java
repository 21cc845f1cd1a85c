/*
 * Drives RewardRules.claimAchievement and applyQuestProgress against the game database. It checks
 * both their return codes and the rows they leave behind. Raw SQL updates change a row outside
 * RewardRules to show that such a row is answered with -1.
 */
package app.fishing.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.generators.QuestGenerator;
import com.galvolio.fishing.database.objects.base.Achievement;
import com.galvolio.fishing.database.objects.base.Quest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);

    @After
    public void close() {
        db.close();
    }

    /** Offline (ACHIEVS_ONLINE off, as before a login) a claim answers 0; OnlineTest covers the 1 online. */
    @Test
    public void heaviestFishClimbsTheThresholdsAndAnOfflineClaimAnswersNoNag() {
        // 4999 stays at level 0 and 5000 reaches level 1, so 5000 is the first threshold for
        // achievement 9.
        assertEquals(0, RewardRules.claimAchievement(context, db, 9, 4999));
        assertEquals(0, db.getAchievementsDao().queryForId(9).getLevel());
        assertEquals(0, RewardRules.claimAchievement(context, db, 9, 5000));
        assertEquals(1, db.getAchievementsDao().queryForId(9).getLevel());
        assertEquals(0, RewardRules.claimAchievement(context, db, 9, 100000));
        // One claim of 100000 lifts the level to 3 and stores that weight itself as the score.
        Achievement a = db.getAchievementsDao().queryForId(9);
        assertEquals(3, a.getLevel());
        assertEquals(1, a.getNag());
        assertEquals(100000, a.getScore());
    }

    @Test
    public void catchCountLevelsAtTenAndATamperedRowIsRefused() {
        // Nine single catches leave achievement 2 at level 0; the tenth lifts it to 1.
        for (int i = 1; i < 10; i++)
            RewardRules.claimAchievement(context, db, 2, 1);
        assertEquals(0, db.getAchievementsDao().queryForId(2).getLevel());
        RewardRules.claimAchievement(context, db, 2, 1);
        assertEquals(1, db.getAchievementsDao().queryForId(2).getLevel());
        // Only the score is changed by SQL, and the next claim on that row answers -1.
        db.getAchievementsDao().executeRaw("update achievements set score = ? where id = ?", "999", "2");
        assertEquals(-1, RewardRules.claimAchievement(context, db, 2, 1));
        assertEquals(-1, RewardRules.claimAchievement(context, db, 15, 1));
    }

    @Test
    public void weightQuestCompletesWithMatchingBaitsOnly() {
        // quest 1: any fish on bait 1, 2 or 12, 20000 g in total
        assertEquals(0, RewardRules.applyQuestProgress(context, db, 5, 3, 20000));
        // Bait 1 matches: 15000 of 20000 g answers 2 and is stored as res.
        assertEquals(2, RewardRules.applyQuestProgress(context, db, 5, 1, 15000));
        assertEquals("15000", db.getQuestsDao().queryForId(1).getRes());
        // 5000 more reaches 20000 g, which answers 1 and sets made; a later catch answers 3.
        assertEquals(1, RewardRules.applyQuestProgress(context, db, 7, 12, 5000));
        assertEquals(1, db.getQuestsDao().queryForId(1).getMade());
        assertEquals(3, RewardRules.applyQuestProgress(context, db, 7, 12, 5000));
    }

    @Test
    public void rangeQuestCountsOnlyCatchesInRangeAndATamperedQuestIsReset() {
        // Rebuilds quest row 2 from QuestGenerator before the range checks.
        db.getQuestsDao().update(new QuestGenerator(context).restore(db, 0, 2));
        // quest 2: fish 4, 28 and 5, five each, weighing 500-1000 g
        assertEquals(3, RewardRules.applyQuestProgress(context, db, 4, 9, 1001));
        assertEquals(3, RewardRules.applyQuestProgress(context, db, 4, 9, 499));
        assertEquals(0, RewardRules.applyQuestProgress(context, db, 6, 9, 700));
        assertEquals(2, RewardRules.applyQuestProgress(context, db, 28, 9, 700));
        // res keeps one count per quest fish, in the order 4, 28, 5.
        assertEquals("0,1,0", db.getQuestsDao().queryForId(2).getRes());
        db.getQuestsDao().executeRaw("update quests set res = ? where id = ?", "0,5,0", "2");
        // After res is edited by SQL the catch answers -1, made becomes 2 and res holds the text
        // null.
        assertEquals(-1, RewardRules.applyQuestProgress(context, db, 28, 9, 700));
        Quest q = db.getQuestsDao().queryForId(2);
        assertEquals(2, q.getMade());
        assertEquals("null", q.getRes());
    }
}
