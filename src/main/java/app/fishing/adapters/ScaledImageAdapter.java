/*
 * Shows a list of text rows, each with an image whose drawable id comes from imgIds at the same
 * position. Each image is decoded only once its view is measured, so the bitmap is sampled to the
 * size actually shown. Every getView inflates a new row, so each image view gets its own one-time
 * listener.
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

import java.util.ArrayList;

import app.fishing.sync.FileUtils;

public class ScaledImageAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private ArrayList<String> texts;
    /**
     * Drawable ids parallel to texts; the list must be at least as long as texts, since texts sets
     * the count.
     */
    private ArrayList<Integer> imgMaps;
    private int layoutResourceId;

    public ScaledImageAdapter(Context context, int resource,
                              ArrayList<String> text, ArrayList<Integer> imgIds) {
        super(context, resource, text);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        texts = text;
        imgMaps = imgIds;
        layoutResourceId = resource;
    }

    /**
     * Defers decoding to the first pre-draw, when the measured width and height are known. The
     * listener removes itself before decoding, so the work runs once per view.
     */
    private void setScaledBitmap(final Resources res, final ImageView imageView,
                                 final int id) {
        ViewTreeObserver vto = imageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int imageViewHeight = imageView.getMeasuredHeight();
                int imageViewWidth = imageView.getMeasuredWidth();

                imageView.setImageBitmap(FileUtils.decodeSampledResource(res, id,
                        imageViewWidth, imageViewHeight));
                return true;
            }
        });
    }

    @Override
    public String getItem(int i) {
        return texts.get(i);
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View vi = inflater.inflate(layoutResourceId, null);

        ImageView iview = (ImageView) vi.findViewById(R.id.image);
        Resources res = vi.getResources();
        // The id at this position goes to the deferred decode, so the image stays empty until the
        // view's first draw pass.
        setScaledBitmap(res, iview, imgMaps.get(position));

        TextView textView = (TextView) vi.findViewById(R.id.text1);
        textView.setText(texts.get(position));

        return vi;
    }

}
