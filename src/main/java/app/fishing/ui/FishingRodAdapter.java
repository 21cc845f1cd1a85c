/*
 * Lists fishing rods for sale and records a bought rod in the user's inventory. Rows come from the
 * id list that PurchaseAdapter loads, getItem reloads each full FishingRod through recordDao, and
 * prices are read at the same position. canPurchase runs the limit and balance checks and only
 * reports. purchase also writes a UserFishingRod with a starting strength, lowers the in-memory
 * balance and sends the result to the listener.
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
import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.base.FishingRod;
import com.galvolio.fishing.database.objects.user.UserFishingRod;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class FishingRodAdapter extends PurchaseAdapter {

    public FishingRodAdapter(Context context, RuntimeExceptionDao recordDao, RuntimeExceptionDao userFishDao, PurchaseListener listener, int[] prices) {
        super(context, recordDao, userFishDao, listener, prices);
    }

    @Override
    public void purchase(int position) {
        final Resources resources = context.getResources();
        final FishingRod fishingRod = getItem(position);
        String message;

        // The equipment limit is checked before the balance, so five or more rows in userFishDao
        // always give the limit message; four still let the purchase proceed.
        if (userFishDao.countOf() >= 5) {
            message = resources.getString(R.string.error_limit_equipment);
        } else if (balance < getPrice(position)) {
            message = resources.getString(R.string.msg_low_balance);
        } else {
            final UserFishingRod userFishingRod = new UserFishingRod();
            // Every new rod starts at strength 100. One variable feeds both setStrength and the
            // hash, so changing it changes both.
            final int coilStrength = 100;
            final long nowTime = System.currentTimeMillis();
            userFishingRod.setFishingRod(fishingRod);
            userFishingRod.setStrength(coilStrength);
            userFishingRod.setDate(nowTime);
            // create must come before getId so that the id used below belongs to the stored row.
            userFishDao.create(userFishingRod);
            final int uset_id = userFishingRod.getId();
            final String query = "select fishing_rod from user_fishing_rods where id = " + uset_id;
            // Reads back the fishing_rod column of the new row by its id, as stored.
            final long object_id = userFishDao.queryRawValue(query);
            final String md5 = DatabaseHelper.UserInvMd5(context, uset_id, object_id, nowTime, coilStrength);
            userFishingRod.setMd5(md5);
            // A second write saves the hash, which could only be computed once create had assigned
            // the id.
            userFishDao.update(userFishingRod);
            message = resources.getString(R.string.msg_you_bought);
            // Only the adapter's copy is reduced; a balance of 400 and a price of 150 leave 250.
            balance -= getPrice(position);
        }
        // Runs on every branch with code 1, passing the message and the possibly reduced balance.
        listener.showMessage(message, balance, 1);
    }

    @Override
    public Boolean canPurchase(int position) {
        final Resources resources = context.getResources();
        final String message;
        final Boolean ok;

        if (userFishDao.countOf() >= 5) {
            message = resources.getString(R.string.error_limit_equipment);
            ok = false;
        } else if (balance < getPrice(position)) {
            message = resources.getString(R.string.msg_low_balance);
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
        // Counts the id list from loadIds, so prices must have at least this many entries for
        // getPrice to succeed.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflation and view lookup happen only for a new row; recycled rows reuse the
        // FishingRodViewHolder stored in the tag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.buy_rod_layout, parent, false);

            FishingRodViewHolder holder = new FishingRodViewHolder();
            holder.nameView     = (TextView)view.findViewById(R.id.textViewRodName);
            holder.weightView   = (TextView)view.findViewById(R.id.textViewRodWeight);
            holder.priceView    = (TextView)view.findViewById(R.id.textViewRodPrice);
            holder.iconView     = (ImageView)view.findViewById(R.id.imageViewIcon);
            view.setTag(holder);
        }

        FishingRodViewHolder holder = (FishingRodViewHolder)view.getTag();
        final FishingRod fishingRod = getItem(position);

        holder.nameView.setText(fishingRod.getName());

        final Resources resources = context.getResources();
        // Label, weight, then unit suffix; a weight of 200 shows the label text, "200", then the
        // suffix.
        holder.weightView.setText(resources.getString(R.string.label_weight) + String.valueOf(fishingRod.getWeight()) + resources.getString(R.string.msg_gramm));
        holder.priceView.setText(String.valueOf(getPrice(position)) + resources.getString(R.string.msg_simple_points));

        final String name = fishingRod.getName();
        // A new listener is attached on each bind, so a recycled row reports its latest position
        // and name. The null check runs at click time because setListener can swap the listener.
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


    @Override
    public FishingRod getItem(int position) {
        // Only ids were loaded into items, so the full FishingRod is queried by id on every call.
        return (FishingRod)recordDao.queryForId(((BaseObject) items.get(position)).getId());
    }

    /**
     * Caches the child views of one inflated rod row.
     */
    private static class FishingRodViewHolder {
        TextView nameView;
        TextView weightView;
        TextView priceView;
        ImageView iconView;
    }
}
