/*
 * Lists fishing lines for sale and records a bought line in the user's inventory. Rows come from
 * the id list that PurchaseAdapter loads, each full FishingLine is reloaded through recordDao, and
 * its price is the entry at the same position in the prices array. canPurchase applies the same
 * limit and balance checks and only reports the result. purchase also stores a UserFishingLine
 * with the line's stock length, lowers the in-memory balance and sends the outcome to the
 * listener.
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
import com.galvolio.fishing.database.objects.base.FishingLine;
import com.galvolio.fishing.database.objects.user.UserFishingLine;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class FishingLineAdapter extends PurchaseAdapter {

    public FishingLineAdapter(Context context, RuntimeExceptionDao recordDao, RuntimeExceptionDao userFishDao, PurchaseListener listener, int[] prices) {
        super(context, recordDao, userFishDao, listener, prices);
    }

    @Override
    public void purchase(int position) {
        final Resources resources = context.getResources();
        final FishingLine fishingLine = getItem(position);
        String message;

        // The limit is tested before the balance, so five or more owned rows give the limit
        // message even if funds are short; four still allow a purchase.
        if (userFishDao.countOf() >= 5) {
            message = resources.getString(R.string.error_limit_equipment);
        } else if (balance < getPrice(position)) {
            message = resources.getString(R.string.msg_low_balance);
        } else {
            final UserFishingLine userFishingLine = new UserFishingLine();
            final long nowTime = System.currentTimeMillis();
            userFishingLine.setFishingLine(fishingLine);
            // A new line starts at the catalogue's stock length, the same value that is passed to
            // the hash below.
            userFishingLine.setLength(fishingLine.getStockLength());
            userFishingLine.setDate(nowTime);
            // create must run first so that getId on the next step returns the stored row's id.
            userFishDao.create(userFishingLine);

            final int uset_id = userFishingLine.getId();
            final String query = "select fishing_line from user_fishing_lines where id = " + uset_id;
            // Reads the fishing_line column of the new row back by its id, to be used as a hash
            // input.
            final long object_id = userFishDao.queryRawValue(query);
            // The hash inputs are the new row id, the stored fishing_line value, the timestamp
            // saved by setDate and the stock length.
            final String md5 = DatabaseHelper.UserInvMd5(context, uset_id, object_id, nowTime, fishingLine.getStockLength());
            userFishingLine.setMd5(md5);
            // A second write stores the hash, which needed the id assigned by create.
            userFishDao.update(userFishingLine);

            message = resources.getString(R.string.msg_you_bought);
            // Only the adapter's balance is lowered; a balance of 250 and a price of 90 leave 160.
            balance -= getPrice(position);
        }
        // Reached on every branch with code 1, so the listener always gets a message and the
        // current balance.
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
        // The row count is the size of the id list from loadIds, so prices must hold at least that
        // many entries.
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Only a new row is inflated and has its views looked up; recycled rows reuse the
        // FishingLineViewHolder kept in the tag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.buy_fishingline_layout, parent, false);

            FishingLineViewHolder holder = new FishingLineViewHolder();
            holder.nameView    = (TextView)view.findViewById(R.id.textViewLineName);
            holder.weightView  = (TextView)view.findViewById(R.id.textViewLineWeight);
            holder.lengthView  = (TextView)view.findViewById(R.id.textViewLineLength);
            holder.priceView   = (TextView)view.findViewById(R.id.textViewLinePrice);
            holder.iconView    = (ImageView)view.findViewById(R.id.imageViewIcon);
            view.setTag(holder);
        }

        FishingLineViewHolder holder = (FishingLineViewHolder)view.getTag();
        final FishingLine fishingLine = getItem(position);

        holder.nameView.setText(fishingLine.getName());

        final Resources resources = context.getResources();
        // Label, weight, then unit suffix; a weight of 15 shows the label text, "15", then the
        // suffix.
        holder.weightView.setText(resources.getString(R.string.label_weight) + String.valueOf(fishingLine.getWeight()) + resources.getString(R.string.msg_gramm));
        // Shows the same stock length that purchase stores on a new UserFishingLine.
        holder.lengthView.setText(resources.getString(R.string.lable_stock) + String.valueOf(fishingLine.getStockLength()) + resources.getString(R.string.msg_meter));
        holder.priceView.setText(String.valueOf(getPrice(position)) + resources.getString(R.string.msg_simple_points));

        final String name = fishingLine.getName();
        // A fresh listener is set on every bind so a recycled row reports its current position and
        // name. The listener field is checked at click time because setListener may change it.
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
    public FishingLine getItem(int position) {
        // The id list carries only ids, so the full FishingLine is queried again by id on each
        // call.
        return (FishingLine) recordDao.queryForId(((BaseObject) items.get(position)).getId());
    }

    /**
     * Caches the child views of one inflated row so rebinding skips findViewById.
     */
    private static class FishingLineViewHolder {
        TextView nameView;
        TextView weightView;
        TextView lengthView;
        TextView priceView;
        ImageView iconView;
    }
}
