/*
 * Feeds a grid of ponds, each cell showing a caption and either the pond's default drawable or a
 * user-chosen background file. Per-pond choices live in the "pond_fons_pref" preferences under a
 * set flag and a path, both keyed by the pond id from the ponds_ids array. getView opens those
 * preferences and only then calls decodeBackground, which reads the same field and clears the
 * choice when its file is gone.
 */
package app.fishing.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolio.fishing.R;

import java.io.File;
import java.util.ArrayList;

public class PondBackgroundAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> names;
    /**
     * Holds Integer drawable ids, cast back on use; its size sets the cell count.
     */
    private ArrayList<Object> images;
    /**
     * Assigned in getView, so decodeBackground must only run after a getView call has set it.
     */
    SharedPreferences preferences;

    public PondBackgroundAdapter(Context c, ArrayList<String> caption, ArrayList<Object> img) {
        this.context = c;
        this.names = caption;
        this.images = img;
    }

    /**
     * Returns the custom background when its file exists, and otherwise decodes the default
     * drawable id. A missing file also resets that pond's flag to 0 and its path to empty with a
     * synchronous commit, so later cells go straight to the default.
     */
    private  Bitmap decodeBackground(int pondID, String uriStr, int id) {
        boolean fileExists=true;
        boolean pondFon=true;
        File file = new File(uriStr);
        if(!file.exists()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("pond_fon_set_"+pondID, 0);
            editor.putString("pond_fon_path_"+pondID, "");
            editor.commit();
            fileExists=false;
        }

        if(uriStr=="")pondFon=false;


        Bitmap backgroundBitmap;
        if(fileExists&pondFon)
        {

            backgroundBitmap = BitmapFactory.decodeFile(uriStr);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            float displayWidth = metrics.widthPixels;
            // Crops the top-left display-width by 0.8 × display-width area; at 1080 px wide that
            // is 1080 × 864. A smaller image keeps its own width or height; a file that is no
            // image shows the pond's default.
            if (backgroundBitmap == null)
                backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), id);
            else
                backgroundBitmap = Bitmap.createBitmap(backgroundBitmap, 0, 0, Math.min((int) displayWidth, backgroundBitmap.getWidth()),
                        Math.min((int) (displayWidth*0.8), backgroundBitmap.getHeight()));

        }

        else{
            backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), id);

        }
        return backgroundBitmap;
    }
    public int getCount() {
        return images.size();
    }

    public Object getItem(int i) {
        return images.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            final LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.ponds_grid_item, viewGroup, false);
        }

        final ImageView imageView = (ImageView)view.findViewById(R.id.ponds_grid_image);

        final TextView textView = (TextView)view.findViewById(R.id.ponds_grid_caption);

        int[] pondsIds = context.getResources().getIntArray(R.array.ponds_ids);
        // Only positions covered by ponds_ids can have a custom background; cells beyond it always
        // show the default.
        if(pondsIds.length>i)
        {
		/*shared preferences for pond backgrounds*/
            int pondID = pondsIds[i];
            preferences = context.getSharedPreferences("pond_fons_pref", Context.MODE_PRIVATE);
            int pond_fon_set = preferences.getInt("pond_fon_set_"+pondID, 0);
            String pond_fon_path = preferences.getString("pond_fon_path_"+pondID, "");
            if(pond_fon_path!=""&pond_fon_set==1)
            {
                // The default drawable id is passed along so that a missing or undecodable file
                // still yields the pond's normal image.
                Bitmap backgroundBitmap = decodeBackground(pondID, pond_fon_path, (Integer)images.get(i));
                imageView.setImageBitmap(backgroundBitmap); //background here
            }
            else
            {
                imageView.setImageResource((Integer)images.get(i));
            }
        }
        else
        {
            imageView.setImageResource((Integer)images.get(i));
        }
        // Lets the view adjust its bounds to the bitmap's aspect ratio, since custom backgrounds
        // may differ in shape from the defaults.
        imageView.setAdjustViewBounds(true);

        textView.setText(names.get(i));

        return view;
    }
}
