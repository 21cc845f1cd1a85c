package com.galvolio.fishing.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.ui.dialogs.BaitSelectDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final DatabaseHelper db = new DatabaseHelper(activity);

    @After
    public void close() {
        db.close();
    }

    private ShopView openShop() {
        ShopView shop = new ShopView(activity, db);
        activity.setContentView(shop);
        return shop;
    }

    /** Bait 1 (30 F, stock 30) through its buy button and the confirmation. */
    private String buyFirstBait(ShopView shop) {
        ListView list = (ListView) shop.findViewById(R.id.shop_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.buy_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
        assertEquals(1, db.getUserBaitsDao().countOf());
        assertEquals(60, db.getUserBaitsDao().queryForAll().get(0).getAmount());
        assertEquals(440, balance());
        assertEquals("Balance: 440 F", ((TextView) shop.findViewById(R.id.shop_balance)).getText().toString());
        BaitSelectDialog dialog = new BaitSelectDialog(activity, db, null);
        dialog.show();
        ListView baits = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, baits.getAdapter().getCount());
    }

    @Test
    public void tooLittleMoneyIsRefusedWithTheAdaptersMessage() {
        UserData user = db.getUserDataDao().queryForId(1);
        user.setBalance(10);
        db.getUserDataDao().update(user);
        assertEquals("Not enough money.", buyFirstBait(openShop()));
        assertEquals(0, db.getUserBaitsDao().countOf());
        assertEquals(10, balance());
    }
}
