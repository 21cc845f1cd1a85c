/*
 * Shows a login dialog that checks the player's credentials against the game server and, on
 * success, can replace the local player data with what the server returns. On submit, an AsyncTask
 * sends the login, a password hash, a device id and an app signature as HTTPS request headers. It
 * maps the server's numeric status reply to a message, or, for any other non-empty reply, wipes
 * and rebuilds the player, gear, achievement and quest rows inside one database transaction.
 * Shared preferences under "FFF-ANDROID" hold the login flags and an attempt counter with a
 * timestamp, which the submit button reads to enforce a cooldown.
 */
package com.galvolio.fishing.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.core.FishingService;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.generators.AchievementGenerator;
import com.galvolio.fishing.database.generators.QuestGenerator;
import com.galvolio.fishing.database.objects.base.Coil;
import com.galvolio.fishing.database.objects.base.FishingLine;
import com.galvolio.fishing.database.objects.base.FishingRod;
import com.galvolio.fishing.database.objects.user.UserCoil;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFishingLine;
import com.galvolio.fishing.database.objects.user.UserFishingRod;
import com.galvolio.fishing.ui.activities.RegisterActivity;
import com.galvolio.fishing.ui.activities.SettingsActivity;
import com.galvolio.fishing.ui.activities.TextActivity;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.fishing.sync.ByteCipher;
import app.fishing.sync.InstallationId;
import app.fishing.sync.NetworkUtils;
import app.fishing.sync.RewardRules;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;

public class AuthDialog extends Dialog {
    /**
     * Callback to the dialog's owner with the typed login and password; it is invoked after a
     * successful server login and also when a field is left empty so the server is never
     * contacted.
     */
    public interface AuthListener {
        void OnDialogOkClick(String login, String password);
    }

    /**
     * One login round trip: onPreExecute shows a spinner on the UI thread, doInBackground calls
     * the server and writes the result into the database and preferences, and onPostExecute
     * reports the outcome. AsyncTask makes the fields written in doInBackground visible in
     * onPostExecute.
     */
    private class AuthTask extends AsyncTask {
        private final String errorTag = null;
        private ProgressDialog progressDialog;
        /**
         * Set to 1 only on status 7000 or after a restore that completes; onPostExecute then
         * notifies the listener.
         */
        private int authorized = 0;
        /**
         * Third comma-separated field of a status reply, used as a number of seconds for status
         * 6000.
         */
        protected String serverMessage = "";

