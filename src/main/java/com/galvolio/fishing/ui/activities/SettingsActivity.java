package com.galvolio.fishing.ui.activities;

import android.app.Activity;
import android.content.Context;

import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserData;
import com.j256.ormlite.dao.RuntimeExceptionDao;

/**
 * The settings screen.
 */
public class SettingsActivity extends Activity {

    /**
     * Starts the player over: user row 1 is kept (login and password too) with the starting
     * balance, no experience and a fresh signature; the rods, coils and lines are removed. Runs on
     * a worker thread before AuthDialog restores the goods from the server.
     */
    public static void resetUserData(Context context, DatabaseHelper databaseHelper) {
        RuntimeExceptionDao<UserData, Integer> dao = databaseHelper.getUserDataDao();
        UserData user = dao.queryForId(1);
        long date = System.currentTimeMillis();
        user.setBalance(DatabaseHelper.START_BALANCE);
        user.setExperience(0);
        user.setCategoryByExp(0);
        user.setDate(date);
        user.setMd5(DatabaseHelper.UserDataMd5(context, user.getBalance(), 0, user.getCategory(), date));
        dao.update(user);
        databaseHelper.getUserFishingRodsDao().delete(databaseHelper.getUserFishingRodsDao().queryForAll());
        databaseHelper.getUserCoilsDao().delete(databaseHelper.getUserCoilsDao().queryForAll());
        databaseHelper.getUserFishingLinesDao().delete(databaseHelper.getUserFishingLinesDao().queryForAll());
    }
}
