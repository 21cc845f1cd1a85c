/*
 * Lists baits from recordDao and handles buying one. A purchase adds the bait's stock amount to
 * the player's existing inventory row for that bait, or creates the row. purchase reads the user
 * data row with id 1 and checks the inventory size and then the balance. It then writes the
 * inventory change, writes the lowered balance with a recomputed checksum, and reports a message
 * through listener.onBuy. getView fills a reused row and passes buy-button taps to the listener
 * with the position and the localized bait name.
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
import com.galvolio.fishing.database.objects.base.Bait;
import com.galvolio.fishing.database.objects.user.UserBait;
import com.galvolio.fishing.database.objects.user.UserData;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class BaitShopAdapter extends ShopAdapter {

    public BaitShopAdapter(Context context,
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
        Bait bait = getItem(position);
        UserData userData = (UserData) userDataDao.queryForId(1);
        // The inventory limit is checked before the balance: with 10 or more rows in userFishDao,
        // the overflow message is shown even if the player could afford the bait.
        if (userFishDao.countOf() >= 10L) {
            textMessage = resources.getString(R.string.shop_inventory_overflow);
        } else {
            // Check balance
            if (userData.getBalance() >= bait.getPrice()) {
                // Purchase
                UserBait userBait = null;
                // Looks up an existing inventory row for this bait so that repeat purchases add to
                // one row instead of creating another. If the query throws, the error is logged
                // and userBait stays null, so a new row is created.
                try {
                    QueryBuilder queryBuilder = userFishDao.queryBuilder();
                    queryBuilder.where().eq("bait", bait);
                    userBait = (UserBait) queryBuilder.queryForFirst();
                } catch (SQLException e) {
                    Log.e("fishing", e.getMessage());
                }

                if (userBait != null) {
                    // Adds the pack size to what the player already holds. For example, an
                    // existing amount of 15 and a stock amount of 10 give 25.
                    userBait.setAmount(bait.getStockAmount() + userBait.getAmount());
                    userFishDao.update(userBait);
                } else {
                    userBait = new UserBait();
                    userBait.setBait(bait);
                    userBait.setAmount(bait.getStockAmount());
                    userFishDao.create(userBait);
                }

                // Update balance
                int newBalance = userData.getBalance() - bait.getPrice();
                int experience = userData.getExperience();
                int category = userData.getCategory();
                long date = userData.getDate();
                // The checksum is computed from the new balance, passed in explicitly, plus the
                // unchanged experience, category and date. It therefore matches the row as it will
                // be saved. For example, a balance of 500 and a price of 120 give 380.
                userData.setMd5(DatabaseHelper.UserDataMd5(context,
                        newBalance,
                        experience,
                        category,
                        date));
                userData.setBalance(newBalance);
                // Both setters have run by this point, so one update persists the new balance and
                // its checksum together.
                userDataDao.update(userData);

                textMessage = resources.getString(R.string.shop_purchase_successful);
            } else {
                textMessage = resources.getString(R.string.shop_money_insufficient);
            }
        }

        listener.onBuy(textMessage);
    }

    @Override
    public Bait getItem(int i) {
        // Position i maps to record id i + 1, so row 0 shows the record with id 1. Positions
        // therefore depend on record ids starting at 1 with no gaps.
        return (Bait) recordDao.queryForId(i + 1);
    }

    @Override
    public int getCount() {
        // Every bait record is counted, with no filter on price.
        return (int) recordDao.countOf();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches a row's child views in the view tag, so a reused row skips the findViewById lookups.
     */
    private static class BaitHolder {
        public TextView name;
        public TextView stock;
        public TextView price;
        public ImageView buyButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_bait, parent, false);
            BaitHolder holder = new BaitHolder();
            holder.name = convertView.findViewById(R.id.bait_name);
            holder.stock = convertView.findViewById(R.id.bait_stock);
            holder.price = convertView.findViewById(R.id.bait_price);
            holder.buyButton = convertView.findViewById(R.id.buy_button);

            convertView.setTag(holder);
        }

        BaitHolder holder = (BaitHolder) convertView.getTag();
        Bait bait = getItem(position);
        Resources resources = context.getResources();
        // Display names come from the bait_names string array indexed by list position, not from
        // the record. That array's order must follow record id order.
        String[] names = resources.getStringArray(R.array.bait_names);
        holder.name.setText(names[position]);
        holder.stock.setText(
                resources.getString(R.string.stock_label)
                        + String.valueOf(bait.getStockAmount())
                        + resources.getString(R.string.label_pcs)
        );
        holder.price.setText(
                String.valueOf(bait.getPrice())
                        + resources.getString(R.string.label_rub)
        );

        final String name = names[position];
        // Each bind replaces the click listener, so a reused row reports the position and name it
        // was last bound with. The listener field is read at click time, so a null listener makes
        // the tap do nothing.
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
