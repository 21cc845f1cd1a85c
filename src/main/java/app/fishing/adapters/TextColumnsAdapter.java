/*
 * Shows rows of four text columns, with rows whose flag is 1 drawn in bold, and recycles row views
 * through a holder in the tag. All five lists are read by the same position. Each must be as long
 * as the list passed as items, which sets the count and is what getItem returns.
 */
package app.fishing.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvolio.fishing.R;

import java.util.ArrayList;

public class TextColumnsAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private ArrayList<String> column1;

    private ArrayList<String> column2;
    private ArrayList<String> column3;
    private ArrayList<String> column4;
    /**
     * One flag per row: only 1 means bold and any other value means plain, while a null entry
     * fails on unboxing.
     */
    private ArrayList<Integer> boldFlags;
    private int layoutResourceId;

    private static class TextColumnsViewHolder {
        TextView first;
        TextView second;
        TextView third;
        TextView fourth;
    }

    /**
     * The parameters land in the columns as follows: items in column1, lots in column2, prices in
     * column3 and images in column4. The images list is therefore shown as text in the fourth
     * view.
     */
    public TextColumnsAdapter(Context context, int resource,
                              ArrayList<String> images, ArrayList<String> items, ArrayList<String> lots,
                              ArrayList<String> prices, ArrayList<Integer> bold) {
        super(context, resource, items);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        column3 = prices;
        column2 = lots;
        column1 = items;
        column4 = images;
        boldFlags = bold;
        layoutResourceId = resource;
    }

    @Override
    public String getItem(int i) {
        return column1.get(i);
    }

    @Override
    public int getCount() {
        return column1.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Bold rows and the others are two view types, so a recycled view only comes back for a row
     * of its own kind. That keeps a bold typeface from carrying over to a non-bold row, since it
     * is never reset.
     */
    @Override
    public int getItemViewType(int i) {
        return boldFlags.get(i) == 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(layoutResourceId, viewGroup, false);
            TextColumnsViewHolder viewHolder = new TextColumnsViewHolder();
            viewHolder.first = (TextView) view.findViewById(R.id.nameMan);
            viewHolder.second = (TextView) view.findViewById(R.id.branch);
            viewHolder.third = (TextView) view.findViewById(R.id.score);
            viewHolder.fourth = (TextView) view.findViewById(R.id.place);

            view.setTag(viewHolder);
        }

        TextColumnsViewHolder holder = (TextColumnsViewHolder) view.getTag();

        // Bold is layered onto whatever typeface the view already has, and plain rows leave the
        // typeface untouched.
        if (boldFlags.get(position) == 1)
            holder.first.setTypeface(holder.first.getTypeface(), Typeface.BOLD);
        holder.first.setText(column1.get(position));
        if (boldFlags.get(position) == 1)
            holder.second.setTypeface(holder.second.getTypeface(), Typeface.BOLD);
        holder.second.setText(column2.get(position));
        if (boldFlags.get(position) == 1)
            holder.third.setTypeface(holder.third.getTypeface(), Typeface.BOLD);
        holder.third.setText(column3.get(position));
        if (boldFlags.get(position) == 1)
            holder.fourth.setTypeface(holder.fourth.getTypeface(), Typeface.BOLD);
        holder.fourth.setText(column4.get(position));

        return view;
    }

}
