/*
 * Starts a GameServer on the HTTP and chat ports from string resources, serving pond archives from
 * a temporary folder. It drives RegisterActivity, the SettingsActivity login dialog, fishing in
 * MainActivity and the Download screen against it under Robolectric. Helpers fill in forms, wait
 * for an alert with a given message by polling the main looper, and press positive buttons. Tests
 * check what reaches the server, through its users map and request counter, and what lands in the
 * local database, including the user row's md5. After each test the server stops, the helper
 * closes and the settings controller is destroyed.
 */
package com.galvolio.fishing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFishingRod;
import com.galvolio.fishing.ui.activities.Download;
import com.galvolio.fishing.ui.activities.MainActivity;
import com.galvolio.fishing.ui.activities.MainActivityTest;
import com.galvolio.fishing.ui.activities.RegisterActivity;
import com.galvolio.fishing.ui.activities.SettingsActivity;
import com.galvolio.fishing.ui.dialogs.FishResultDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.fishing.sync.RewardRules;
import server.GameServer;
import server.UserStore;

/** The account, sync and pond download screens against the server stand-in on the setting's ports. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    @Rule
    public TemporaryFolder ponds = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHelper db = new DatabaseHelper(app);
    /**
     * Built for every test, but set up only by tests that call settings.setup().
     */
    private final ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class);
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = new GameServer(Integer.parseInt(app.getString(R.string.server_http_port)),
                Integer.parseInt(app.getString(R.string.server_chat_port)), ponds.getRoot());
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
        db.close();
        // the settings screen holds the OpenHelperManager helper, which outlives a test otherwise
        settings.destroy();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until the latest AlertDialog carries exactly the given message, polling like waitFor,
     * and returns it.
     */
    private static AlertDialog dialogSaying(String text) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idling after the click runs the button's work, such as finishing the activity, before the
     * next check.
     */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns right after the click; the server's answer arrives later and is observed through
     * dialogSaying.
     */
    private RegisterActivity register(String login, String password) {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.registerLogin)).setText(login);
        ((EditText) r.findViewById(R.id.registerPassword)).setText(password);
        r.findViewById(R.id.registerSend).performClick();
        return r;
    }

    /**
     * Opens the login dialog and submits the credentials; if the latest alert then asks
     * dialog_register it is accepted, and any other alert is left as it is.
     */
    private void logIn(SettingsActivity settings, String login, String password) {
        settings.findViewById(R.id.settings_login).performClick();
        Dialog auth = ShadowDialog.getLatestDialog();
        ((EditText) auth.findViewById(R.id.inputLogin)).setText(login);
        ((EditText) auth.findViewById(R.id.inputPassword)).setText(password);
        auth.findViewById(R.id.buttonSend).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        if (app.getString(R.string.dialog_register).equals(String.valueOf(shadowOf(ask).getMessage())))
            ok(ask);
    }

    @Test
    public void registerThenLogInFromTheSettingsRestoresTheGoods() throws Exception {
        // Registration saves the login and plain password in user row 1 while the server keeps the
        // hash; "ANN" is then refused as taken, so logins differing only in case clash.
        RegisterActivity r = register("ann", "secret");
        ok(dialogSaying(app.getString(R.string.registered)));
        assertTrue(r.isFinishing());
        assertEquals("7022cd14c42ff272619d6beacdc9ffde", server.users.get("ann").pass);
        assertEquals("ann secret", db.getUserDataDao().queryForId(1).getLogin() + " " + db.getUserDataDao().queryForId(1).getPassword());
        register("ANN", "other");
        dialogSaying(app.getString(R.string.login_taken));
        // The first login on a fresh account ends with register_warning and keeps the starting
        // balance.
        logIn(settings.setup().get(), "ann", "secret");
        dialogSaying(app.getString(R.string.register_warning));
        assertEquals(DatabaseHelper.START_BALANCE, db.getUserDataDao().queryForId(1).getBalance());

        UserStore.User ann = server.users.get("ann");
        // Progress is written on the server side; after the next login, rod "sokl" with strength
        // 90 is the only user rod, achievement 2 has level 1 and quest 1 is made.
        ann.xp = 1200;
        ann.balance = 777;
        ann.rods = "sokl:3000:90|not|not|not|not";
        ann.achievs = "1:0:0|2:10:1|3:0:0|4:0:0|5:0:0|6:0:0|7:0:0|8:0:0|9:0:0|10:0:0|11:0:0|12:0:0|13:0:0|14:0:0|";
        ann.quests = "1|0|";
        logIn(settings.get(), "ann", "secret");
        dialogSaying(app.getString(R.string.register_warning));
        UserData user = db.getUserDataDao().queryForId(1);
        assertEquals("1200 777", user.getExperience() + " " + user.getBalance());
        // The md5 recomputed from the restored balance and experience must match the stored one.
        assertEquals(user.getMd5(), DatabaseHelper.UserDataMd5(app, 777, 1200, user.getCategory(), user.getDate()));
        UserFishingRod rod = db.getUserFishingRodsDao().queryForAll().get(0);
        assertEquals("sokl 90", db.getFishingRodsDao().queryForId(rod.getFishingRod().getId()).getName() + " " + rod.getStrength());
        assertEquals(1, db.getUserFishingRodsDao().countOf());
        assertEquals(1, db.getAchievementsDao().queryForId(2).getLevel());
        assertEquals(1, db.getQuestsDao().queryForId(1).getMade());

        // an answer not in the user-data form keeps what the game holds
        ann.rods = "sokl|not|not|not|not";
        // Only the rods string differs from the answer accepted above, and that alone is enough to
        // refuse the whole answer, balance included.
        logIn(settings.get(), "ann", "secret");
        dialogSaying(app.getString(R.string.invalid_user_data));
        assertEquals(777, db.getUserDataDao().queryForId(1).getBalance());
        assertEquals(1, db.getUserFishingRodsDao().countOf());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndTheFourthTryIsRefusedUnsent() throws Exception {
        // An unknown login goes through on first use, and its credentials are saved locally.
        logIn(settings.setup().get(), "bob", "right");
        dialogSaying(app.getString(R.string.register_warning));
        assertEquals("bob right", db.getUserDataDao().queryForId(1).getLogin() + " " + db.getUserDataDao().queryForId(1).getPassword());
        // Each of two wrong passwords brings the wrong_credentials message.
        logIn(settings.get(), "bob", "wrong");
        dialogSaying(app.getString(R.string.wrong_credentials));
        logIn(settings.get(), "bob", "wrong");
        dialogSaying(app.getString(R.string.wrong_credentials));
        // The counter is read before the fourth try; after a one-second pause, even the right
        // password gets a time_left message and the counter is unchanged, so no HTTP request was
        // sent.
        int requests = server.httpRequests;
        Thread.sleep(1000);
        logIn(settings.get(), "bob", "right");
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
                .startsWith(app.getString(R.string.time_left)));
        assertEquals(requests, server.httpRequests);
    }

    @Test
    public void theTenthCatchAfterRegisterAndLogInSyncsTheAchievementAndPaysTheReward() throws Exception {
        // cid is registered and logged in first so the server holds an account whose achievements
        // can be synced.
        register("cid", "pw");
        dialogSaying(app.getString(R.string.registered));
        logIn(settings.setup().get(), "cid", "pw");
        dialogSaying(app.getString(R.string.register_warning));
        // nine catches counted, the tenth from the pond takes "Fish caught" to level 1
        for (int i = 0; i < 9; i++)
            assertEquals(0, RewardRules.claimAchievement(app, db, 2, 1));
        MainActivityTest.giveRodAndBait(db, 1);
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = game.get();
        ((ListView) a.findViewById(R.id.menu_list)).performItemClick(null, 1, 1);
        ((AdapterView<?>) ((ViewGroup) a.findViewById(R.id.game_content)).getChildAt(0)).performItemClick(null, 0, 0);
        // Casts up to 300 times until a FishResultDialog appears; if none does, the next line
        // fails.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof FishResultDialog); i++)
            a.findViewById(R.id.pond_cast).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.b_ok).performClick();
        // Confirming the catch syncs the achievement: the server's achievs holds |2:10:1| and the
        // local nag of achievement 2 returns to 0.
        waitFor(() -> server.users.get("cid").achievs.contains("|2:10:1|")
                && db.getAchievementsDao().queryForId(2).getNag() == 0);
        // The toast starts with achievs_synced_error, then the name at index 1 of the achievements
        // array (id 2), then " - 1".
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.achievs_synced_error) + ": "
                + app.getResources().getStringArray(R.array.achievements)[1] + " - 1"));
        game.destroy();

        // With the local password changed, SyncTask, run directly and awaited for up to five
        // seconds, fails to log in and toasts login_denied.
        UserData user = db.getUserDataDao().queryForId(1);
        user.setPassword("changed");
        db.getUserDataDao().update(user);
        new RewardRules.SyncTask(db, app, 1).execute().get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.achievs_synced_error) + ": " + app.getString(R.string.login_denied),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadListsThePondSetsUnzipsOneMakesItCurrentAndDeletes() throws Exception {
        // With an empty pond folder, the download screen reports no_update and closes after OK.
        Download empty = Robolectric.buildActivity(Download.class).setup().get();
        ok(dialogSaying(app.getString(R.string.no_update)));
        assertTrue(empty.isFinishing());

        // The zip holds a directory entry and one file, and its archive comment "Lake set" becomes
        // the row's basename.
        File zip = new File(ponds.newFolder("en"), "stbase1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.setComment("Lake set");
            out.putNextEntry(new ZipEntry("stbase1/"));
            out.putNextEntry(new ZipEntry("stbase1/pond1.txt"));
            out.write("water".getBytes());
        }
        Download d = Robolectric.buildActivity(Download.class).setup().get();
        ListView list = d.getListView();
        waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
        assertEquals("Lake set", ((Map<?, ?>) list.getItemAtPosition(0)).get("basename"));
        // After confirmation the set is unpacked under the ponds folder in external files, stbase1
        // becomes stbase in default preferences, and no sounds_en.zip exists there.
        list.performItemClick(null, 0, 0);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        dialogSaying(app.getString(R.string.downloaded));
        File dir = new File(d.getExternalFilesDir(null), "ponds");
        assertTrue(new File(dir, "stbase1/pond1.txt").isFile());
        assertFalse(new File(dir, "sounds_en.zip").exists());
        assertEquals("stbase1", PreferenceManager.getDefaultSharedPreferences(app).getString("stbase", ""));

        Download again = Robolectric.buildActivity(Download.class).setup().get();
        waitFor(() -> again.getListView().getCount() == 1);
        // mainBase, after OK, removes the whole ponds folder and sets stbase back to stbase0.
        again.findViewById(R.id.mainBase).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dir.exists());
        assertEquals("stbase0", PreferenceManager.getDefaultSharedPreferences(app).getString("stbase", ""));
    }

    @Test
    public void aSetThatDoesNotUnzipIsNeitherMadeCurrentNorReportedDownloaded() throws Exception {
        File zip = new File(ponds.newFolder("en"), "stbase2.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // At level NO_COMPRESSION the entry's bytes appear as written, so "water" can be found
            // in the file.
            out.setLevel(Deflater.NO_COMPRESSION);
            out.putNextEntry(new ZipEntry("stbase2/"));
            out.putNextEntry(new ZipEntry("stbase2/pond1.txt"));
            out.write("water".getBytes());
        }
        // one byte of the entry spoilt: unpacking it fails on its checksum
        byte[] bytes = Files.readAllBytes(zip.toPath());
        // ISO-8859-1 maps each byte to one char, so the string index equals the byte offset; the
        // second byte of "water" is overwritten and the CRC no longer matches.
        bytes[new String(bytes, StandardCharsets.ISO_8859_1).indexOf("water") + 1] = 'b';
        Files.write(zip.toPath(), bytes);
        Download d = Robolectric.buildActivity(Download.class).setup().get();
        waitFor(() -> d.getListView().getCount() == 1);
        d.getListView().performItemClick(null, 0, 0);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // The failed unpacking shows error_occurred as a toast, and stbase does not become
        // stbase2.
        waitFor(() -> app.getString(R.string.error_occurred).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("stbase2".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("stbase", "")));
    }
}
