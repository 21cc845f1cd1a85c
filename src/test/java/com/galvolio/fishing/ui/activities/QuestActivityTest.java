/*
 * Checks the quest and task screens by binding single rows of their lists against rows seeded
 * straight into the database. Each test opens its own helper on the application context, edits
 * quest or task rows, starts the screen with no extras and reads the row's texts. The screen and
 * the helper are torn down after each test.
 */
package com.galvolio.fishing.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Quest;
import com.galvolio.fishing.database.objects.user.UserTask;
import com.galvolio.fishing.database.objects.user.UserTaskData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuestActivityTest {

    /**
     * A separate helper, not the OpenHelperManager one, so close() closes it directly.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        screen.destroy();
        db.close();
    }

    /**
     * Set by row(); close() destroys whichever screen the test opened.
     */
    private ActivityController<? extends Activity> screen;

    /** Opens the screen as FishResultDialog does (no extras) and binds one row of its list. */
    private View row(Class<? extends Activity> screenClass, int position) {
        screen = Robolectric.buildActivity(screenClass).setup();
        Activity activity = screen.get();
        // The list is the first child of the content root; getView with no convertView binds a
        // fresh row.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return list.getAdapter().getView(position, null, list);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void questsOfTheUsersCategoryShowTheirProgress() {
        Quest quest = db.getQuestsDao().queryForId(2);
        quest.setRes("2,0,5");
        quest.setMade(0);
        db.getQuestsDao().update(quest);
        // Quest 2 is shown at position 1 of the list.
        View row = row(QuestActivity.class, 1);
        assertEquals("Quest 2", text(row, R.id.button_title));
        // Each value in res, 2, 0 and 5, is shown over the goal 5 for its fish, one line per fish
        // in the same order; with made 0 the button still reads Go fishing, even beside 5/5.
        assertEquals("Fish 4: 2/5\nFish 28: 0/5\nFish 5: 5/5", text(row, R.id.subtitle));
        assertEquals("Go fishing", text(row, R.id.button));
    }

    @Test
    public void aCompletedTaskShowsItsWeightAgainstTheGoal() {
        UserTask task = new UserTask();
        task.setType(2);
        task.setTotalWeight(5000);
        db.getUserTasksDao().create(task);
        UserTaskData data = new UserTaskData();
        data.setTask(task.getId());
        // The caught weight 5200 is above the goal 5000 and is shown as it is, not capped; made 1
        // turns the button into the reward-received label.
        data.setWeight(5200);
        data.setMade(1);
        db.getUserTaskDataDao().create(data);
        View row = row(TaskActivity.class, 0);
        assertEquals("Any fish: 5200/5000 g", text(row, R.id.subtitle));
        assertEquals("Reward received", text(row, R.id.button));
    }
}
