/*
 * Drives the shop opened from the main menu: buying bait through the row button and confirmation
 * dialog, the confirmation text for a fishing line, and a purchase refused for lack of money. Each
 * test gets its own MainActivity and shared helper. Purchases are checked by the toast they raise,
 * the stored bait rows and the user's balance.
 */
package com.galvolio.fishing.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.FishingLine;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.ui.dialogs.BaitSelectDialog;
import com.galvolio.fishing.ui.activities.MainActivity;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopViewTest {

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();
    private final DatabaseHelper db = OpenHelperManager.getHelper(activity, DatabaseHelper.class);

    @After
    public void close() {
        OpenHelperManager.releaseHelper();
        controller.destroy();
    }

    /** The menu's entry, as the user opens it. */
    private ShopView openShop() {
        ((ListView) activity.findViewById(R.id.menu_list)).performItemClick(null, 0, 0);
        // Menu entry 0 puts the ShopView in as the first child of game_content.
        return (ShopView) ((ViewGroup) activity.findViewById(R.id.game_content)).getChildAt(0);
    }

    /** Bait 1 (30 F, stock 30) through its buy button and the confirmation. */
    private String buyFirstBait(ShopView shop) {
        ListView list = (ListView) shop.findViewById(R.id.shop_list);
        // Row 0 is bound afresh and its buy button opens the confirmation; the positive button
        // confirms, and idling the main looper lets the purchase's posted work and toast run.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buy_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest toast's text is how callers tell success from refusal.
        return ShadowToast.getTextOfLatestToast();
    }

    private int balance() {
        return db.getUserDataDao().queryForId(1).getBalance();
    }

    @Test
    public void baitBoughtTwiceIsOneRowWithBothStocksAndReachesTheBaitDialog() {
        ShopView shop = openShop();
        assertEquals("Purchase successful.", buyFirstBait(shop));
        assertEquals("Purchase successful.", buyFirstBait(shop));
        // Two buys of the same bait add to one row: stock 30 + 30 = 60, while the balance falls by
        // 30 twice to 440, so it started at 500; the on-screen label shows the new balance.
        assertEquals(1, db.getUserBaitsDao().countOf());
        assertEquals(60, db.getUserBaitsDao().queryForAll().get(0).getAmount());
        assertEquals(440, balance());
        assertEquals("Balance: 440 F", ((TextView) shop.findViewById(R.id.shop_balance)).getText().toString());
        // A bait picker built on the same helper finds the one bait row.
        BaitSelectDialog dialog = new BaitSelectDialog(activity, db, null);
        dialog.show();
        ListView baits = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, baits.getAdapter().getCount());
    }

    @Test
    public void buyingALineAsksWithThatLinesName() {
        ShopView shop = openShop();
        // The lines tab replaces the list contents before any row is bound.
        shop.findViewById(R.id.shop_lines).performClick();
        ListView list = (ListView) shop.findViewById(R.id.shop_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.buy_button).performClick();
        // Row 1, not 0, is clicked, and the dialog message must carry that row's line name
        // formatted into shop_buy_confirm.
        assertEquals(activity.getString(R.string.shop_buy_confirm, ((FishingLine) list.getItemAtPosition(1)).getName()),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void tooLittleMoneyIsRefusedWithTheAdaptersMessage() {
        UserData user = db.getUserDataDao().queryForId(1);
        // A balance of 10 is below the bait's price of 30.
        user.setBalance(10);
        db.getUserDataDao().update(user);
        // The refusal's toast is shown, no bait row is made and the balance stays at 10.
        assertEquals("Not enough money.", buyFirstBait(openShop()));
        assertEquals(0, db.getUserBaitsDao().countOf());
        assertEquals(10, balance());
    }
}
