/*
 * Lists coils for sale and records a bought coil in the user's inventory. Rows come from the id
 * list that PurchaseAdapter loads, and getItem reloads each full Coil from recordDao. getView
 * renders the coil with the price at the same position in the prices array. canPurchase runs the
 * same two checks as purchase but only reports the result. purchase also writes a UserCoil through
 * userFishDao, lowers the in-memory balance and sends the outcome to the listener.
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
import com.galvolio.fishing.database.objects.base.Coil;
import com.galvolio.fishing.database.objects.user.UserCoil;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class CoilAdapter extends PurchaseAdapter {

    public CoilAdapter(Context context, RuntimeExceptionDao recordDao, RuntimeExceptionDao userFishDao, PurchaseListener listener, int[] prices) {
        super(context, recordDao, userFishDao, listener, prices);
    }

    @Override
    public void purchase(int position) {
        final Resources resources = context.getResources();
        final Coil coil = getItem(position);
        String message;

        // The inventory limit is checked before the balance, so with five or more rows in
        // userFishDao the limit message wins even when the balance is also too low. Four rows
        // still let the purchase go ahead.
        if (userFishDao.countOf() >= 5) {
            message = resources.getString(R.string.error_limit_equipment);
        }  else if (balance < getPrice(position)) {
            message = resources.getString(R.string.msg_low_balance);
        } else {
            final UserCoil userCoil = new UserCoil();
            // One variable feeds both setStrength and the hash below, so changing it changes both.
            final int coilStrength = 100;
            final long nowTime = System.currentTimeMillis();
            userCoil.setCoil(coil);
            userCoil.setStrength(coilStrength);
            userCoil.setDate(nowTime);
            // create must run before getId, because the id read on the next line is the one the
            // stored row received.
            userFishDao.create(userCoil);
            final int uset_id    = userCoil.getId();
            final String query   =  "select coil from user_coils where id = " + uset_id;
            // Reads back the coil column of the row just written, so the hash uses the value as
            // stored by its id.
            final long object_id = userFishDao.queryRawValue(query);
            final String md5 = DatabaseHelper.UserInvMd5(context, uset_id, object_id, nowTime, coilStrength);
            userCoil.setMd5(md5);
            // A second write is needed because the hash depends on the row id, which exists only
            // after create.
            userFishDao.update(userCoil);
            message = resources.getString(R.string.msg_you_bought);
            // Only the adapter's copy of the balance drops, and it is handed to the listener
            // below; a balance of 300 and a price of 120 leave 180.
            balance -= getPrice(position);
        }
        // Reached on every branch, so the listener gets a message and the current balance whether
        // or not anything was bought. purchase passes code 1, while canPurchase passes 0.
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
        }  else if (balance < getPrice(position)) {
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
        // Counts the loaded id list, so only records picked up by loadIds appear as rows.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Inflates the row and looks up its child views only when no recycled row is supplied.
        // Reused rows carry their CoilViewHolder in the tag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.buy_list_layout, parent, false);

            CoilViewHolder holder = new CoilViewHolder();
            holder.nameView     = (TextView)view.findViewById(R.id.textViewCoilName);
            holder.strengthView = (TextView)view.findViewById(R.id.textViewCoilDescription);
            holder.priceView    = (TextView)view.findViewById(R.id.textViewCoilPrice);
            holder.iconView     = (ImageView)view.findViewById(R.id.imageViewIcon);
            view.setTag(holder);
        }

        CoilViewHolder holder = (CoilViewHolder)view.getTag();
        // Every bind queries the database again through getItem.
        final Coil coil = getItem(position);

        holder.nameView.setText(coil.getName());

        final Resources resources = context.getResources();
        // Built as label, then bearing count, then suffix; a count of 4 gives the label text, "4",
        // then the suffix.
        holder.strengthView.setText(resources.getString(R.string.lable_min_strength) + String.valueOf(coil.getBearingCount()) + resources.getString(R.string.msg_pieces));
        holder.priceView.setText(String.valueOf(getPrice(position)) + resources.getString(R.string.msg_simple_points));

        final String name = coil.getName();
        // A new click listener is attached on every bind, so a recycled row reports the position
        // and name of its latest item. The null check runs at click time because setListener can
        // replace the listener later.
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
    public Coil getItem(int position) {
        // items holds records with only the id column selected, so the full Coil is fetched again
        // by that id on each call.
        return (Coil) recordDao.queryForId(((BaseObject) items.get(position)).getId());
    }

    /**
     * Caches the child views of one inflated row so rebinding skips findViewById.
     */
    private static class CoilViewHolder {
        TextView nameView;
        TextView strengthView;
        TextView priceView;
        ImageView iconView;
    }
}
