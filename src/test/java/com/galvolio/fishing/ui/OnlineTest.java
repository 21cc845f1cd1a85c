package com.galvolio.fishing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.ui.activities.Download;
import com.galvolio.fishing.ui.activities.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.GameServer;

/** The account, sync and pond download screens against the server stand-in on the setting's ports. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {

    @Rule
    public TemporaryFolder ponds = new TemporaryFolder();
    private final Context app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void startServer() throws IOException {
        server = new GameServer(Integer.parseInt(app.getString(R.string.server_http_port)),
                Integer.parseInt(app.getString(R.string.server_chat_port)), ponds.getRoot());
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog dialogSaying(String text) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && text.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RegisterActivity register(String login, String password) {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) r.findViewById(R.id.registerLogin)).setText(login);
        ((EditText) r.findViewById(R.id.registerPassword)).setText(password);
        r.findViewById(R.id.registerSend).performClick();
        return r;
    }

    @Test
    public void registerStoresTheLoginAndRefusesATakenOne() throws Exception {
        RegisterActivity r = register("ann", "secret");
        ok(dialogSaying(app.getString(R.string.registered)));
        assertTrue(r.isFinishing());
        assertEquals("7022cd14c42ff272619d6beacdc9ffde", server.users.get("ann").pass);
        UserData user = new DatabaseHelper(app).getUserDataDao().queryForId(1);
        assertEquals("ann secret", user.getLogin() + " " + user.getPassword());
        assertTrue(app.getSharedPreferences("FFF-ANDROID", 0).getBoolean("AUTH_ON", false));
        register("ANN", "other");
        dialogSaying(app.getString(R.string.login_taken));
    }

    @Test
    public void downloadListsThePondSetsUnzipsOneMakesItCurrentAndDeletes() throws Exception {
        Download empty = Robolectric.buildActivity(Download.class).setup().get();
        ok(dialogSaying(app.getString(R.string.no_update)));
        assertTrue(empty.isFinishing());

        File zip = new File(ponds.newFolder("en"), "stbase1.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.setComment("Lake set");
            out.putNextEntry(new ZipEntry("stbase1/"));
            out.putNextEntry(new ZipEntry("stbase1/pond1.txt"));
            out.write("water".getBytes());
        }
        Download d = Robolectric.buildActivity(Download.class).setup().get();
        ListView list = d.getListView();
        waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        ok(ShadowAlertDialog.getLatestAlertDialog());
        dialogSaying(app.getString(R.string.downloaded));
        File dir = new File(d.getExternalFilesDir(null), "ponds");
        assertTrue(new File(dir, "stbase1/pond1.txt").isFile());
        assertFalse(new File(dir, "sounds_en.zip").exists());
        assertEquals("stbase1", PreferenceManager.getDefaultSharedPreferences(app).getString("stbase", ""));

        Download again = Robolectric.buildActivity(Download.class).setup().get();
        waitFor(() -> again.getListView().getCount() == 1);
        again.findViewById(R.id.mainBase).performClick();
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(dir.exists());
        assertEquals("stbase0", PreferenceManager.getDefaultSharedPreferences(app).getString("stbase", ""));
    }
}
