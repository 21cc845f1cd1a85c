/*
 * Lists discount coupons for sale and records a bought coupon in the user's inventory. Unlike the
 * equipment adapters, positions map straight to coupon ids, and getCount is the full row count of
 * recordDao rather than the loaded id list. purchase and canPurchase share three checks in order:
 * no coupon already owned, enough balance, and a user category of at least 12. The category is
 * read from the UserData row with id 1 through a DatabaseHelper that is obtained lazily. Only
 * purchase writes a UserCoupon, lowers the in-memory balance and reports to the listener.
 */
package app.fishing.ui;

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
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class CouponAdapter extends PurchaseAdapter {

    /**
     * Filled on first use by getDbHelper and reused by later calls.
     */
    private DatabaseHelper dbHelper = null;

    public CouponAdapter(Context context, RuntimeExceptionDao recordDao, RuntimeExceptionDao userFishDao, PurchaseListener listener, int[] prices) {
        super(context, recordDao, userFishDao, listener, prices);
    }

    private DatabaseHelper getDbHelper() {
        // Fetched from OpenHelperManager only once per adapter; later calls return the cached
        // helper.
        if (dbHelper == null) dbHelper = OpenHelperManager.getHelper(context, DatabaseHelper.class);
        return dbHelper;
    }

    @Override
    public void purchase(int position) {
        final Resources resources = context.getResources();
        String message;
        // Every owned coupon is loaded only to test whether the list is empty, so a single
        // existing row blocks another purchase.
        List<UserCoupon> userCoupons = userFishDao.queryForAll();
        // The UserData row with id 1 must exist once the first two checks pass, because
        // getCategory is called on it at that point.
        UserData userData = getDbHelper().getUserDataDao().queryForId(1);
        final int saleLeverage = 12;

        if (userCoupons.size() > 0) {
            message = resources.getString(R.string.error_has_coupon);
        } else if (balance < getPrice(position)) {
            message = resources.getString(R.string.msg_low_balance);
        } else if (userData.getCategory() < saleLeverage) {
            message = resources.getString(R.string.error_too_low_leverage);
        } else {
            final Coupon coupon = getItem(position);
            final int dayFromSeconds = 10000;
            // time is getDn() times 10000; a getDn() of 3 gives 30000. The same value is both
            // stored on the row and fed into the hash.
            final int time = coupon.getDn() * dayFromSeconds;
            final UserCoupon userCoupon = new UserCoupon();
            final long nowTime = System.currentTimeMillis();
            userCoupon.setCoupon(coupon);
            userCoupon.setTime(time);
            userCoupon.setDate(nowTime);
            // create comes first so that getId returns the id of the stored row, which the raw
            // query and the hash both use.
            userFishDao.create(userCoupon);
            final int uset_id    = userCoupon.getId();
            final String query = "select coupon from user_coupon where id = " + uset_id;
            // Reads back the coupon column of the new row by its id.
            final long object_id = userFishDao.queryRawValue(query);
            final String md5 = DatabaseHelper.UserInvMd5(context, uset_id, object_id, nowTime, time);
            userCoupon.setMd5(md5);
            // The second write stores the hash, which can only be computed after create has
            // assigned the id.
            userFishDao.update(userCoupon);
            message = resources.getString(R.string.msg_you_bought);
            // Only the adapter's balance drops; a balance of 500 and a price of 200 leave 300,
            // which is passed to the listener.
            balance -= getPrice(position);
        }

        // Runs on every branch with code 1, so a refusal and a success both reach the listener
        // with the current balance.
        listener.showMessage(message, balance, 1);
    }

    @Override
    public Boolean canPurchase(int position) {
        final Resources resources = context.getResources();
        final String message;
        final Boolean ok;
        final int saleLeverage = 12;
        List<UserCoupon> userCoupons = userFishDao.queryForAll();
        UserData userData = getDbHelper().getUserDataDao().queryForId(1);

        if (userCoupons.size() > 0) {
            message = resources.getString(R.string.error_has_coupon);
            ok = false;
        }  else if (balance < getPrice(position)) {
            message = resources.getString(R.string.msg_low_balance);
            ok = false;
        } else if (userData.getCategory() < saleLeverage) {
            message = resources.getString(R.string.error_too_low_leverage);
            ok = false;
        } else {
            message = resources.getString(R.string.msg_you_bought);
            ok = true;
        }

        listener.showMessage(message, balance, 0);
        return ok;
    }

    @Override
    public int getCount() {
        // Counts every coupon row, not the id list from loadIds, so positions run from 0 to
        // countOf minus 1. The prices array must have at least that many entries.
        return (int)recordDao.countOf();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates the row and finds its views only for a new row; recycled rows reuse the
        // CouponViewHolder kept in the tag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.buy_coupon_layout, parent, false);

            CouponViewHolder holder = new CouponViewHolder();
            holder.titleView    = (TextView)view.findViewById(R.id.textViewCouponName);
            holder.daysView     = (TextView)view.findViewById(R.id.textViewCouponDays);
            holder.priceView    = (TextView)view.findViewById(R.id.textViewCouponPrice);
            holder.iconView     = (ImageView)view.findViewById(R.id.imageViewIcon);
            view.setTag(holder);
        }

        CouponViewHolder holder = (CouponViewHolder)view.getTag();
        final Coupon coupon = getItem(position);

        final Resources resources = context.getResources();
        // Every row shows the same title from resources; only the day count and the price differ
        // between rows.
        holder.titleView.setText(resources.getString(R.string.label_discount_coupon));
        // The day text uses getDayCount, while purchase derives the stored time from getDn.
        holder.daysView.setText(resources.getString(R.string.label_for_days) + String.valueOf(coupon.getDayCount()));
        holder.priceView.setText(String.valueOf(getPrice(position)) + resources.getString(R.string.msg_simple_points));

        // The click reports this shared title as the name, so the listener can tell coupons apart
        // only by position.
        final String name = resources.getString(R.string.label_discount_coupon);
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClickListner(position, name);
                }
            }
        });

        return view;
    }

    // Coupon ids start at 1
    @Override
    public Coupon getItem(int position) {
        // Position 0 reads id 1, and position 2 reads id 3.
        return (Coupon) recordDao.queryForId(position + 1);
    }

    /**
     * Caches the child views of one inflated coupon row.
     */
    private static class CouponViewHolder {
        TextView titleView;
        TextView daysView;
        TextView priceView;
        ImageView iconView;
    }
}