        private void dismissProgress() {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * The spinner is built once and reused; it cannot be cancelled, so it stays until
         * onPostExecute dismisses it.
         */
        private void showProgress() {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getResources().getString(R.string.sending));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
            }
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Object[] ob) {
            // Callers pass a String[] of {login, password} to execute; because a String[] is
            // already an Object[], varargs hands that same array over and the cast succeeds.
            final String[] params = (String[]) ob;

            Context mCon = context;
            final SharedPreferences sp = mCon.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = sp.edit();

            String login = params[0];
            String password = params[1];

            ByteCipher cipherMD5pas = new ByteCipher(password.getBytes());

            // The hex text of the first digest is fed back in with update, so passhash is the hex
            // of a second digest rather than of the password bytes alone.
            cipherMD5pas.update(ByteCipher.toHexString(cipherMD5pas.digest()).getBytes());

            String passhash = ByteCipher.toHexString(cipherMD5pas.digest());
            String login_spec = login;
            String fopl = null;

            String mas;

            String device = FishingService.getAppSignature(mCon.getPackageManager(), mCon);

            String imei = null;
            // From API 23 up to, but not including, Q, the device id is read only if
            // READ_PHONE_STATE is granted; from Q on, imei stays null. Below API 23 it is read
            // with no check.
            if (android.os.Build.VERSION.SDK_INT > 22) {
                if ((android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q) &&
                         (mCon.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED))
                    imei = ((TelephonyManager) mCon.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } else {
                imei = ((TelephonyManager) mCon.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            }

            if (imei == null)
                imei = "no imei";
            // A missing id becomes "no imei", which has no digit, so it is replaced too; the
            // header then carries the hash of the installation id.
            if (!imei.matches(".*\\d+.*"))
                imei = DatabaseHelper.md5(InstallationId.getInstallationId(mCon));

            String uuid = DatabaseHelper.md5(InstallationId.getInstallationId(mCon));

            // The hex text of a fixed number is Base64-encoded and appended after "fishmob ", and
            // this becomes the third colon-separated field of mas.
            mas = "fishmob ";
            byte[] byte1 = Integer.toHexString(189).getBytes();

            mas += new String(Base64.encode(byte1, 2));

            mas = login_spec + ":" + passhash + ":" + mas + ":" + imei + ":" + device;
            // Flag 2 is Base64.NO_WRAP, which keeps the encoded value on one line as an HTTP
            // header value requires.
            fopl = new String(Base64.encode(mas.getBytes(), 2));

            URL myUrl;
            HttpURLConnection urlConn = null;
            // Stays "error" unless the server answers 200; an exception or any other status code
            // reaches the "error" case below.
            String result = "error";
            try {
                myUrl = new URL("https://" + context.getString(R.string.server_host) + ":" + context.getString(R.string.server_http_port) + "/fff/auth.php");

                urlConn = (HttpURLConnection) myUrl.openConnection();
                urlConn.setRequestProperty("X-Fish-Fopl", fopl);
                urlConn.setRequestProperty("X-Fish-Uuid", uuid);
                urlConn.setRequestProperty("X-Fish-Login", login_spec);

                InputStream is;
                InputStreamReader iStreamReader = null;
                StringBuilder sb;

                urlConn.connect();

                // The body is read one char at a time through a UTF-8 reader until end of stream.
                if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    is = urlConn.getInputStream();
                    iStreamReader = new InputStreamReader(is, "UTF-8");

                    sb = new StringBuilder();

                    int i = 0;
                    while ((i = iStreamReader.read()) != -1)
                        sb.append((char) i);

                    is.close();
                    result = sb.toString();

                    // A status reply is comma-separated: for a body "6000,status=1,message=120",
                    // result becomes "6000" and serverMessage "120".
                    if (result.contains("status")) {
                        String[] param = result.split(",");
                        result = param[0];
                        serverMessage = param[2].replace("message=", "");
                    }
                }
            } catch (MalformedURLException e1) {
                if (e1.getMessage() != null)
                    Log.e(errorTag, e1.getMessage());
            } catch (UnsupportedEncodingException e) {
                if (e.getMessage() != null)
                    Log.e(errorTag, e.getMessage());
            } catch (IOException e) {
                if (e.getMessage() != null)
                    Log.e(errorTag, e.getMessage());
            } finally {
                if (urlConn != null)
                    urlConn.disconnect();
            }

            String res;
            // Numeric codes map to messages. Only 7000 and a restored data string count as a
            // login; every other code only shows its message.
            switch (result) {
            case "2000":
                res = context.getResources().getString(R.string.account_blocked);
                break;
            case "3000":
                res = context.getResources().getString(R.string.device_blocked);
                break;
            case "4000":
                res = context.getResources().getString(R.string.try_later);
                break;
            case "5000":
                res = context.getResources().getString(R.string.wrong_credentials);
                break;
            case "6000":
                res = context.getResources().getString(R.string.time_left) +
                         TextActivity.timeConversion(context, Integer.parseInt(serverMessage));
                break;
            case "7000":
                res = context.getResources().getString(R.string.register_warning);
                // 7000 sets AUTH_ON but leaves ONLINE_MODE and local data untouched.
                editor.putBoolean("AUTH_ON", true);
                authorized = 1;
                break;
            case "error":
                res = context.getResources().getString(R.string.server_error);
                break;
            default:
                // Any other non-empty body is taken as the player's saved data. A parse failure in
                // restoreUserData is a RuntimeException, which is caught here, so the transaction
                // ends without being marked successful and the reply is reported as invalid user
                // data.
                if (!result.isEmpty()) {
                    res = context.getResources().getString(R.string.register_warning);
                    // the reset stands only with a restore that read the whole answer
                    SQLiteDatabase base = databaseHelper.getWritableDatabase();
                    base.beginTransaction();
                    try {
                        SettingsActivity.resetUserData(context, databaseHelper);
                        restoreUserData(result, context, databaseHelper);
                        base.setTransactionSuccessful();

                        editor.putBoolean("AUTH_ON", true);
                        editor.putBoolean("ONLINE_MODE", true);
                        authorized = 1;
                    } catch (RuntimeException notUserData) {
                        res = context.getResources().getString(R.string.invalid_user_data);
                    } finally {
                        base.endTransaction();
                    }
                } else
                    res = context.getResources().getString(R.string.invalid_user_data);
                break;
            }
            // Attempt bookkeeping read by the submit button: if the last attempt was more than 180
            // seconds ago the counter resets to 0, otherwise it grows by one. When no time is
            // stored, the default makes the gap 0, so the first attempt counts as 1.
            int timenow = ((int) (System.currentTimeMillis() / 1000));
            if (timenow - sp.getInt("AUTH_TIME", timenow) > 180)
                editor.putInt("AUTH_NUMS", 0);
            else
                editor.putInt("AUTH_NUMS", sp.getInt("AUTH_NUMS", 0) + 1);
            editor.putInt("AUTH_TIME", timenow);
            editor.apply();

            return res;
        }

        @Override
        protected void onPostExecute(Object ob) {
            String res = (String) ob;
            super.onPostExecute(res);
            // The context must be an Activity; once it is finishing, no dialog is shown and the
            // spinner is not dismissed.
            if (((Activity) context).isFinishing())
                return;
            dismissProgress();
            // The fields still hold their text after the dialog was dismissed, so the listener
            // gets what was typed, with the login untrimmed here.
            if (authorized == 1)
                listener.OnDialogOkClick(loginField.getText().toString(), passwordField.getText().toString());
            new AlertDialog.Builder(context).setMessage(res).setPositiveButton(android.R.string.ok, null).create().show();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }
    }

