package com.galvolio.fishing.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserBait;
import com.galvolio.fishing.database.objects.user.UserCoil;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFishingLine;
import com.galvolio.fishing.database.objects.user.UserFishingRod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(context);

    @After
    public void close() {
        db.close();
    }

    @Test
    public void resetKeepsUserRowOneAndClearsTheGoodsTheLoginRestores() {
        UserData user = db.getUserDataDao().queryForId(1);
        user.setLogin("fisher");
        user.setBalance(90);
        user.setExperience(400);
        db.getUserDataDao().update(user);
        UserFishingRod rod = new UserFishingRod();
        rod.setFishingRod(db.getFishingRodsDao().queryForId(1));
        db.getUserFishingRodsDao().create(rod);
        UserCoil coil = new UserCoil();
        coil.setCoil(db.getCoilsDao().queryForId(1));
        db.getUserCoilsDao().create(coil);
        UserFishingLine line = new UserFishingLine();
        line.setFishingLine(db.getFishingLinesDao().queryForId(1));
        db.getUserFishingLinesDao().create(line);
        UserBait bait = new UserBait();
        bait.setBait(db.getBaitsDao().queryForId(1));
        db.getUserBaitsDao().create(bait);

        SettingsActivity.resetUserData(context, db);

        user = db.getUserDataDao().queryForId(1);
        assertEquals(1, db.getUserDataDao().countOf());
        assertEquals("fisher", user.getLogin());
        assertEquals(DatabaseHelper.START_BALANCE, user.getBalance());
        assertEquals(0, user.getExperience() + user.getCategory());
        assertEquals(DatabaseHelper.UserDataMd5(context, user.getBalance(), 0, 0, user.getDate()), user.getMd5());
        assertEquals(0, db.getUserFishingRodsDao().countOf() + db.getUserCoilsDao().countOf()
                + db.getUserFishingLinesDao().countOf());
        assertEquals(1, db.getUserBaitsDao().countOf());
    }
}
