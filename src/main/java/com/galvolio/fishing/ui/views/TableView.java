package com.galvolio.fishing.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;

import app.fishing.adapters.AchievementAdapter;
import app.fishing.adapters.FishAdapter;
import app.fishing.adapters.RecordAdapter;
import app.pond.FishSizeTable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The table of the main menu: the records, the caught fish or the achievements with their trophy
 * levels, one list at a time.
 */
public class TableView extends LinearLayout {

    private final DatabaseHelper databaseHelper;
    private final ListView list;

    public TableView(Context context, DatabaseHelper databaseHelper) {
        super(context);
        this.databaseHelper = databaseHelper;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.table_view, this, true);
        list = (ListView) findViewById(R.id.table_list);
        int[] tabs = {R.id.table_records, R.id.table_fish, R.id.table_achievements};
        for (int i = 0; i < tabs.length; i++) {
            final int kind = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKind(kind);
                }
            });
        }
        showKind(0);
    }

    /**
     * FishAdapter refreshes each catch's fish through its first DAO, so it gets the fish
     * catalogue; the achievements' steps are the thresholds the reward rules level them by.
     */
    private void showKind(int kind) {
        Context context = getContext();
        DatabaseHelper db = databaseHelper;
        if (kind == 0)
            list.setAdapter(new RecordAdapter(context, db.getRecordsDao(), db.getUserFishesDao()));
        else if (kind == 1)
            list.setAdapter(new FishAdapter(context, db.getFishesDao(), db.getUserFishesDao()));
        else
            list.setAdapter(new AchievementAdapter(context, R.layout.achievement_row,
                    new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.achievements))),
                    db.getAchievementsDao(), new FishSizeTable().getLevelThresholds()));
    }
}
