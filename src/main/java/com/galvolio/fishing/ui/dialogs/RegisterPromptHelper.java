/*
 * Counts calls to checkRegistrationPrompt in the "app_check" preferences. Once there have been at
 * least 7 calls and 3 days have passed since the first recorded one, it shows a three-button
 * registration prompt. The same editor is passed to the dialog, and its buttons write the user's
 * choice later: an opt-out flag, or a reset of the counters.
 */
package com.galvolio.fishing.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.ui.activities.RegisterActivity;

/**
 * Shows a registration prompt after the app has been launched a number of times.
 * Tracks launch count and first launch date in SharedPreferences.
 */
public abstract class RegisterPromptHelper {

    /**
     * Checks launch conditions and shows registration dialog if needed.
     *
     * @param context context used for preferences and the dialog
     */
    public static void checkRegistrationPrompt(final Context context) {
        final SharedPreferences sp = context.getSharedPreferences("app_check", Context.MODE_PRIVATE);

        // The opt-out flag, set by the register and never buttons, ends every later check here.
        if (sp.getBoolean("dontshowreg", false))
            return;

        final SharedPreferences.Editor editor = sp.edit();

        // The count goes up on each call, including calls that show the dialog.
        final long launchCount = sp.getLong("launch_count_reg", 0) + 1;
        editor.putLong("launch_count_reg", launchCount);

        // 0 means no date is stored; the first call stamps the current time, and so does the first
        // call after "later" clears it.
        Long dateFirstLaunch = sp.getLong("date_firstlaunch_reg", 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch_reg", dateFirstLaunch);
        }

        // 3 * 86400000 is 259,200,000 ms and fits in an int before it is added to the long. Once
        // both conditions hold, the dialog appears on every call until a button is pressed.
        // Closing it with back changes nothing.
        if (launchCount >= 7 && System.currentTimeMillis() >= dateFirstLaunch + (3 * 86400000)) { // 3 days
            showRegistrationDialog(context, editor);
        }

        // show does not wait for a choice, so the new count is committed before any button is
        // pressed.
        editor.commit();
    }

    /**
     * Shows dialog prompting user to register.
     */
    public static void showRegistrationDialog(final Context context, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        final TextView tv = new TextView(context);
        tv.setText(context.getString(R.string.dialog_register_text));
        tv.setTextSize(16);
        tv.setPadding(20, 20, 20, 20);
        tv.setGravity(Gravity.CENTER);
        linearLayout.addView(tv);

        final Button registerButton = new Button(context);
        registerButton.setText(context.getString(R.string.onlineregister));
        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                context.startActivity(new Intent(context, RegisterActivity.class));
                // Registering also stops all future prompts.
                if (editor != null) {
                    editor.putBoolean("dontshowreg", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        linearLayout.addView(registerButton);

        final Button laterButton = new Button(context);
        laterButton.setText(context.getString(R.string.dialog_remind_later));
        laterButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "Later" clears both values, so the prompt needs 7 more calls and 3 more days
                // before it returns.
                editor.putLong("launch_count_reg", 0);
                editor.putLong("date_firstlaunch_reg", 0);
                editor.commit();
                dialog.dismiss();
            }
        });
        linearLayout.addView(laterButton);

        final Button neverButton = new Button(context);
        neverButton.setText(context.getString(R.string.dialog_dont_show_again));
        neverButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowreg", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        linearLayout.addView(neverButton);

        dialog.setContentView(linearLayout);
        dialog.show();
    }
}
