/*
 * Seeds a record, a caught fish and an achievement's progress, then opens the table from the main
 * menu and reads rows of its single list as the tab buttons switch what it shows. The same
 * ListView instance serves every tab, so each check rebinds rows from the list's current adapter.
 */
package com.galvolio.fishing.ui.views;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Achievement;
import com.galvolio.fishing.database.objects.base.Record;
import com.galvolio.fishing.database.objects.user.UserFish;
import com.galvolio.fishing.ui.activities.MainActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TableViewTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final DatabaseHelper db = OpenHelperManager.getHelper(activity, DatabaseHelper.class);

    @After
    public void close() {
        OpenHelperManager.releaseHelper();
        controller.destroy();
    }

    /** The menu's entry, as the user opens it. */
    private TableView openTable() {
        ((ListView) activity.findViewById(R.id.menu_list)).performItemClick(null, 2, 2);
        // Menu entry 2 puts the TableView in as the first child of game_content.
        return (TableView) ((ViewGroup) activity.findViewById(R.id.game_content)).getChildAt(0);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tableListsARecordTheCaughtFishAndAnAchievementsProgress() {
        Record record = db.getRecordsDao().queryForId(3);
        // Weights are stored in grams: 1500 shows as 1.5 kg.
        record.setWeight(1500);
        db.getRecordsDao().update(record);
        UserFish caught = new UserFish();
        caught.setFish(db.getFishesDao().queryForId(3));
        caught.setWeight(700);
        // Pond index 1 is shown by name, as River.
        caught.setPondIndex(1);
        db.getUserFishesDao().create(caught);
        Achievement catches = db.getAchievementsDao().queryForId(2);
        // Score 40 at level 1 shows against a goal of 100.
        catches.setScore(40);
        catches.setLevel(1);
        db.getAchievementsDao().update(catches);

        TableView table = openTable();
        ListView list = (ListView) table.findViewById(R.id.table_list);
        // Record 3 is row 2 of the records list.
        assertEquals("Record: 1.5 kg", text(list.getAdapter().getView(2, null, list), R.id.details));

        table.findViewById(R.id.table_fish).performClick();
        View fish = list.getAdapter().getView(0, null, list);
        // Only the one seeded catch is listed, and 700 g shows as 0.7 kg.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Weight: 0.7 kg", text(fish, R.id.weight_fish));
        assertEquals("Pond: River", text(fish, R.id.pond_fish));

        table.findViewById(R.id.table_achievements).performClick();
        // Achievement 2 sits at row 1, and its imageURS view must be visible.
        View achievement = list.getAdapter().getView(1, null, list);
        assertEquals("Fish caught", text(achievement, R.id.text1));
        assertEquals("40/100", text(achievement, R.id.text4));
        assertEquals(View.VISIBLE, achievement.findViewById(R.id.imageURS).getVisibility());
    }
}
