/*
 * Runs the game screen. It swaps one view at a time into a content frame, and the back key always
 * leads back to the menu. The four menu positions open the shop, a grid of ponds, the table, or
 * close the screen. The current pond is written into Data.pond, and the back key resets it. For a
 * logged-in user, a background thread logs in to the chat, builds the chat panel on the UI thread,
 * then runs the network watchdog tied to this screen's session id. A static helper resets the
 * stored balance when it no longer matches its stored md5.
 */
package com.galvolio.fishing.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.fishing.adapters.PondBackgroundAdapter;
import app.fishing.sync.AppRater;
import app.fishing.sync.DialogHelper;
import app.fishing.sync.FileUtils;
import app.fishing.sync.NetworkChecker;
import app.fishing.sync.SoundManager;
import app.fishing.ui.MenuAdapter;

import com.galvolio.fishing.R;
import com.galvolio.fishing.chat.Chat;
import com.galvolio.fishing.chat.Data;
import com.galvolio.fishing.core.MyFishing;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.net.Client;
import com.galvolio.fishing.ui.dialogs.RegisterPromptHelper;
import com.galvolio.fishing.ui.views.PondView;
import com.galvolio.fishing.ui.views.ShopView;
import com.galvolio.fishing.ui.views.TableView;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * The game screen: the main menu (shop, fishing, table, exit), the screen it opens in the content
 * area, and the chat panel over them once the user is logged in.
 */
public class MainActivity extends Activity {

