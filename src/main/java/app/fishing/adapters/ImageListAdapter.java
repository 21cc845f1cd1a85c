/*
 * Shows rows of three texts plus a fish icon, with the icon chosen by row position and decoded at
 * the icon's measured size. Row views are recycled through a holder in the tag. The three caption
 * lists are read by the same position, and each must be at least as long as titles, which sets the
 * count.
 */
package app.fishing.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.generators.FishGenerator;

import java.util.ArrayList;

import app.fishing.sync.FileUtils;

public class ImageListAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private ArrayList<String> titles;
    private ArrayList<String> subtitles;
    private ArrayList<String> notes;

    private int layoutResourceId;

    private static class ImageListViewHolder {
        TextView title;
        TextView subtitle;
        TextView note;
        ImageView icon;
    }

    public ImageListAdapter(Context context, int resource, ArrayList<String> caption, ArrayList<String> subtitleCaptions, ArrayList<String> noteCaptions) {
        super(context, resource, caption);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titles = caption;
        subtitles = subtitleCaptions;
        notes = noteCaptions;
        layoutResourceId = resource;
    }

    /**
     * Decoding waits for the pre-draw pass, when the view has been measured, so the bitmap is
     * sampled to the icon's size. The listener removes itself so it runs only once.
     */
    private void loadImage(final Resources res, final ImageView imageView, final int id) {
        final ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageViewHeight = imageView.getMeasuredHeight();
                int imageViewWidth = imageView.getMeasuredWidth();

                imageView.setImageBitmap(FileUtils.decodeSampledResource(res, id, imageViewWidth, imageViewHeight));
                return true;
            }

        });
    }

    @Override
    public String getItem(int i) {
        return titles.get(i);
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null){
            view = inflater.inflate(layoutResourceId, viewGroup, false);
            ImageListViewHolder holder = new ImageListViewHolder();
            holder.title = (TextView) view.findViewById(R.id.nameMan);
            holder.subtitle = (TextView) view.findViewById(R.id.title);
            holder.note = (TextView) view.findViewById(R.id.details);
            holder.icon = (ImageView) view.findViewById(R.id.fish_icon);
            view.setTag(holder);
        }

        ImageListViewHolder holder = (ImageListViewHolder) view.getTag();
        // The lists are shown rotated: the title view gets notes, the subtitle view gets titles
        // and the note view gets subtitles.
        holder.title.setText(notes.get(position));
        holder.subtitle.setText(titles.get(position));
        holder.note.setText(subtitles.get(position));

        FishGenerator generator = new FishGenerator(view.getContext());

        // The fish at the same position as the row supplies the drawable id, so row 0 shows the
        // first generated fish.
        loadImage(view.getResources(), holder.icon, generator.generate(position).getImage());


        return view;
    }
}
