/*
 * Drives the launcher activity under Robolectric as a user would: menu clicks, the start-up help
 * dialog, moving an old ponds folder, casting in a pond and the ponds grid's backgrounds. Each
 * test gets a freshly created and resumed MainActivity and a database helper from the shared
 * OpenHelperManager. Tests seed and read the database through that helper, then check the screen,
 * SharedPreferences and stored rows. The helper is released and the activity destroyed after every
 * test.
 */
package com.galvolio.fishing.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserBait;
import com.galvolio.fishing.database.objects.user.UserFish;
import com.galvolio.fishing.database.objects.user.UserFishingRod;
import com.galvolio.fishing.database.objects.user.UserTackle;
import com.galvolio.fishing.ui.dialogs.FishResultDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The game from its launcher: the menu, exit, and fishing from the menu to a stored catch. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit builds a new instance per test, so every test starts from its own activity, which
     * setup() has taken through create, start and resume.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    /**
     * Taken from OpenHelperManager, so it is the reference-counted helper; close() releases it
     * once to match this getHelper call.
     */
    private final DatabaseHelper db = OpenHelperManager.getHelper(activity, DatabaseHelper.class);

    @After
    public void close() {
        // Pairs with the getHelper call in the field initializer; without it the shared helper
        // would stay counted into the next test.
        OpenHelperManager.releaseHelper();
        controller.destroy();
    }

    private void clickMenu(int position) {
        ListView menu = activity.findViewById(R.id.menu_list);
        // The position is passed as both position and id with no row view; performItemClick
        // returns true only when an item-click listener ran, so the assert fails if the menu
        // ignores the click.
        assertTrue(menu.performItemClick(null, position, position));
    }

    /** Opens the first pond from the ponds grid and returns its status line. */
    private TextView openPond() {
        clickMenu(1);
        // Menu entry 1 puts the ponds grid in as the first child of game_content; item 0 is the
        // first pond.
        AdapterView<?> grid = (AdapterView<?>) ((FrameLayout) activity.findViewById(R.id.game_content)).getChildAt(0);
        grid.performItemClick(null, 0, 0);
        return activity.findViewById(R.id.pond_status);
    }

    @Test
    public void startShowsTheFourMenuEntriesAndExitClosesTheGame() {
        ListView menu = activity.findViewById(R.id.menu_list);
        // The menu lists four entries, and position 3 is the one that finishes the activity.
        assertEquals(4, menu.getCount());
        assertEquals(activity.getResources().getStringArray(R.array.menu_items)[1], menu.getItemAtPosition(1));
        clickMenu(3);
        assertTrue(activity.isFinishing());

        // the help dialog shows at start until the user ticks skip
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is found as the latest alert dialog and matched by its title string.
        assertEquals(activity.getString(R.string.gp_help_title), shadowOf(help).getTitle().toString());
        ((CheckBox) help.findViewById(R.id.skip)).setChecked(true);
        // The skip box is ticked before the negative button is pressed; idling the main looper
        // then runs the work the click posted.
        help.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second launch must show no new alert dialog: the latest one stays the same instance,
        // so the skip choice outlived the first activity.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertSame(help, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theStartMovesAnOldPondsFolderAndRepointsItsBackground() throws Exception {
        // The old location under external storage, with one pond subfolder named 1 holding its
        // background file.
        File old = new File(Environment.getExternalStorageDirectory(), "Android/data/com.galvolio.fishing/ponds");
        File fon = new File(old, "1/fon.jpg");
        assertTrue(fon.getParentFile().mkdirs());
        Files.write(fon.toPath(), new byte[]{1, 2, 3});
        SharedPreferences fons = activity.getSharedPreferences("pond_fons_pref", 0);
        // The preference keys end in the pond number 1, the same as the subfolder, and point at
        // the file in the old folder.
        fons.edit().putInt("pond_fon_set_1", 1).putString("pond_fon_path_1", fon.getPath()).commit();
        // A new launch does the move; afterwards the old folder is gone and the saved path points
        // at the same relative file under the app's external files directory.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertFalse(old.exists());
        File moved = new File(fons.getString("pond_fon_path_1", ""));
        assertEquals(new File(activity.getExternalFilesDir(null), "ponds/1/fon.jpg"), moved);
        assertTrue(moved.isFile());
    }

    /** Gives the user rod 1 and this much of bait 1, which the tackle holds; returns the bait row. */
    public static UserBait giveRodAndBait(DatabaseHelper db, int amount) {
        UserFishingRod rod = new UserFishingRod();
        rod.setFishingRod(db.getFishingRodsDao().queryForId(1));
        rod.setStrength(100);
        db.getUserFishingRodsDao().create(rod);
        UserBait bait = new UserBait();
        bait.setBait(db.getBaitsDao().queryForId(1));
        bait.setAmount(amount);
        db.getUserBaitsDao().create(bait);
        // Tackle row 1 must already exist in the database; its bait id is pointed at the new bait
        // row, whose id create() filled in.
        UserTackle tackle = db.getUserTacklesDao().queryForId(1);
        tackle.setBaitId(bait.getId());
        db.getUserTacklesDao().update(tackle);
        return bait;
    }

    @Test
    public void aCastWithBaitAndRodEndsInTheResultAndOkStoresTheCatch() throws Exception {
        UserBait bait = giveRodAndBait(db, 5);
        openPond();
        // A cast does not always end in a catch, so casting repeats until a FishResultDialog is
        // the latest dialog, giving up after 300 casts, after which the assert below fails.
        for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof FishResultDialog); i++) {
            activity.findViewById(R.id.pond_cast).performClick();
        }
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result instanceof FishResultDialog);
        // Starting from 5, 4 remain: all the casts together used exactly one unit of bait.
        assertEquals(4, db.getUserBaitsDao().queryForId(bait.getId()).getAmount());

        result.findViewById(R.id.b_ok).performClick();
        // The catch can be stored after the click returns, so this polls for up to 100 × 20 ms,
        // about 2 seconds, for the first fish row, then idles the main looper for posted follow-up
        // work.
        for (int i = 0; i < 100 && db.getUserFishesDao().countOf() == 0; i++) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        UserFish fish = db.getUserFishesDao().queryForAll().get(0);
        // Both indexes are 0, for the first bait slot and the first pond, which openPond picks;
        // the species record takes the catch's weight and experience must rise above 0.
        assertEquals(0, fish.getBaitIndex());
        assertEquals(0, fish.getPondIndex());
        assertEquals(fish.getWeight(), db.getRecordsDao().queryForId(fish.getFish().getId()).getWeight());
        assertTrue(db.getUserDataDao().queryForId(1).getExperience() > 0);
    }

    /**
     * Native graphics mode makes Bitmap encode and decode real pixels, so the grid's loaded image
     * has true dimensions.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePondsGridShowsASmallOwnBackgroundAndTheDefaultForAFileThatIsNoImage() throws Exception {
        // Background preferences are keyed by pond id from ponds_ids, not by grid position; grid
        // items 0 and 1 show the ponds ids[0] and ids[1].
        int[] ids = activity.getResources().getIntArray(R.array.ponds_ids);
        File small = new File(activity.getFilesDir(), "small.png");
        try (FileOutputStream out = new FileOutputStream(small)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File broken = new File(activity.getFilesDir(), "broken.jpg");
        // Three bytes are no image, so decoding this file fails.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        activity.getSharedPreferences("pond_fons_pref", 0).edit()
                .putInt("pond_fon_set_" + ids[0], 1).putString("pond_fon_path_" + ids[0], small.getPath())
                .putInt("pond_fon_set_" + ids[1], 1).putString("pond_fon_path_" + ids[1], broken.getPath()).commit();
        clickMenu(1);
        AdapterView<?> grid = (AdapterView<?>) ((FrameLayout) activity.findViewById(R.id.game_content)).getChildAt(0);
        ViewGroup parent = new FrameLayout(activity);
        // Binding with a fresh parent and no convertView builds each row from scratch.
        Bitmap own = ((BitmapDrawable) ((ImageView) grid.getAdapter().getView(0, null, parent)
                .findViewById(R.id.ponds_grid_image)).getDrawable()).getBitmap();
        // The bitmap keeps 40x30: the small picture is shown at its own size, not scaled up.
        assertEquals("40x30", own.getWidth() + "x" + own.getHeight());
        // The undecodable file still leaves a drawable in the row, the default background.
        assertTrue(((ImageView) grid.getAdapter().getView(1, null, parent).findViewById(R.id.ponds_grid_image)).getDrawable() != null);
    }

    @Test
    public void withNoBaitACastStartsNoCatch() {
        // No giveRodAndBait call here, so the user holds no bait; the cast only writes the no-bait
        // message to the status line, opens no result dialog and stores no fish.
        TextView status = openPond();
        activity.findViewById(R.id.pond_cast).performClick();
        assertEquals(activity.getString(R.string.pond_no_bait), status.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof FishResultDialog);
        assertEquals(0, db.getUserFishesDao().countOf());
    }
}
