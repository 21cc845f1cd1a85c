/*
 * Sells time coupons, and a player can hold at most one. purchase reads every row in userFishDao,
 * and if any row exists it stops with the container message. Otherwise it checks the balance, the
 * player's category, and the coupon's dn and day count. It then creates a UserCoupon whose time is
 * derived from dn, sets its checksum after insert, and lowers the balance with a fresh checksum.
 * Each row shows the same coupon title, and rows differ only in day count and price.
 */
package app.shop;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Coupon;
import com.galvolio.fishing.database.objects.user.UserCoupon;
import com.galvolio.fishing.database.objects.user.UserData;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class CouponShopAdapter extends ShopAdapter {

    public CouponShopAdapter(Context context,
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
        // Every row is loaded just to test whether the list is empty. Any existing coupon blocks
        // another purchase.
        List userCoupons = userFishDao.queryForAll();
        Coupon coupon = getItem(position);
        UserData userData = (UserData) userDataDao.queryForId(1);
        if (userCoupons.size() > 0) {
            textMessage = resources.getString(R.string.dialog_container_mess);
        } else {
            // Check balance
            if (userData.getBalance() >= coupon.getPrice()) {
                // A category below 12 gives the message_coupon_towed_one message. This is checked
                // after the balance, so a player who is short of money sees the insufficient-funds
                // message first.
                if (userData.getCategory() >= 12) {
                    // Both limits must hold, dn at most 2016 and day count at most 7. Failing
                    // either gives the out-of-range message.
                    if (coupon.getDn() <= 2016 && coupon.getDayCount() <= 7) {
                        // Purchase
                        UserCoupon userCoupon = new UserCoupon();
                        long date = System.currentTimeMillis();
                        // The stored time is dn times 10000. For example, dn 3 gives 30000. The
                        // same value is the checksum's last input.
                        int time = coupon.getDn() * 10000;
                        userCoupon.setCoupon(coupon);
                        userCoupon.setTime(time);
                        userCoupon.setDate(date);
                        // The row is inserted first so that getId returns the assigned id used in
                        // the checksum below.
                        userFishDao.create(userCoupon);

                        // Checksum
                        int id = userCoupon.getId();
                        // Checksum inputs are the row id, position + 1 (the coupon's record id),
                        // the purchase time and the computed time. The update after this saves it.
                        userCoupon.setMd5(
                                DatabaseHelper.UserInvMd5(context,
                                        id,
                                        position + 1,
                                        date,
                                        time));
                        userFishDao.update(userCoupon);

                        // Update balance
                        int newBalance = userData.getBalance() - coupon.getPrice();
                        int experience = userData.getExperience();
                        int category = userData.getCategory();
                        long userDate = userData.getDate();
                        // For example, a balance of 800 and a coupon price of 200 give 600. The
                        // checksum is computed from that value before the balance is set, and both
                        // are saved by one update.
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
                    textMessage = resources.getString(R.string.message_coupon_towed_one);
                }
            } else {
                textMessage = resources.getString(R.string.shop_money_insufficient);
            }
        }

        listener.onBuy(textMessage);
    }

    @Override
    public Coupon getItem(int i) {
        return (Coupon) recordDao.queryForId(i + 1);
    }

    @Override
    public int getCount() {
        // Every coupon record is counted, with no filter on price.
        return (int) recordDao.countOf();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private static class CouponHolder {
        public TextView title;
        public TextView dayCount;
        public TextView price;
        public ImageView buyButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_coupon, parent, false);
            CouponHolder holder = new CouponHolder();
            holder.title = convertView.findViewById(R.id.coupon_title);
            holder.dayCount = convertView.findViewById(R.id.coupon_day_count);
            holder.price = convertView.findViewById(R.id.coupon_price);
            holder.buyButton = convertView.findViewById(R.id.buy_button);

            convertView.setTag(holder);
        }

        CouponHolder holder = (CouponHolder) convertView.getTag();
        Coupon coupon = getItem(position);
        Resources resources = context.getResources();
        // Every row shows the same time_coupon title.
        holder.title.setText(resources.getString(R.string.time_coupon));
        holder.dayCount.setText(
                resources.getString(R.string.time_coupon_days)
                        + String.valueOf(coupon.getDayCount()));
        holder.price.setText(
                String.valueOf(coupon.getPrice())
                        + resources.getString(R.string.label_rub)
        );

        // The listener gets the generic coupon title as the item name, so only the position tells
        // rows apart.
        final String name = resources.getString(R.string.time_coupon);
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
