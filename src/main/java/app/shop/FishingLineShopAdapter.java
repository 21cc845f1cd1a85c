/*
 * Lists fishing lines whose price is not zero and handles buying one as a new inventory row.
 * purchase loads the user data row with id 1 and checks the inventory size, the balance, and the
 * line's length and weight limits. It then inserts a UserFishingLine holding the full stock
 * length, sets its checksum from the id assigned on insert, and saves it again. Last, it lowers
 * the balance with a recomputed checksum and reports the outcome through listener.onBuy. getView
 * shows the name, weight, length and price, and passes buy taps to the listener.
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
import com.galvolio.fishing.database.objects.base.FishingLine;
import com.galvolio.fishing.database.objects.user.UserData;
import com.galvolio.fishing.database.objects.user.UserFishingLine;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

public class FishingLineShopAdapter extends ShopAdapter {

    public FishingLineShopAdapter(Context context,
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
        FishingLine fishingLine = getItem(position);
        UserData userData = (UserData) userDataDao.queryForId(1);
        // Five or more inventory rows give the overflow message before the balance is checked.
        if (userFishDao.countOf() >= 5L) {
            textMessage = resources.getString(R.string.shop_inventory_overflow);
        } else {
            // Check balance
            if (userData.getBalance() >= fishingLine.getPrice()) {
                // Both limits must hold, stock length at most 100 and weight at most 376.
                // Exceeding either gives the out-of-range message.
                if (fishingLine.getStockLength() <= 100 &&
                        fishingLine.getWeight() <= 376) {
                    // Purchase
                    UserFishingLine userFishingLine = new UserFishingLine();
                    long date = System.currentTimeMillis();
                    userFishingLine.setFishingLine(fishingLine);
                    // A new line starts at its full stock length. That same value is the
                    // checksum's last input, so the two must stay in step.
                    userFishingLine.setLength(fishingLine.getStockLength());
                    userFishingLine.setDate(date);
                    // Inserted before the checksum is computed because the checksum includes the
                    // id that is assigned on create.
                    userFishDao.create(userFishingLine);

                    int id = userFishingLine.getId();
                    // Checksum inputs are the row id, position + 1 (the record id), the purchase
                    // time and the stock length. For example, position 0 gives record id 1.
                    userFishingLine.setMd5(
                            DatabaseHelper.UserInvMd5(context,
                                    id,
                                    position + 1,
                                    date,
                                    fishingLine.getStockLength()));
                    userFishDao.update(userFishingLine);

                    // Update balance
                    int newBalance = userData.getBalance() - fishingLine.getPrice();
                    int experience = userData.getExperience();
                    int category = userData.getCategory();
                    long userDate = userData.getDate();
                    // The checksum is built from the new balance passed in directly. For example,
                    // a balance of 300 and a price of 90 give 210. Setting the balance afterwards
                    // and then one update keeps the two consistent.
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
    public FishingLine getItem(int i) {
        // Position i maps to record id i + 1.
        return (FishingLine) recordDao.queryForId(i + 1);
    }

    @Override
    public int getCount() {
        long count = 0L;
        try {
            QueryBuilder queryBuilder = recordDao.queryBuilder();
            // Only records whose price is not 0 are counted. If the query throws, the error is
            // logged and the list shows zero rows.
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
     * Caches a fishing-line row's child views in the view tag for reuse.
     */
    private static class FishingLineHolder {
        public TextView name;
        public TextView weight;
        public TextView length;
        public TextView price;
        public ImageView buyButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_fishing_line, parent, false);
            FishingLineHolder holder = new FishingLineHolder();
            holder.name = convertView.findViewById(R.id.line_name);
            holder.weight = convertView.findViewById(R.id.line_weight);
            holder.length = convertView.findViewById(R.id.line_length);
            holder.price = convertView.findViewById(R.id.line_price);
            holder.buyButton = convertView.findViewById(R.id.buy_button);

            convertView.setTag(holder);
        }

        FishingLineHolder holder = (FishingLineHolder) convertView.getTag();
        FishingLine fishingLine = getItem(position);
        holder.name.setText(fishingLine.getName());
        Resources resources = context.getResources();
        // Weight is shown with the label_gr suffix, and length with the m_label suffix.
        holder.weight.setText(
                resources.getString(R.string.weight_label)
                        + String.valueOf(fishingLine.getWeight())
                        + resources.getString(R.string.label_gr)
        );
        holder.length.setText(
                resources.getString(R.string.fishing_line_length)
                        + String.valueOf(fishingLine.getStockLength())
                        + resources.getString(R.string.m_label)
        );
        holder.price.setText(
                String.valueOf(fishingLine.getPrice())
                        + resources.getString(R.string.label_rub)
        );

        final String name = fishingLine.getName();
        // The click handler captures this row's position and name. The listener field is read when
        // the button is tapped.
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
