package com.galvolio.fishing.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.galvolio.fishing.R;

/**
 * The text screen. timeConversion is also used by the dialogs that tell the player how long to wait.
 */
public class TextActivity extends Activity {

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
