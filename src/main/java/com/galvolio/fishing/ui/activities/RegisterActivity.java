/*
 * Registers an account from two fields. The button starts a background task only when both fields
 * are non-empty. The task hashes the password, packs login, hash, a fixed tag, the hashed
 * installation id and the app signature into one Base64 header, calls register.php over HTTPS, and
 * maps the single-line answer to a message. Only the 1000 answer writes user row 1 and AUTH_ON. A
 * dialog then shows the message, and its OK button closes the screen only after a successful
 * registration.
 */
package com.galvolio.fishing.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import com.galvolio.fishing.R;
import com.galvolio.fishing.core.FishingService;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserData;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import app.fishing.sync.ByteCipher;
import app.fishing.sync.InstallationId;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Registers a login and password on the server (register.php: 1000 registered, 2000 login taken),
 * sent as AuthDialog sends them. On success user row 1 holds the login and the plain password (the
 * sync hashes it itself) and AUTH_ON is set, as after a login.
 */
public class RegisterActivity extends Activity {

    private EditText loginField, passwordField;

    private class RegisterTask extends AsyncTask<String, Void, String> {
        /**
         * Set only on the success path of doInBackground, and read when the dialog's OK button is
         * pressed.
         */
        private boolean registered;

        @Override
        protected String doInBackground(String... params) {
            String login = params[0];
            String password = params[1];
            Context con = RegisterActivity.this;
            // Digests the password bytes, feeds the hex text of that digest back into the same
            // cipher and digests again. passhash is the hex of this second digest.
            ByteCipher cipherMD5pas = new ByteCipher(password.getBytes());
            cipherMD5pas.update(ByteCipher.toHexString(cipherMD5pas.digest()).getBytes());
            String passhash = ByteCipher.toHexString(cipherMD5pas.digest());
            // The hashed installation id goes both inside the packed payload and in its own
            // header.
            String uuid = DatabaseHelper.md5(InstallationId.getInstallationId(con));
            String mas = "fishmob " + new String(Base64.encode(Integer.toHexString(189).getBytes(), 2));
            // The five parts are joined with colons in this fixed order. Base64 flag 2 (NO_WRAP)
            // keeps the header value on one line.
            mas = login + ":" + passhash + ":" + mas + ":" + uuid + ":" + FishingService.getAppSignature(getPackageManager(), con);
            String result;
            try {
                HttpURLConnection urlConn = (HttpURLConnection) new URL("https://" + getString(R.string.server_host) + ":"
                        + getString(R.string.server_http_port) + "/fff/register.php").openConnection();
                urlConn.setRequestProperty("X-Fish-Fopl", new String(Base64.encode(mas.getBytes(), 2)));
                urlConn.setRequestProperty("X-Fish-Uuid", uuid);
                urlConn.setRequestProperty("X-Fish-Login", login);
                // Any status other than 200 ends the task with the server error message, without
                // reading the body.
                if (urlConn.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return getString(R.string.server_error);
                // Only the first line of the body is read, and it must be exactly the result code.
                result = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8")).readLine();
                urlConn.disconnect();
            } catch (IOException e) {
                // Covers failures while opening the connection, getting the status and reading the
                // body.
                return getString(R.string.connection_failed);
            }
            // 2000 means the login is taken. Any other value besides 1000, including a null empty
            // body, counts as a server error.
            if ("2000".equals(result))
                return getString(R.string.login_taken);
            if (!"1000".equals(result))
                return getString(R.string.server_error);

            DatabaseHelper databaseHelper = OpenHelperManager.getHelper(con, DatabaseHelper.class);
            UserData user = databaseHelper.getUserDataDao().queryForId(1);
            user.setLogin(login);
            user.setPassword(password);
            databaseHelper.getUserDataDao().update(user);
            OpenHelperManager.releaseHelper();
            // Sets the same AUTH_ON flag the game screen checks before joining the chat.
            getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE).edit().putBoolean("AUTH_ON", true).apply();
            registered = true;
            return getString(R.string.registered);
        }

        @Override
        protected void onPostExecute(String res) {
            // No dialog is shown once the activity is finishing.
            if (isFinishing())
                return;
            new AlertDialog.Builder(RegisterActivity.this).setMessage(res)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (registered)
                                finish();
                        }
                    }).create().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register);
        setContentView(R.layout.activity_register);
        loginField = (EditText) findViewById(R.id.registerLogin);
        passwordField = (EditText) findViewById(R.id.registerPassword);
        findViewById(R.id.registerSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String login = loginField.getText().toString().trim();
                String password = passwordField.getText().toString();
                // The login is trimmed but the password is not. If either is empty, nothing
                // happens and no message is shown.
                if ((login.length() > 0) & (password.length() > 0))
                    new RegisterTask().execute(login, password);
            }
        });
    }
}
