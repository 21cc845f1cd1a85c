/*
 * Runs MainActivity under Robolectric against a GameServer on the HTTP and chat ports read from
 * string resources. Other players join over raw sockets as Peer objects. openGame writes
 * credentials into the local user row and sets AUTH_ON so the activity logs into the chat, then
 * opens a pond. The tests cover chat sends, the user list's friend and transfer dialogs, and a
 * lost network. They poll the main looper through waitFor until background replies reach the UI,
 * and every test gets a fresh server that is stopped afterwards.
 */
package com.galvolio.fishing.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.chat.models.Tours;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.net.Client;
import com.galvolio.fishing.obj.Mess;
import com.galvolio.fishing.obj.UserData;
import com.galvolio.fishing.obj.UserOnline;
import com.galvolio.fishing.ui.activities.MainActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import server.GameServer;

/** The chat panel of the game screen against the server stand-in on the setting's ports. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The chat port comes from the same resource as the server's, so peers, server and game meet
     * on one port.
     */
    private final int port = Integer.parseInt(app.getString(R.string.server_chat_port));
    private GameServer server;
    private ActivityController<MainActivity> game;

    @Before
    public void startServer() throws IOException {
        server = new GameServer(Integer.parseInt(app.getString(R.string.server_http_port)), port);
        server.start();
    }

    @After
    public void stopServer() throws IOException {
        // game is still null when a test fails before openGame returns, so only a built activity
        // is destroyed.
        if (game != null) {
            game.destroy();
        }
        server.stop();
    }

    /**
     * The game as a logged-in user starts it: user row 1 holds the login and password, AUTH_ON is
     * set, MainActivity joins the chat; then the user opens a pond from the menu.
     */
    private MainActivity openGame(String login, int pond) throws InterruptedException {
        // Getting and then releasing the shared OpenHelperManager helper keeps its use count
        // balanced, so the activity can acquire it afresh.
        DatabaseHelper db = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        // Row 1 is the user row the database holds from first creation; the login set here and the
        // password "secret" are what the game logs in with.
        com.galvolio.fishing.database.objects.user.UserData user = db.getUserDataDao().queryForId(1);
        user.setLogin(login);
        user.setPassword("secret");
        db.getUserDataDao().update(user);
        OpenHelperManager.releaseHelper();
        // commit() writes synchronously, so the flag is on disk before setup() starts the
        // activity.
        app.getSharedPreferences("FFF-ANDROID", Context.MODE_PRIVATE).edit().putBoolean("AUTH_ON", true).commit();
        game = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = game.get();
        // Once the chat button shows, menu item 1 fills game_content with a list whose row pond -
        // 1 is clicked, since ponds count from 1 and rows from 0.
        waitFor(() -> a.findViewById(R.id.chat_button).getVisibility() == View.VISIBLE);
        ((ListView) a.findViewById(R.id.menu_list)).performItemClick(null, 1, 1);
        ((AdapterView<?>) ((ViewGroup) a.findViewById(R.id.game_content)).getChildAt(0)).performItemClick(null, pond - 1, pond - 1);
        return a;
    }

    /** Another player on a plain socket, speaking the chat protocol. */
    private class Peer {
        final ObjectOutputStream out;
        final ObjectInputStream in;

        /**
         * Connects a player without the UI, logs in to the given pond, and returns only after the
         * server's "login" reply.
         */
        Peer(String login, int pond) throws Exception {
            Socket s = new Socket("127.0.0.1", port);
            // The five-second read timeout makes a reply that never comes fail the test instead of
            // hanging it.
            s.setSoTimeout(5000);
            out = new ObjectOutputStream(s.getOutputStream());
            // ObjectInputStream blocks until it reads the other side's stream header, so ours is
            // flushed first to keep both ends from waiting on each other.
            out.flush();
            in = new ObjectInputStream(s.getInputStream());
            Mess m = new Mess(0, login, "all", "", pond);
            m.setType("login");
            m.setObject("hash");
            send(m);
            next("login");
        }

        void send(Mess m) throws IOException {
            out.writeObject(m);
            out.flush();
        }

        /**
         * Reads and drops messages of other types until one of the given type arrives; if nothing
         * matching arrives, the socket timeout ends the wait with an exception.
         */
        Mess next(String type) throws Exception {
            Mess m;
            do m = (Mess) in.readObject(); while (!m.getType().equals(type));
            return m;
        }
    }

    /**
     * Polls up to 250 times, 20 ms apart (about five seconds), idling the main looper each round
     * so posted UI work runs, then asserts once more so a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the newest message; callers use it only once the list holds at least one item.
     */
    private static Mess last(ListView list) {
        return (Mess) list.getItemAtPosition(list.getCount() - 1);
    }

    @Test
    public void messagesGoToAllOrToTheNamedUserOnlyAndShowInTheSendersList() throws Exception {
        // Both peers share pond 1 with alice, so carol receives bob's message to "all".
        Peer bob = new Peer("bob", 1);
        Peer carol = new Peer("carol", 1);
        MainActivity a = openGame("alice", 1);
        ListView list = a.findViewById(R.id.chat_messages);

        ((EditText) a.findViewById(R.id.chat_edit)).setText("bob>> psst");
        // "bob>> psst" goes out as a private message: bob receives a Mess from alice to bob whose
        // text is just "psst".
        a.findViewById(R.id.chat_send).performClick();
        Mess got = bob.next("chat");
        assertEquals("alice bob psst", got.getFrom() + " " + got.getTo() + " " + got.getText());
        // The sender's own list also shows the message it sent.
        waitFor(() -> list.getCount() > 0 && "psst".equals(last(list).getText()));

        // A message to "all" reaches carol and also appears in alice's list.
        bob.send(new Mess(0, "bob", "all", "hi all", 1));
        assertEquals("hi all", carol.next("chat").getText());
        waitFor(() -> "hi all".equals(last(list).getText()));

        // Tours.getAll() counts the Tours just added to server.tours.
        server.tours.add(new Tours());
        assertEquals(1, Tours.getAll().size());
    }

    @Test
    public void userListFriendToggleAndTransferWithItsFee() throws Exception {
        // bob shares alice's pond 2, carol is on pond 3 and dave on pond 9; the user list is later
        // checked to hold two rows with bob first.
        Peer bob = new Peer("bob", 2);
        new Peer("carol", 3);
        new Peer("dave", 9);
        MainActivity a = openGame("alice", 2);
        // logged in with the HTTP login's hash: md5 of the md5 of "secret", lowercase hex
        assertEquals("7022cd14c42ff272619d6beacdc9ffde", server.users.get("alice").pass);
        // Server-side values are set directly: 100 rmoney for alice and dave as a friend, keyed by
        // his id, in her frig map; Data.refresh_userData() follows so the client picks them up.
        server.users.get("alice").rmoney = 100;
        server.users.get("alice").frig.put(server.users.get("dave").id, 1);
        Data.refresh_userData();

        ListView users = a.findViewById(R.id.user_list);
        a.findViewById(R.id.chat_users).performClick();
        // The user-list adapter appears only after the click's work runs, hence the wait.
        waitFor(() -> users.getAdapter() instanceof Chat.UserListAdapter);
        assertEquals(2, users.getCount());
        UserOnline bobRow = (UserOnline) users.getItemAtPosition(0);
        assertEquals("bob", bobRow.getLogin());

        // A long press on row 0 (bob) opens his dialog; buttonCUSHERTOFR makes him a friend,
        // confirmed by the toast and by frig 1 on his row.
        users.getOnItemLongClickListener().onItemLongClick(users, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCUSHERTOFR).performClick();
        waitFor(() -> ("bob " + app.getString(R.string.chat_tr_cust_tofr_addeded)).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, bobRow.getFrig());
        waitFor(() -> users.getAdapter() instanceof Chat.UserListAdapter);

        users.getOnItemLongClickListener().onItemLongClick(users, null, 0, 0);
        // Transfer path: the pay button opens a sum dialog, 25 is entered, buttonTXOK opens a
        // confirm dialog, and buttonSEND sends it. The result is 100 - 25 - 3 = 72, a fee of 3 on
        // 25, while bob's server balance becomes 25.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCUSHERPAY).performClick();
        Dialog sum = ShadowDialog.getLatestDialog();
        ((EditText) sum.findViewById(R.id.editTextTXSUM)).setText("25");
        sum.findViewById(R.id.buttonTXOK).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSEND).performClick();
        waitFor(() -> Data.userData.getRmoney() == 72);
        assertEquals(25, server.users.get("bob").rmoney);

        // the stand-in refuses what the balance does not cover (70 + 7 > 72)
        UserData before = Data.userData;
        // tx is called directly, without the dialogs; the refusal still installs a new
        // Data.userData object, which the identity check waits for, and the balance stays 72.
        Client.getInstance().tx("bob", 70);
        waitFor(() -> Data.userData != before);
        assertEquals(72, Data.userData.getRmoney());

        // the friends tab: dave's pond, which ponds_id does not hold, shows as the last name
        a.findViewById(R.id.tab_friends).performClick();
        // Row 1 of the friends tab is dave, and the text "(Unkno)" appears in textViewULOTHER for
        // his pond 9.
        assertEquals("dave", ((UserOnline) users.getItemAtPosition(1)).getLogin());
        assertEquals("(Unkno)", ((TextView) users.getAdapter().getView(1, null, users)
                .findViewById(R.id.textViewULOTHER)).getText().toString());
    }

    @Test
    public void aLostNetworkRestartsTheGameFromItsLauncher() throws Exception {
        openGame("alice", 1);
        // With no active network info, ConnectivityManager reports no connection; the loop then
        // polls up to 600 times, 20 ms apart (about 12 seconds), until an activity start is
        // recorded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent started = null;
        for (int i = 0; i < 600 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf((Application) app).getNextStartedActivity();
        }
        // If nothing was started, started is still null and this line fails with a
        // NullPointerException.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(Client.finish);
    }
}