    private AuthListener listener;
    private EditText loginField, passwordField;
    private CheckBox showPasswordBox;
    private Button submitButton, cancelButton;
    private TextView registerLink, forgotLink;
    private String login;
    private String password;
    private Context context;
    private DatabaseHelper databaseHelper;
    /**
     * Attached only when AUTH_ON is set. It switches the submit label between signing in and
     * registering depending on whether the typed login matches the stored login of user row 1.
     */
    private final TextWatcher loginWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable arg0) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
            String loginPref = databaseHelper.getUserDataDao().queryForId(1).getLogin();
            if (loginPref.equals(loginField.getText().toString()))
                submitButton.setText(R.string.auth_in);
            else
                submitButton.setText(R.string.register);
        }
    };

    /**
     * Only stores its arguments; views are looked up later in onCreate, so login and password are
     * applied to the fields there.
     */
    public AuthDialog(Context context, DatabaseHelper helper, AuthListener listener, String login, String password) {
        super(context, R.style.AlertDialog);
        this.context = context;
        databaseHelper = helper;
        this.listener = listener;
        this.login = login;
        this.password = password;
    }

    /**
     * With AUTH_ON set, the submit button starts labelled as a sign-in, and the show-password box
     * is unchecked and hidden.
     */
    private void initViews() {
        SharedPreferences sp = context.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
        loginField = (EditText) findViewById(R.id.inputLogin);
        if (sp.getBoolean("AUTH_ON", false))
            loginField.addTextChangedListener(loginWatcher);
        passwordField = (EditText) findViewById(R.id.inputPassword);
        showPasswordBox = (CheckBox) findViewById(R.id.showPasswordBox);
        submitButton = (Button) findViewById(R.id.buttonSend);
        if (sp.getBoolean("AUTH_ON", false)) {
            submitButton.setText(R.string.auth_in);
            showPasswordBox.setChecked(false);
            showPasswordBox.setVisibility(View.GONE);
        }
        cancelButton = (Button) findViewById(R.id.buttonCancel);
        registerLink = (TextView) findViewById(R.id.linkToRegistration);
        forgotLink = (TextView) findViewById(R.id.linkToForgot);
    }

    /**
     * achivs holds 14 '|'-separated entries, each "not" or "id:a:b". For "3:5:2", the generator
     * restores index 2 with 5 and 2. Entry id 1 first goes through RewardRules.claimAchievement,
     * and it is skipped when that returns -1.
     */
    private static void restoreAchievements(String achivs, Context con, DatabaseHelper dh) {
        String[] data = splitFields(achivs, 13);
        AchievementGenerator gen = new AchievementGenerator(con);
        for (int i = 0; i < data.length; i++) {
            String[] lst = data[i].split(":");
            if (lst[0].equals("not"))
                continue;
            if (lst[0].equals("1"))
                if (RewardRules.claimAchievement(con, dh, 1, 1) == -1)
                    continue;
            dh.getAchievementsDao().update(gen.restore(dh, Integer.parseInt(lst[0]) - 1, Integer.parseInt(lst[1]),
                    Integer.parseInt(lst[2])));
        }
    }

    /**
     * Each of 5 entries is "name:bearings:strength". The base coil is found by name or created
     * with price 0 if the query fails or finds nothing. The bearing count is then overwritten from
     * the server value, and a new UserCoil row links it with the given strength.
     */
    private static void restoreCoils(String coils, Context con, DatabaseHelper dh) {
        String[] data = splitFields(coils, 4);
        for (int i = 0; i < data.length; i++) {
            String[] lst = data[i].split(":");
            if (lst[0].equals("not"))
                continue;
            UserCoil coil = new UserCoil();
            Coil cl;
            try {
                cl = dh.getCoilsDao().queryBuilder().where().eq("name", lst[0]).queryForFirst();
            } catch (SQLException e) {
                Log.e("fishing", e.getMessage());
                cl = new Coil();
                cl.setName(lst[0]);
                cl.setBearingCount(Integer.parseInt(lst[1]));
                cl.setPrice(0);
                dh.getCoilsDao().create(cl);
            }
            if (cl == null) {
                cl = new Coil();
                cl.setName(lst[0]);
                cl.setBearingCount(Integer.parseInt(lst[1]));
                cl.setPrice(0);
                dh.getCoilsDao().create(cl);
            }
            cl.setBearingCount(Integer.parseInt(lst[1]));
            dh.getCoilsDao().update(cl);
            coil.setCoil(cl);
            coil.setStrength(Integer.parseInt(lst[2]));
            dh.getUserCoilsDao().create(coil);
        }
        // Runs once after all entries are added, over the whole user coil table.
        DatabaseHelper.fillCoilsLegal(con, dh.getUserCoilsDao());
    }

    /**
     * data is ';'-separated: experience, balance, rods, coils, lines, achievements, quests. Fewer
     * than 7 parts, or non-numeric numbers, throw a RuntimeException, which the caller catches.
     * The player row is always id 1.
     */
    private static void restoreUserData(String data, Context con, DatabaseHelper dh) {
        String[] lst = data.split(";");
        UserData user;
        RuntimeExceptionDao<UserData, Integer> dao = dh.getUserDataDao();
        user = dao.queryForId(1);

        user.setExperience(Integer.parseInt(lst[0]));
        user.setCategoryByExp(Integer.parseInt(lst[0]));
        user.setBalance(Integer.parseInt(lst[1]));
        dh.getUserDataDao().update(user);
        // The check value is computed after the category has been derived from the new experience,
        // so it covers the restored balance, experience and category.
        user.setMd5(DatabaseHelper.UserDataMd5(con, user.getBalance(), user.getExperience(),
                user.getCategory(), user.getDate()));
        dh.getUserDataDao().update(user);
        restoreFishingRods(lst[2], con, dh);
        restoreCoils(lst[3], con, dh);
        restoreFishingLines(lst[4], con, dh);

        SharedPreferences sp = con.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
        // An achievements field of 2 chars or fewer skips the restore and clears ACHIEVS_ONLINE if
        // it was set; a longer one restores the achievements and sets the flag.
        if ((lst[5].length() > 2) & (lst[5] != "0")) {

            restoreAchievements(lst[5], con, dh);
            if (!sp.getBoolean("ACHIEVS_ONLINE", false)) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("ACHIEVS_ONLINE", true);
                editor.commit();
            }
        } else if (sp.getBoolean("ACHIEVS_ONLINE", false)) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("ACHIEVS_ONLINE", false);
            editor.apply();
        }
        // Quests follow the same length rule, with no flag kept.
        if ((lst[6].length() > 2) & (lst[6] != "0"))
            restoreQuests(lst[6], con, dh);
    }

    /**
     * Same scheme as restoreCoils: each entry is "name:weight:length", and a missing base line is
     * created with price and stock length 0.
     */
    private static void restoreFishingLines(String lines, Context con, DatabaseHelper dh) {
        String[] data = splitFields(lines, 4);
        for (int i = 0; i < data.length; i++) {
            String[] lst = data[i].split(":");
            if (lst[0].equals("not"))
                continue;
            UserFishingLine line = new UserFishingLine();
            FishingLine ln;
            try {
                ln = dh.getFishingLinesDao().queryBuilder().where().eq("name", lst[0]).queryForFirst();
            } catch (SQLException e) {
                Log.e("fishing", e.getMessage());
                ln = new FishingLine();
                ln.setName(lst[0]);
                ln.setWeight(Integer.parseInt(lst[1]));
                ln.setPrice(0);
                ln.setStockLength(0);
                dh.getFishingLinesDao().create(ln);
            }
            if (ln == null) {
                ln = new FishingLine();
                ln.setName(lst[0]);
                ln.setWeight(Integer.parseInt(lst[1]));
                ln.setPrice(0);
                ln.setStockLength(0);
                dh.getFishingLinesDao().create(ln);
            }
            ln.setWeight(Integer.parseInt(lst[1]));
            dh.getFishingLinesDao().update(ln);
            line.setFishingLine(ln);
            line.setLength(Integer.parseInt(lst[2]));
            dh.getUserFishingLinesDao().create(line);
        }
        DatabaseHelper.fillFishingLinesLegal(con, dh.getUserFishingLinesDao());
    }

    /**
     * Same scheme as restoreCoils: each entry is "name:weight:strength", and a missing base rod is
     * created with price 0.
     */
    private static void restoreFishingRods(String rods, Context con, DatabaseHelper dh) {
        String[] data = splitFields(rods, 4);
        for (int i = 0; i < data.length; i++) {
            String[] lst = data[i].split(":");
            if (lst[0].equals("not"))
                continue;
            UserFishingRod pole = new UserFishingRod();
            FishingRod fr;
            try {
                fr = dh.getFishingRodsDao().queryBuilder().where().eq("name", lst[0]).queryForFirst();
            } catch (SQLException e) {
                Log.e("fishing", e.getMessage());
                fr = new FishingRod();
                fr.setName(lst[0]);
                fr.setWeight(Integer.parseInt(lst[1]));
                fr.setPrice(0);
                dh.getFishingRodsDao().create(fr);
            }
            if (fr == null) {
                fr = new FishingRod();
                fr.setName(lst[0]);
                fr.setWeight(Integer.parseInt(lst[1]));
                fr.setPrice(0);
                dh.getFishingRodsDao().create(fr);
            }
            fr.setWeight(Integer.parseInt(lst[1]));
            dh.getFishingRodsDao().update(fr);
            pole.setFishingRod(fr);
            pole.setStrength(Integer.parseInt(lst[2]));
            dh.getUserFishingRodsDao().create(pole);
        }
        DatabaseHelper.fillFishingRodsLegal(con, dh.getUserFishingRodsDao());
    }

    /**
     * Entry i restores quest i. With gen.count() of 5 and data "4|not|7", quests 0 and 2 are
     * updated, 1 is skipped, and 3 and 4 keep their rows.
     */
    private static void restoreQuests(String quests, Context con, DatabaseHelper dh) {
        String[] data = quests.split("\\|");
        QuestGenerator gen = new QuestGenerator(con);
        for (int i = 0; i < gen.count(); i++) {
            if (data.length > i)
                if (!data[i].equals("not"))
                    dh.getQuestsDao().update(gen.restore(dh, i, Integer.parseInt(data[i])));
        }
    }

    private void setListeners() {
        showPasswordBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                // Checked shows the password as plain text; unchecked adds the password variation,
                // which masks it.
                int start = android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_NORMAL;
                int end = android.text.InputType.TYPE_CLASS_TEXT |
                        android.text.InputType.TYPE_TEXT_VARIATION_NORMAL | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                int inputType = isChecked ? start : end;
                passwordField.setInputType(inputType);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });

        // The dialog is dismissed first, and then exactly one path runs: cooldown message,
        // confirmation (when AUTH_ON), server login, or a direct callback when a field is empty.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
                Context con = context;
                final SharedPreferences sp = con.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE);
                int timeWait = 60 * 3; // три минуты
                int timeNow = (int) (System.currentTimeMillis() / 1000);
                int diff = timeNow - sp.getInt("AUTH_TIME", timeNow);
                // Blocks after more than 2 recent attempts while 0 < diff < 180. With AUTH_NUMS 3
                // and diff 40, it shows 140 seconds left and sends nothing.
                if ((sp.getInt("AUTH_NUMS", 0) > 2) & (diff > 0) & diff < timeWait) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    String message = context.getResources().getString(R.string.time_left) +
                            TextActivity.timeConversion(context, timeWait - diff);
                    dialog.setMessage(message).setPositiveButton(android.R.string.ok, null).create().show();
                } else if (sp.getBoolean("AUTH_ON", false)) {
                    AlertDialog.Builder ask = new AlertDialog.Builder(context)
                            .setTitle(context.getResources().getString(R.string.register))
                            .setMessage(context.getResources().getString(R.string.dialog_register))
                            .setCancelable(true)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // With both fields filled, the credentials go to the server;
                                    // otherwise the listener gets the raw text and AUTH_ON is
                                    // cleared with a synchronous commit.
                                    boolean allSpecified = (loginField.getText().toString().length() > 0) &
                                            (passwordField.getText().toString().length() > 0);
                                    if (allSpecified) {
                                        if (NetworkUtils.isNetworkAvailable(context)) {
                                            new AuthTask().execute(new String[]{loginField.getText().toString().trim(), passwordField.getText().toString()});
                                        } else
                                            showConnectionError();
                                    } else {
                                        listener.OnDialogOkClick(loginField.getText().toString(), passwordField.getText().toString());
                                        SharedPreferences.Editor editor = sp.edit();
                                        editor.putBoolean("AUTH_ON", false);
                                        editor.commit();
                                    }
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                    ask.create().show();
                } else if ((loginField.getText().toString().length() > 0) & (passwordField.getText().toString().length() > 0)) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        new AuthTask().execute(new String[]{loginField.getText().toString().trim(), passwordField.getText().toString()});
                    } else
                        showConnectionError();
                } else
                    listener.OnDialogOkClick(loginField.getText().toString(), passwordField.getText().toString());
            }
        });

        // The dialog closes whether or not registration could be opened.
        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    context.startActivity(intent);
                } else
                    showConnectionError();
                dismiss();
            }
        });

        forgotLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Opens the recovery page in a browser, passing the device's language code as
                    // a query parameter.
                    String url = "https://game-server.example/users/skl.php?continue&setLng=" + java.util.Locale.getDefault().getLanguage();
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                } else
                    showConnectionError();
                dismiss();
            }
        });
    }

    private void showConnectionError() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        Resources res = context.getResources();
        dialog.setTitle(res.getString(R.string.no_connection))
                .setMessage(res.getString(R.string.no_connection_text))
                .setCancelable(true)
                .setPositiveButton(android.R.string.ok, null);
        dialog.create().show();
    }

    /**
     * Splits text at the first fieldCount '|' characters into fieldCount + 1 parts, and the last
     * part keeps any further '|'. For example, "a|b|c|d|e" with 4 gives a, b, c, d, e. With fewer
     * separators, indexOf returns -1 and substring throws.
     */
    private static String[] splitFields(String text, int fieldCount) {
        String[] result = new String[fieldCount + 1];
        int left = 0;
        int right = text.indexOf('|', left);
        for (int i = 0; i < fieldCount; i++) {
            result[i] = text.substring(left, right);
            left = right + 1;
            right = text.indexOf('|', left);
        }
        result[fieldCount] = text.substring(left, text.length());
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and listeners need those views.
        // Setting the login text last lets the watcher, if attached, label the submit button for
        // the prefilled login.
        setTitle(context.getResources().getString(R.string.authorization));
        setContentView(R.layout.dialog_auth);
        initViews();
        setListeners();
        loginField.setText(login);
        passwordField.setText(password);
    }
}
