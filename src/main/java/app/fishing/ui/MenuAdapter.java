/*
 * Feeds a menu list in which each label from the menu_items string array is paired by position
 * with a fixed drawable. getView reuses rows through a view holder and binds the icon and label
 * for that position. getItem returns the label string itself.
 */
package app.fishing.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolio.fishing.R;

public class MenuAdapter extends BaseAdapter {

    private Context context;

    /**
     * Loaded once in the constructor; its length sets getCount.
     */
    private String[] labels;

    private int[] iconIds;

    public MenuAdapter(Context context) {

        this.context = context;
        this.labels = context.getResources().getStringArray(R.array.menu_items);
        // Indexed by the same position as labels, so menu_items must not have more than these four
        // entries. The order of the array decides which icon each label gets.
        this.iconIds = new int[] {
                R.drawable.menu_shop,
                R.drawable.menu_fishing,
                R.drawable.menu_table,
                R.drawable.menu_exit};
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Only a new row is inflated and has its views looked up; recycled rows reuse the
        // MenuViewHolder kept in the tag.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.menu_layout, parent, false);

            MenuViewHolder holder = new MenuViewHolder();
            holder.iconView = (ImageView)view.findViewById(R.id.imageViewMenuIcon);
            holder.labelView = (TextView)view.findViewById(R.id.textViewLabel);
            view.setTag(holder);
        }

        MenuViewHolder holder = (MenuViewHolder)view.getTag();
        // Uses the same position for both arrays, so a label beyond the fourth would index past
        // iconIds.
        holder.iconView.setImageResource(iconIds[position]);
        holder.labelView.setText(labels[position]);

        return view;
    }

    private static class MenuViewHolder {
        ImageView iconView;
        TextView labelView;
    }

}
