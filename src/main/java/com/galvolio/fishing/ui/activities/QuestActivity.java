/*
 * Lists each quest up to the user's category as one button row. Rows are built once in onCreate,
 * into two parallel lists of captions and statuses, before the adapter is created. Pressing an
 * open quest's button closes the screen, while a finished quest's button does nothing. The
 * database helper is taken in onCreate and released in onDestroy.
 */
package com.galvolio.fishing.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Quest;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import app.fishing.adapters.ButtonListAdapter;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The quests open to the user's category, each with its progress per fish: the catches (or, for
 * type 2, the grams) counted so far against the quest's goal.
 */
public class QuestActivity extends Activity {

    /**
     * ButtonListAdapter's mode 7 statuses: 101 shows "go fishing", 102 "reward received".
     */
    static final String OPEN = "101", DONE = "102";

    protected DatabaseHelper databaseHelper;
    /**
     * Index i of captions and index i of statuses describe the same quest, so both lists must grow
     * together.
     */
    protected final ArrayList<String> captions = new ArrayList<>();
    protected final ArrayList<String> statuses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        loadRows();
        ListView list = new ListView(this);
        ButtonListAdapter adapter = new ButtonListAdapter(this, R.layout.button_list_row, captions, statuses, 7);
        adapter.setListener(new ButtonListAdapter.ButtonClickListener() {
            @Override
            public void onButtonClickListner(int position, String value) {
                // The status decides the action: only OPEN closes the screen.
                if (statuses.get(position).equals(OPEN))
                    finish();
            }
        });
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OpenHelperManager.releaseHelper();
    }

    protected void loadRows() {
        // Quests with cat at or below user row 1's category are shown, ordered by id.
        int category = databaseHelper.getUserDataDao().queryForId(1).getCategory();
        try {
            for (Quest q : databaseHelper.getQuestsDao().queryBuilder().orderBy("id", true).where().le("cat", category).query()) {
                // fish, goals and res are comma lists matched by index. For example, fish "4,0",
                // num "5,10" and res "2,3" give lines for fish 4 at 2/5 and for any fish at 3/10.
                String[] fish = q.getFish().split(",");
                String[] goals = (q.getType() == 2 ? q.getWeight() : q.getNum()).split(",");
                // The text "null" means no progress yet, and every count is then shown as 0.
                String[] done = q.getRes().equals("null") ? null : q.getRes().split(",");
                String caption = getString(R.string.quest_title, q.getId());
                for (int i = 0; i < fish.length; i++)
                    caption += "\n" + progress(Integer.parseInt(fish[i].trim()),
                            done == null ? 0 : Integer.parseInt(done[i].trim()), Integer.parseInt(goals[i].trim()), q.getType() == 2);
                captions.add(caption);
                statuses.add(q.getMade() == 1 ? DONE : OPEN);
            }
        } catch (SQLException e) {
            // On a query failure the error is logged, and any rows already added stay in the list.
            Log.e("fishing", e.getMessage());
        }
    }

    /**
     * "Fish 4: 2/5" for a fish id (0 is any fish), with " g" when the goal is a weight.
     */
    protected String progress(int fishId, int done, int goal, boolean grams) {
        // Fish ids start at 1, so id n reads entry n-1 of fish_list_all.
        String fish = fishId == 0 ? getString(R.string.any_fish) : getResources().getStringArray(R.array.fish_list_all)[fishId - 1];
        return getString(R.string.progress, fish, done, goal) + (grams ? getString(R.string.label_gr) : "");
    }
}
