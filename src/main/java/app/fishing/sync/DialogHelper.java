/*
 * Static dialog helpers. createBuilder returns a themed builder whose dialogs cannot be cancelled.
 * showHelpDialog shows a help message with a checkbox: its positive button opens a web page, and
 * its cancel button stores a gp_help flag in the FFF-ANDROID preferences when the checkbox is
 * ticked.
 */
package app.fishing.sync;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;

import com.galvolio.fishing.R;

public abstract class DialogHelper {

    public static AlertDialog.Builder createBuilder(final Context context) {
        // Back presses cannot close dialogs from this builder, so each dialog needs a button
        // handler that closes it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setCancelable(false);
        return builder;
    }

    /**
     * The method shows the dialog on every call; deciding whether to call it is left to callers.
     */
    public static void showHelpDialog(final Context context) {
        final SharedPreferences sharedPrefs = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
        final Resources resources = context.getResources();
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(resources.getString(R.string.gp_help_title));
        final View checkboxLayout = View.inflate(context, R.layout.check_box, null);
        alert.setView(checkboxLayout);
        final CheckBox checkBox = (CheckBox) checkboxLayout.findViewById(R.id.skip);
        alert.setMessage(resources.getString(R.string.gp_help_message));
        alert.setPositiveButton(resources.getString(R.string.gp_help_go), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                // The dialog is cancelled before the browser starts, and the checkbox is ignored
                // on this path, so only the cancel button can store the flag.
                dialog.cancel();
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-site.example"));
                context.startActivity(intent);
            }
        });
        alert.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
                // The flag is written only when the box is ticked and is never set back to false,
                // so an earlier true value stays.
                if (checkBox.isChecked()) {
                    sharedPrefs.edit().putBoolean("gp_help", true).apply();
                }
            }
        });
        final AlertDialog dialog = alert.create();
        dialog.show();
    }

}
