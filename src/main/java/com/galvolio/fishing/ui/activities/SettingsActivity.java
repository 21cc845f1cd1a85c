package com.galvolio.fishing.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.ui.dialogs.AuthDialog;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.fishing.sync.FileUtils;

import java.io.File;

/**
 * The settings screen: the "FFF-ANDROID" flags that the game reads (SOUND and TASKS as booleans,
 * the chat's CHAT_ALL_NOTIFY and CHAT_TRANSPARENT as ints, 1 for on), a background picture for a
 * pond as PondBackgroundAdapter reads it, and the reset of the user data.
 */
public class SettingsActivity extends Activity {

    private static final int PICK_BACKGROUND = 1;

    private SharedPreferences preferences;
    private Spinner pond;
    private DatabaseHelper authHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        preferences = getSharedPreferences("FFF-ANDROID", MODE_PRIVATE);
        bindFlag(R.id.settings_sound, "SOUND", false);
        bindFlag(R.id.settings_tasks, "TASKS", false);
        bindFlag(R.id.settings_chat_notify, "CHAT_ALL_NOTIFY", true);
        bindFlag(R.id.settings_chat_transparent, "CHAT_TRANSPARENT", true);
        pond = (Spinner) findViewById(R.id.settings_pond);
        findViewById(R.id.settings_pond_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_BACKGROUND);
            }
        });
        findViewById(R.id.settings_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsActivity.this)
                        .setMessage(R.string.settings_reset_confirm)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                resetUserData(SettingsActivity.this, OpenHelperManager.getHelper(SettingsActivity.this, DatabaseHelper.class));
                                OpenHelperManager.releaseHelper();
                            }
                        })
                        .setNegativeButton(R.string.no, null)
                        .create()
                        .show();
            }
        });
        findViewById(R.id.settings_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authHelper == null)
                    authHelper = OpenHelperManager.getHelper(SettingsActivity.this, DatabaseHelper.class);
                UserData user = authHelper.getUserDataDao().queryForId(1);
                new AuthDialog(SettingsActivity.this, authHelper, new AuthDialog.AuthListener() {
                    /**
                     * The login the dialog accepted (or cleared) goes to user row 1, where the
                     * sync and the chat read it.
                     */
                    @Override
                    public void OnDialogOkClick(String login, String password) {
                        UserData user = authHelper.getUserDataDao().queryForId(1);
                        user.setLogin(login);
                        user.setPassword(password);
                        authHelper.getUserDataDao().update(user);
                    }
                }, user.getLogin(), user.getPassword()).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authHelper != null)
            OpenHelperManager.releaseHelper();
    }

    /**
     * A check box for one flag, stored the way its reader reads it.
     */
    private void bindFlag(int id, final String key, final boolean asInt) {
        CheckBox box = (CheckBox) findViewById(id);
        box.setChecked(asInt ? preferences.getInt(key, 0) == 1 : preferences.getBoolean(key, false));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (asInt)
                    preferences.edit().putInt(key, isChecked ? 1 : 0).apply();
                else
                    preferences.edit().putBoolean(key, isChecked).apply();
            }
        });
    }

    /**
     * The picked image is copied under the app's files and set for the chosen pond, under its id
     * from ponds_ids.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != PICK_BACKGROUND) || (resultCode != RESULT_OK) || (data == null) || (data.getData() == null))
            return;
        int pondId = getResources().getIntArray(R.array.ponds_ids)[pond.getSelectedItemPosition()];
        String path = new File(getFilesDir(), "pond_fon_" + pondId).getAbsolutePath();
        if (FileUtils.copyUriToFile(this, data.getData(), path))
            getSharedPreferences("pond_fons_pref", MODE_PRIVATE).edit()
                    .putInt("pond_fon_set_" + pondId, 1)
                    .putString("pond_fon_path_" + pondId, path)
                    .apply();
    }

    /**
     * Starts the player over: user row 1 is kept (login and password too) with the starting
     * balance, no experience and a fresh signature; the rods, coils and lines are removed. Runs on
     * a worker thread before AuthDialog restores the goods from the server.
     */
    public static void resetUserData(Context context, DatabaseHelper databaseHelper) {
        RuntimeExceptionDao<UserData, Integer> dao = databaseHelper.getUserDataDao();
        UserData user = dao.queryForId(1);
        long date = System.currentTimeMillis();
        user.setBalance(DatabaseHelper.START_BALANCE);
        user.setExperience(0);
        user.setCategoryByExp(0);
        user.setDate(date);
        user.setMd5(DatabaseHelper.UserDataMd5(context, user.getBalance(), 0, user.getCategory(), date));
        dao.update(user);
        databaseHelper.getUserFishingRodsDao().delete(databaseHelper.getUserFishingRodsDao().queryForAll());
        databaseHelper.getUserCoilsDao().delete(databaseHelper.getUserCoilsDao().queryForAll());
        databaseHelper.getUserFishingLinesDao().delete(databaseHelper.getUserFishingLinesDao().queryForAll());
    }
}