    /**
     * Taken from OpenHelperManager in onCreate and released in onDestroy; each getHelper call must
     * be paired with a releaseHelper call.
     */
    private DatabaseHelper databaseHelper;
    private FrameLayout content;
    /**
     * Kept as the same instance so that onBackPressed can tell by identity whether the menu is the
     * view on show.
     */
    private View menu;
    /**
     * Stays null unless startChat gets past its login check; onDestroy compares it with
     * MyFishing.session.
     */
    private String session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);

        content = (FrameLayout) findViewById(R.id.game_content);
        ListView menuList = (ListView) findViewById(R.id.menu_list);
        menu = menuList;
        menuList.setAdapter(new MenuAdapter(this));
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of the menu's items. Any position outside 0 to 3 does
                // nothing.
                switch (position) {
                    case 0:
                        showContent(new ShopView(MainActivity.this, databaseHelper));
                        break;
                    case 1:
                        showPonds();
                        break;
                    case 2:
                        showContent(new TableView(MainActivity.this, databaseHelper));
                        break;
                    case 3:
                        finish();
                        break;
                }
            }
        });

        FileUtils.migrateLegacyFiles(this);
        SoundManager.initIfPresent(this);
        // The help dialog appears only while the gp_help preference is false or absent; this
        // screen reads that flag but never sets it.
        RegisterPromptHelper.checkRegistrationPrompt(this);
        new AppRater(this, getString(R.string.app_name)).showIfReady();
        if (!getSharedPreferences("FFF-ANDROID", MODE_PRIVATE).getBoolean("gp_help", false)) {
            DialogHelper.showHelpDialog(this);
        }
        startChat();
    }

    /**
     * A logged-in user (AUTH_ON, with the login in user row 1) joins the chat: the client logs in
     * off the UI thread, then the chat panel takes this screen's views and the network watchdog
     * runs for this session.
     */
    private void startChat() {
        // Reads user row 1, the single local user row used by the whole game.
        UserData user = databaseHelper.getUserDataDao().queryForId(1);
        // Without AUTH_ON or with an empty login, there is no chat, no session id and no watchdog,
        // so session stays null.
        if (!getSharedPreferences("FFF-ANDROID", MODE_PRIVATE).getBoolean("AUTH_ON", false) || user.getLogin().isEmpty()) {
            return;
        }
        Data.login = user.getLogin();
        Client.password = user.getPassword();
        // A new id on each start, stored globally so that a watchdog from an earlier session can
        // tell it is no longer current.
        session = UUID.randomUUID().toString();
        MyFishing.session = session;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Data.initialize blocks while the client connects and logs in, which is why it
                // runs here and not on the UI thread.
                Data.initialize();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Chat takes this screen's views and must be built on the UI thread, after
                        // the login above has finished.
                        Chat.InitInstance((LinearLayout) findViewById(R.id.chat_panel), (LinearLayout) findViewById(R.id.chat_users_panel),
                                (ListView) findViewById(R.id.chat_messages), (ListView) findViewById(R.id.user_list),
                                (EditText) findViewById(R.id.chat_edit), (Button) findViewById(R.id.chat_send),
                                (Button) findViewById(R.id.chat_users), (Button) findViewById(R.id.chat_button),
                                (TextView) findViewById(R.id.tab_pond), (TextView) findViewById(R.id.tab_friends),
                                (TextView) findViewById(R.id.tab_ignore), (TextView) findViewById(R.id.tab_team), MainActivity.this);
                        findViewById(R.id.chat_button).setVisibility(View.VISIBLE);
                    }
                });
                // Called with run() rather than start(), so the watchdog occupies this same
                // background thread once the panel has been posted.
                new NetworkChecker(session).run();
            }
        }).start();
    }

    private void showPonds() {
        // ponds_ids and ponds_list must be in the same order. A click at grid position p reads
        // pondIds[p]; for example, an entry of 3 there sets Data.pond to 4.
        final int[] pondIds = getResources().getIntArray(R.array.ponds_ids);
        ArrayList<String> names = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.ponds_list)));
        ArrayList<Object> images = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            images.add(PondView.pondData(this, i).getPondImage());
        }
        GridView grid = new GridView(this);
        grid.setNumColumns(2);
        grid.setAdapter(new PondBackgroundAdapter(this, names, images));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chat counts ponds from 1; 0 is no pond.
                Data.pond = pondIds[position] + 1;
                // PondView receives the grid position, not the pond id, and PondView.pondData
                // above is also indexed by position.
                showContent(new PondView(MainActivity.this, databaseHelper, position));
            }
        });
        showContent(grid);
    }

    private void showContent(View view) {
        // Clearing first keeps exactly one child in content, and onBackPressed, onResume and
        // onPause all look at child 0.
        content.removeAllViews();
        content.addView(view);
    }

    @Override
    public void onBackPressed() {
        // From any screen but the menu, the back key shows the menu and leaves the chat's pond
        // (0); from the menu it closes the activity.
        if (content.getChildAt(0) != menu) {
            Data.pond = 0;
            showContent(menu);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Data.visibleOnScreen = true;
        // Only a PondView receives the pause and resume calls; other content views are left alone.
        if (content.getChildAt(0) instanceof PondView) {
            ((PondView) content.getChildAt(0)).onResume();
        }
    }

    @Override
    protected void onPause() {
        Data.visibleOnScreen = false;
        if (content.getChildAt(0) instanceof PondView) {
            ((PondView) content.getChildAt(0)).onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends this session's network watchdog, unless a restarted game has begun a new one.
        if (session != null && session.equals(MyFishing.session)) {
            MyFishing.session = null;
        }
        OpenHelperManager.releaseHelper();
    }

    /**
     * Checks the user row's balance against its sign after a sync. A balance changed behind the
     * game's back is taken away: it is set to 0 and the row signed again.
     */
    public static void checkMoneyLegal(Context context, UserData userData) {
        // Recomputes the sign from balance, experience, category and date, then compares it with
        // the md5 stored in the row.
        String sign = DatabaseHelper.UserDataMd5(context, userData.getBalance(), userData.getExperience(), userData.getCategory(), userData.getDate());
        if (!sign.equals(userData.getMd5())) {
            // For example, if the stored balance is 500 but the md5 was made for 300, the signs
            // differ. The balance becomes 0, and the md5 is recomputed for 0 so that the next
            // check passes.
            userData.setBalance(0);
            userData.setMd5(DatabaseHelper.UserDataMd5(context, 0, userData.getExperience(), userData.getCategory(), userData.getDate()));
            // The method is static and has no activity helper, so it takes and releases its own
            // helper around the update.
            OpenHelperManager.getHelper(context, DatabaseHelper.class).getUserDataDao().update(userData);
            OpenHelperManager.releaseHelper();
        }
    }
}
