/*
 * Shows a list of rows, each with a title, a subtitle and a button whose caption depends on the
 * adapter mode and on a numeric status string at the same position in texts. Row views are
 * recycled through a holder kept in the view's tag. Button clicks are forwarded, with the position
 * and the full caption, to the listener set through setListener; with none set, a click does
 * nothing.
 */
package app.fishing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvolio.fishing.R;

import java.util.ArrayList;

public class ButtonListAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private ArrayList<String> buttonCaptions;
    /**
     * Parallel to buttonCaptions; in modes 2 and 7 each entry is parsed as an integer status.
     */
    private ArrayList<String> texts;
    private int mode;

    private int layoutResourceId;

    ButtonClickListener listener;

    private static class ButtonListViewHolder {
        TextView title;
        TextView subtitle;
        TextView button;

    }

    public interface ButtonClickListener {
        void onButtonClickListner(int position, String value);
    }

    public ButtonListAdapter(Context context, int resource, ArrayList<String> caption,  ArrayList<String> profile, int mode) {
        super(context, resource, caption);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        buttonCaptions = caption;
        texts = profile;
        this.mode = mode;
        layoutResourceId = resource;
    }

    @Override
    public String getItem(int i) {
        return buttonCaptions.get(i);
    }

    public void setListener(ButtonClickListener listener){
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return buttonCaptions.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View vi = view;

        ButtonListViewHolder holder = null;

        // Only a freshly inflated view gets a new holder; a recycled view already carries one in
        // its tag.
        if (vi == null){
            vi = inflater.inflate(layoutResourceId, null);
            holder = new ButtonListViewHolder();
            holder.title = (TextView) vi.findViewById(R.id.button_title);
            holder.subtitle = (TextView) vi.findViewById(R.id.subtitle);
            holder.button = (TextView) vi.findViewById(R.id.button);
            vi.setTag(holder);
        }

        holder = (ButtonListViewHolder) vi.getTag();

        String caption = buttonCaptions.get(position);
        // The caption is split at the first newline only, so "Lake\nDeep\nwater" gives title
        // "Lake" and subtitle "Deep\nwater".
        String[] sDividedString = caption.split("\n", 2);

        holder.title.setText(sDividedString[0]);
        holder.subtitle.setText(sDividedString[1]);

        // Mode 2: a status of 0 shows the go caption and a positive one shows the add caption. The
        // non-short-circuit & parses the status whatever the mode, so each texts entry must be a
        // valid integer.
        if ((mode == 2) & (Integer.parseInt(texts.get(position)) == 0))
            holder.button.setText(R.string.fishing_fish_go);
        if ((mode == 2) & (Integer.parseInt(texts.get(position)) > 0))
            holder.button.setText(R.string.fishing_fish_add);

        // Mode 7: status codes 100, 101 and 102 select the button caption
        if ((mode == 7) & (Integer.parseInt(texts.get(position)) == 100))
            holder.button.setText(vi.getResources().getString(R.string.awards_work) + "\u2026");
        if ((mode == 7) & (Integer.parseInt(texts.get(position)) == 101))
            holder.button.setText(R.string.fishing_fish_go);
        if ((mode == 7) & (Integer.parseInt(texts.get(position)) == 102))
            holder.button.setText(R.string.award_ok);

        holder.button.setLinksClickable(true);

        // Captured as final so the click handler reports the caption of the row as it was bound on
        // this call.
        final String item = getItem(position);
        holder.button.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(null != listener){
                    listener.onButtonClickListner(position, item);
                }
            }
        });

        return vi;
    }

}
