/*
 * Exercises three settings paths: the user-data reset, the chat transparency switch and picking a
 * pond background picture. The reset is called directly against a helper on the application
 * context. The other two run a SettingsActivity and check the shared state it leaves: the Chat
 * class's static flag after a chat is set up on the game layout, and the pond_fons_pref
 * preferences after a picked image comes back.
 */
package com.galvolio.fishing.ui.activities;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Spinner;

import com.galvolio.fishing.R;
import com.galvolio.fishing.chat.Chat;

import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserBait;
import com.galvolio.fishing.database.objects.user.UserCoil;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFishingLine;
import com.galvolio.fishing.database.objects.user.UserFishingRod;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import org.robolectric.Robolectric;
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
        // User row 1 gets a login plus balance and experience values that the reset must change,
        // and one row of each owned good is added.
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

        // A static call that needs no activity; it works on the given helper.
        SettingsActivity.resetUserData(context, db);

        user = db.getUserDataDao().queryForId(1);
        // Still one user row with the same login and the start balance; experience and category
        // are checked together in one sum that must be 0.
        assertEquals(1, db.getUserDataDao().countOf());
        assertEquals("fisher", user.getLogin());
        assertEquals(DatabaseHelper.START_BALANCE, user.getBalance());
        assertEquals(0, user.getExperience() + user.getCategory());
        // The checksum is recomputed over the new balance, two zeros and the row's date, so the
        // reset row matches a freshly computed value.
        assertEquals(DatabaseHelper.UserDataMd5(context, user.getBalance(), 0, 0, user.getDate()), user.getMd5());
        // Rods, coils and lines are all emptied, while exactly one bait row is left.
        assertEquals(0, db.getUserFishingRodsDao().countOf() + db.getUserCoilsDao().countOf()
                + db.getUserFishingLinesDao().countOf());
        assertEquals(1, db.getUserBaitsDao().countOf());
    }

    @Test
    public void chatTransparencyTickedInSettingsIsWhatTheChatPanelReads() {
        // Clicking the checkbox in a settings screen is the only write; the chat must pick it up
        // in a different activity.
        Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.settings_chat_transparent).performClick();
        // A bare Activity holding the game layout supplies every view InitInstance takes.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        game.setContentView(R.layout.game);
        Chat.InitInstance(game.findViewById(R.id.chat_panel), game.findViewById(R.id.chat_users_panel),
                game.findViewById(R.id.chat_messages), game.findViewById(R.id.user_list),
                game.findViewById(R.id.chat_edit), game.findViewById(R.id.chat_send),
                game.findViewById(R.id.chat_users), game.findViewById(R.id.chat_button),
                game.findViewById(R.id.tab_pond), game.findViewById(R.id.tab_friends),
                game.findViewById(R.id.tab_ignore), game.findViewById(R.id.tab_team), game);
        // The static flag read back after initialisation carries the setting across activities.
        assertTrue(Chat.chatTransparent);
    }

    @Test
    public void pickedPictureIsCopiedAndSetForTheChosenPondUnderItsId() throws Exception {
        // Three bytes are enough, since the test checks the copy's size, not its picture.
        File picked = new File(context.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((Spinner) settings.findViewById(R.id.settings_pond)).setSelection(2);
        settings.findViewById(R.id.settings_pond_background).performClick();
        // The background button starts an activity for result; its intent asks for any image type.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // Returning RESULT_OK with the picked file's URI makes the activity copy it.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        SharedPreferences fons = context.getSharedPreferences("pond_fons_pref", 0);
        assertEquals(1, fons.getInt("pond_fon_set_2", 0));
        // The stored path names a file of 3 bytes, the same length as the source.
        assertEquals(3, new File(fons.getString("pond_fon_path_2", "")).length());
    }
}
