/*
 * Lists coils whose price is not zero and handles buying one as a new inventory row. purchase
 * loads the user data row with id 1 and checks, in order, the inventory size, the balance and the
 * bearing count. It then inserts a UserCoil at strength 100, computes the row's checksum from the
 * id assigned on insert, and saves it. Finally it lowers the balance with a new checksum and
 * reports the outcome through listener.onBuy. getView shows name, bearing count and price, and
 * passes taps to the listener.
 */
package app.shop;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Coil;
import com.galvolio.fishing.database.objects.user.UserCoil;
import com.galvolio.fishing.database.objects.user.UserData;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class CoilShopAdapter extends ShopAdapter {

    public CoilShopAdapter(Context context,
                           RuntimeExceptionDao recordDao,
                           RuntimeExceptionDao userFishDao,
                           RuntimeExceptionDao userDataDao,
                           ShopListener listener) {
        super(context,
                recordDao,
                userFishDao,
                userDataDao,
                listener);
    }

    @Override
    public void purchase(int position) {
        Resources resources = context.getResources();
        String textMessage = null;
        Coil coil = getItem(position);
        UserData userData = (UserData) userDataDao.queryForId(1);
        // With five or more inventory rows, the overflow message is shown before balance or
        // bearings are considered.
        if (userFishDao.countOf() >= 5L) {
            textMessage = resources.getString(R.string.shop_inventory_overflow);
        } else {
            // Check balance
            if (userData.getBalance() >= coil.getPrice()) {
                // A coil with more than 7 bearings gets the out-of-range message even when the
                // balance covers it.
                if (coil.getBearingCount() <= 7) {
                    // Purchase
                    UserCoil userCoil = new UserCoil();
                    long date = System.currentTimeMillis();
                    userCoil.setCoil(coil);
                    userCoil.setStrength(100);
                    userCoil.setDate(date);
                    // The row is inserted before its checksum is set because the checksum includes
                    // the database id, which is only known after create. The update below writes
                    // the checksum.
                    userFishDao.create(userCoil);

                    int id = userCoil.getId();
                    // Checksum inputs are the new row id, position + 1 (the coil's record id, as
                    // getItem computes it), the purchase time and the starting strength 100. For
                    // example, position 2 gives record id 3.
                    userCoil.setMd5(
                            DatabaseHelper.UserInvMd5(context, id, position + 1, date, 100)
                    );
                    userFishDao.update(userCoil);

                    // Update balance
                    int newBalance = userData.getBalance() - coil.getPrice();
                    int experience = userData.getExperience();
                    int category = userData.getCategory();
                    long userDate = userData.getDate();
                    // The checksum uses the new balance passed in directly. For example, a balance
                    // of 1000 and a price of 350 give 650. The balance is set afterwards, and one
                    // update saves both.
                    userData.setMd5(DatabaseHelper.UserDataMd5(context,
                            newBalance,
                            experience,
                            category,
                            userDate));
                    userData.setBalance(newBalance);
                    userDataDao.update(userData);

                    textMessage = resources.getString(R.string.shop_purchase_successful);
                } else {
                    textMessage = resources.getString(R.string.shop_item_out_of_range);
                }
            } else {
                textMessage = resources.getString(R.string.shop_money_insufficient);
            }
        }

        listener.onBuy(textMessage);
    }

    @Override
    public Coil getItem(int i) {
        // Position i maps to record id i + 1.
        return (Coil) recordDao.queryForId(i + 1);
    }

    @Override
    public int getCount() {
        long count = 0L;
        try {
            QueryBuilder queryBuilder = recordDao.queryBuilder();
            // Only records whose price is not 0 are counted. If the query throws, the error is
            // logged and the count is 0, which leaves the list empty.
            queryBuilder.where().not().eq("price", 0);
            count = queryBuilder.countOf();
        } catch (SQLException e) {
            Log.e("fishing", e.getMessage());
        }
        return (int) count;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches a coil row's child views in the view tag for reuse.
     */
    private static class CoilHolder {
        public TextView name;
        public TextView bearing;
        public TextView price;
        public ImageView buyButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_coil, parent, false);
            CoilHolder holder = new CoilHolder();
            holder.name = convertView.findViewById(R.id.coil_name);
            holder.bearing = convertView.findViewById(R.id.coil_bearing);
            holder.price = convertView.findViewById(R.id.coil_price);
            holder.buyButton = convertView.findViewById(R.id.buy_button);

            convertView.setTag(holder);
        }

        CoilHolder holder = (CoilHolder) convertView.getTag();
        Coil coil = getItem(position);
        // The coil's name comes from its record, and the same name is captured for the buy
        // callback.
        holder.name.setText(coil.getName());
        Resources resources = context.getResources();
        holder.bearing.setText(
                resources.getString(R.string.bearing_label)
                        + String.valueOf(coil.getBearingCount())
                        + resources.getString(R.string.label_pcs)
        );
        holder.price.setText(
                String.valueOf(coil.getPrice())
                        + resources.getString(R.string.label_rub)
        );

        final String name = coil.getName();
        holder.buyButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onButtonClickListner(position, name);
                        }
                    }
                }
        );

        return convertView;
    }
}
