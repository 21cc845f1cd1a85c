/*
 * Lists fishing rods whose price is not zero and handles buying one as a new inventory row.
 * purchase loads the user data row with id 1 and checks the inventory size, the balance and the
 * rod's weight. It then inserts a UserFishingRod at strength 100, computes and saves its checksum
 * from the assigned id, and lowers the balance with a recomputed user checksum. The outcome
 * message goes to listener.onBuy. getView shows the name, weight and price, and passes buy taps to
 * the listener.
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
import com.galvolio.fishing.database.objects.base.FishingRod;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFishingRod;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class FishingRodShopAdapter extends ShopAdapter {

    public FishingRodShopAdapter(Context context,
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
        FishingRod fishingRod = getItem(position);
        UserData userData = (UserData) userDataDao.queryForId(1);

        // Five or more inventory rows give the overflow message before any other check.
        if (userFishDao.countOf() >= 5L) {
            textMessage = resources.getString(R.string.shop_inventory_overflow);
        } else {
            // Check balance
            if (userData.getBalance() >= fishingRod.getPrice()) {
                // A rod heavier than 179 gets the out-of-range message even if the player can
                // afford it.
                if (fishingRod.getWeight() <= 179) {
                    // Purchase
                    UserFishingRod userFishingRod = new UserFishingRod();
                    long date = System.currentTimeMillis();
                    userFishingRod.setFishingRod(fishingRod);
                    // The starting strength 100 is also the checksum's last argument below, so
                    // changing one requires changing the other.
                    userFishingRod.setStrength(100);
                    userFishingRod.setDate(date);
                    // The insert comes first because the checksum needs the id assigned by create.
                    userFishDao.create(userFishingRod);

                    int id = userFishingRod.getId();
                    // Checksum inputs are the row id, position + 1 (the rod's record id), the
                    // purchase time and strength 100. The update after this persists it.
                    userFishingRod.setMd5(
                            DatabaseHelper.UserInvMd5(context, id, position + 1, date, 100)
                    );
                    userFishDao.update(userFishingRod);

                    // Update balance
                    int newBalance = userData.getBalance() - fishingRod.getPrice();
                    int experience = userData.getExperience();
                    int category = userData.getCategory();
                    long userDate = userData.getDate();
                    // For example, a balance of 700 and a price of 250 give 450. The checksum
                    // covers that new value, and the balance is set before the single update.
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
    public FishingRod getItem(int i) {
        // Position i maps to record id i + 1.
        return (FishingRod) recordDao.queryForId(i + 1);
    }

    @Override
    public int getCount() {
        long count = 0L;
        try {
            QueryBuilder queryBuilder = recordDao.queryBuilder();
            // Only records whose price is not 0 are counted. If the query throws, the error is
            // logged and the count is 0.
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
     * Caches a rod row's child views in the view tag for reuse.
     */
    private static class FishingRodHolder {
        public TextView name;
        public TextView weight;
        public TextView price;
        public ImageView buyButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_fishing_rod, parent, false);
            FishingRodHolder holder = new FishingRodHolder();
            holder.name = convertView.findViewById(R.id.rod_name);
            holder.weight = convertView.findViewById(R.id.rod_weight);
            holder.price = convertView.findViewById(R.id.rod_price);
            holder.buyButton = convertView.findViewById(R.id.buy_button);

            convertView.setTag(holder);
        }

        FishingRodHolder holder = (FishingRodHolder) convertView.getTag();
        FishingRod fishingRod = getItem(position);
        // The rod's name comes from its record, and the same name is passed to the buy callback.
        holder.name.setText(fishingRod.getName());
        Resources resources = context.getResources();
        holder.weight.setText(
                resources.getString(R.string.weight_label)
                        + String.valueOf(fishingRod.getWeight())
                        + resources.getString(R.string.label_gr)
        );
        holder.price.setText(
                String.valueOf(fishingRod.getPrice())
                        + resources.getString(R.string.label_rub)
        );

        final String name = fishingRod.getName();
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
