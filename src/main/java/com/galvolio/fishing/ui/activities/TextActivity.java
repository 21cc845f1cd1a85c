package com.galvolio.fishing.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.galvolio.fishing.R;

import app.fishing.adapters.ExpandableInfoAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The text screen: the help texts in groups. timeConversion is also used by the dialogs that tell
 * the player how long to wait.
 */
public class TextActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        List<String> groups = Arrays.asList(res.getStringArray(R.array.text_groups));
        int[] texts = {R.array.text_play, R.array.text_shop, R.array.text_tasks};
        HashMap<String, List<String>> children = new HashMap<>();
        for (int i = 0; i < texts.length; i++)
            children.put(groups.get(i), Arrays.asList(res.getStringArray(texts[i])));
        ExpandableListView list = new ExpandableListView(this);
        list.setAdapter(new ExpandableInfoAdapter(this, groups, children));
        setContentView(list);
    }

    /**
     * A wait in seconds as words, e.g. 125 gives "2 min 5 s"; zero parts are left out.
     */
    public static String timeConversion(Context context, int seconds) {
        Resources res = context.getResources();
        String text = "";
        if (seconds >= 3600)
            text += res.getString(R.string.time_hours, seconds / 3600) + " ";
        if (seconds % 3600 >= 60)
            text += res.getString(R.string.time_minutes, seconds % 3600 / 60) + " ";
        if ((seconds % 60 > 0) || text.isEmpty())
            text += res.getString(R.string.time_seconds, seconds % 60);
        return text.trim();
    }
}
