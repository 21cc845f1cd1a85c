/*
 * Decides when to ask the user to rate the app and shows that prompt. Each showIfReady call counts
 * a launch and records the first launch time in private preferences; once ten calls and five days
 * have both passed, buildDialog creates the dialog and shows it. Button presses come back to
 * onClick. The positive button opens the store page, and it and the neutral button set a flag that
 * stops all further prompts; the negative button and cancelling reset the counters. The setters
 * return this for chaining and only affect dialogs built after they are called.
 */
package app.fishing.sync;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvolio.fishing.R;

public class AppRater implements DialogInterface.OnClickListener {

    private static final String logTag = "b";

    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Recreated by buildDialog each time the thresholds are met; onClick hides it, so clicks only
     * arrive once buildDialog has run.
     */
    private AlertDialog dialog;
    private View contentView;
    private TextView messageView;
    private RatingBar ratingBar;
    private String appName;

    private String subtitle = null;
    private String title = null;
    private String positiveText = null;
    private String negativeText = null;
    private String neutralText = null;

    /**
     * Tint for the rating bar's star layers; buildDialog skips tinting only when the value is -1.
     */
    private int color;

    public AppRater(Context context, String appName) {
        this.context = context;
        // Every AppRater instance in the app reads and writes the same private preferences file,
        // so the counters are shared between them.
        this.prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        this.appName = appName;
    }

    public AppRater setTitle(String title) {
        this.title = title;
        return this;
    }

    public AppRater setColor(int color) {
        this.color = color;
        return this;
    }

    public AppRater setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AppRater setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public AppRater setNeutralText(String neutralText) {
        this.neutralText = neutralText;
        return this;
    }

    //Shows dialog if it is ready
    public void showIfReady() {
        // Once the user has pressed the positive or neutral button, this flag is set and the
        // method returns here on every later call.
        if (prefs.getBoolean("dontshowrate", false)) {
            return;
        }

        // One editor collects the counter and first-launch writes and commits them together with
        // the apply at the end.
        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_countR", 0) + 1;
        editor.putLong("launch_countR", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // Zero means no first-launch time is stored, either on the first run or after the negative
        // button or a cancel reset it.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least 10 launches and 5 days before opening
        if (launch_count >= 10 && System.currentTimeMillis() >= date_firstLaunch + (5 * 24 * 60 * 60 * 1000)) {
            // 5 * 24 * 60 * 60 * 1000 = 432,000,000 ms, which fits in an int. Example: on the 10th
            // call, made at least five days after the stored first-launch time, the dialog is
            // shown.
            buildDialog();
            dialog.show();
        }
        // Applied even when the dialog shows, so the incremented count is kept; apply writes in
        // the background without blocking.
        editor.apply();
    }

    /**
     * Inflates the custom layout, sets the heading and the star tint, and wires all three buttons
     * to this object's onClick. Default labels are used for any text not set.
     */
    private void buildDialog() {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);

        contentView = LayoutInflater.from(context).inflate(R.layout.apprater_dialog, null);
        String title = this.title != null ? this.title : "How much do you love our app?";

        messageView = (TextView) contentView.findViewById(R.id.apprater_title);
        messageView.setText(title);

        ratingBar = (RatingBar) contentView.findViewById(R.id.apprater_ratingbar);

        // The progress drawable must be a LayerDrawable with at least three layers. Each layer is
        // tinted with SRC_ATOP, so the colour shows only where the star is drawn.
        if (this.color != -1) {
            LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
            Drawable progress = layerDrawable.getDrawable(0);
            progress.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
            progress = layerDrawable.getDrawable(1);
            progress.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
            progress = layerDrawable.getDrawable(2);
            progress.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
        }

        adb.setView(contentView);
        adb.setNegativeButton(this.negativeText == null ? "Not Now" : this.negativeText, this);
        adb.setPositiveButton(this.positiveText == null ? "Ok" : this.positiveText, this);
        adb.setNeutralButton(this.neutralText == null ? "Never" : this.neutralText, this);

        dialog = adb.create();
        // Cancelling the dialog resets both counters, as the negative button does, so the
        // ten-launch and five-day wait starts over.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("launch_countR", 0);
                editor.putLong("date_firstlaunch", 0);
                editor.apply();
                Log.d(logTag, "Review Cancel");
            }
        });
    }

    /**
     * Sets the flag that showIfReady checks first, which stops the prompt from appearing again.
     */
    private void disableRating() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dontshowrate", true);
        editor.apply();
    }

    /**
     * Tries the store app's URI scheme first and falls back to the store's web page when no
     * activity handles that scheme.
     */
    private void openStore() {
        String package_name = context.getPackageName();
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + package_name)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The three checks are independent because which matches at most one button constant.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            openStore();
            disableRating();
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            disableRating();
        }
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("launch_countR", 0);
            editor.putLong("date_firstlaunch", 0);
            editor.apply();
        }
        // hide runs for every button; a later showIfReady that meets the thresholds builds a new
        // dialog.
        dialog.hide();
    }
}
