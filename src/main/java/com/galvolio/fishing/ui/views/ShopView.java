/*
 * Shows the balance from user row 1 and one list of goods at a time; a tab click rebuilds the
 * adapter for its kind. A buy button in the list reaches onButtonClickListner, which asks for
 * confirmation and then calls purchase on the current adapter. The adapter reports back through
 * onBuy, after which the list and the balance are redrawn. Only showKind assigns the adapter
 * field, so all three steps act on the adapter of the tab last shown.
 */
package com.galvolio.fishing.ui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.user.UserData;

import app.shop.BaitShopAdapter;
import app.shop.CoilShopAdapter;
import app.shop.CouponShopAdapter;
import app.shop.FishingLineShopAdapter;
import app.shop.FishingRodShopAdapter;
import app.shop.ShopAdapter;

/**
 * The shop of the main menu: the user's balance, a tab per kind of goods and the goods of that
 * kind. The app.shop adapters decide every purchase; this view only asks first and shows their
 * answer.
 */
public class ShopView extends LinearLayout implements ShopAdapter.ShopListener {

    private final DatabaseHelper databaseHelper;
    private final TextView balance;
    private final ListView list;
    private ShopAdapter adapter;

    public ShopView(Context context, DatabaseHelper databaseHelper) {
        super(context);
        this.databaseHelper = databaseHelper;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.shop_view, this, true);
        balance = (TextView) findViewById(R.id.shop_balance);
        list = (ListView) findViewById(R.id.shop_list);
        // The array index is the kind passed to showKind: 0 baits, 1 rods, 2 lines, 3 coils, 4
        // coupons.
        int[] tabs = {R.id.shop_baits, R.id.shop_rods, R.id.shop_lines, R.id.shop_coils, R.id.shop_coupons};
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index for the listener.
            final int kind = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showKind(kind);
                }
            });
        }
        // Opens on the baits tab.
        showKind(0);
    }

    /**
     * Each adapter gets the catalogue of its kind, the user's inventory of that kind and the user
     * data.
     */
    private void showKind(int kind) {
        Context context = getContext();
        DatabaseHelper db = databaseHelper;
        // Any kind above 3 falls through to the coupons.
        if (kind == 0)
            adapter = new BaitShopAdapter(context, db.getBaitsDao(), db.getUserBaitsDao(), db.getUserDataDao(), this);
        else if (kind == 1)
            adapter = new FishingRodShopAdapter(context, db.getFishingRodsDao(), db.getUserFishingRodsDao(), db.getUserDataDao(), this);
        else if (kind == 2)
            adapter = new FishingLineShopAdapter(context, db.getFishingLinesDao(), db.getUserFishingLinesDao(), db.getUserDataDao(), this);
        else if (kind == 3)
            adapter = new CoilShopAdapter(context, db.getCoilsDao(), db.getUserCoilsDao(), db.getUserDataDao(), this);
        else
            adapter = new CouponShopAdapter(context, db.getCouponsDao(), db.getUserCouponsDao(), db.getUserDataDao(), this);
        list.setAdapter(adapter);
        // The balance is read again on every tab switch.
        showBalance();
    }

    private void showBalance() {
        UserData user = databaseHelper.getUserDataDao().queryForId(1);
        balance.setText(getResources().getString(R.string.shop_balance, user.getBalance()));
    }

    /**
     * Declining does nothing; position is the row in the adapter that was shown when the button
     * was pressed.
     */
    @Override
    public void onButtonClickListner(final int position, String itemName) {
        new AlertDialog.Builder(getContext())
                .setMessage(getResources().getString(R.string.shop_buy_confirm, itemName))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.purchase(position);
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create()
                .show();
    }

    /**
     * The purchase may have changed the user's goods and balance, so both the list and the balance
     * are refreshed after the message is shown.
     */
    @Override
    public void onBuy(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
        showBalance();
    }
}
