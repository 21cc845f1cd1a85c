/*
 * Lists the history records straight from the record DAO, reading the record with id position plus
 * one for each row; the count comes from the DAO's row count. Each recycled row shows the fish
 * name for the position, the formatted weight, a bait icon and a fish icon decoded at its measured
 * size. The icon's tag ties each deferred decode to the record the row currently shows.
 */
package app.fishing.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.generators.BaitGenerator;
import com.galvolio.fishing.database.generators.FishGenerator;
import com.galvolio.fishing.database.objects.base.Record;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import app.fishing.sync.FileUtils;

public class RecordAdapter extends BaseDaoListAdapter {

    public RecordAdapter(Context context, RuntimeExceptionDao recordDao, RuntimeExceptionDao userFishDao) {
        super(context, recordDao, userFishDao);
    }

    private static class RecordViewHolder {
        TextView title;
        TextView details;
        ImageView baitIcon;
        ImageView fishIcon;
    }

    /**
     * Decoding waits until the icon view is measured so the bitmap is sampled to its size. The
     * listener removes itself so it runs only once, and leaves a view rebound since as it is.
     */
    private void loadImage(final Resources res, final ImageView imageView,
                           final int id) {
        // Tags the view with the requested drawable so that a deferred decode can tell whether the
        // row still wants it.
        imageView.setTag(id);
        final ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (!Integer.valueOf(id).equals(imageView.getTag()))
                    return true;
                int imageViewHeight = imageView.getMeasuredHeight();
                int imageViewWidth = imageView.getMeasuredWidth();

                imageView.setImageBitmap(FileUtils.decodeSampledResource(res, id,
                        imageViewWidth, imageViewHeight));
                return true;
            }

        });
    }

    @Override
    public Record getItem(int i) {
        // Record ids are expected to run from 1 to countOf without gaps: position 0 reads id 1.
        return (Record) recordDao.queryForId(i + 1);
    }

    @Override
    public int getCount() {
        return (int) recordDao.countOf();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_history, viewGroup, false);
            RecordViewHolder viewHolder = new RecordViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.details = (TextView) convertView.findViewById(R.id.details);
            viewHolder.baitIcon = (ImageView) convertView.findViewById(R.id.bait);
            viewHolder.fishIcon = (ImageView) convertView.findViewById(R.id.fish_icon);
            convertView.setTag(viewHolder);
        }

        RecordViewHolder holder = (RecordViewHolder) convertView.getTag();


        Record rec = getItem(position);

        Resources res = context.getResources();
        BaitGenerator baitGenerator = new BaitGenerator(context);
        // A record with no weight shows the logo instead of a fish.
        if (rec.getWeight() > 0) {
            FishGenerator fishGenerator = new FishGenerator(convertView.getContext());
            loadImage(res, holder.fishIcon, fishGenerator.generate(rec.getId() - 1).getImage());
        } else {
            // Clearing the tag makes any pending decode on this recycled view skip, so it cannot
            // replace the logo.
            holder.fishIcon.setTag(null);
            holder.fishIcon.setImageResource(R.drawable.logo8);
        }

        String[] fish_caption = res.getStringArray(R.array.fish_list_all);
        // The position equals the record id minus one, so this name matches the fish icon chosen
        // by rec.getId() - 1.
        holder.title.setText(fish_caption[position]);
        // The weight is divided by 1000 and passed to the history_weight format string: 1250
        // becomes 1.25.
        holder.details.setText(String.format(res.getString(R.string.history_weight), rec.getWeight() / 1000.0));
        // Bait ids start at 1, so id 2 uses generator index 1; a value of 0 or less shows the
        // no-bait icon.
        if (rec.getBaitId() > 0)
            holder.baitIcon.setImageResource(baitGenerator.generate(rec.getBaitId() - 1).getImage());
        else
            holder.baitIcon.setImageResource(R.drawable.icon_bait0);

        return convertView;
    }

}
