/*
 * Builds one list row per achievement caption, pairing each caption with the achievement record
 * whose id is its position plus one. Each row shows either the achievement's own picture or a
 * placeholder trophy. It adds a bronze, silver or gold badge for levels 1 to 3, and then either a
 * completed message or the progress toward the next threshold. The captions, the DAO records and
 * the threshold table are all read by the same position, so they must line up.
 */
package app.fishing.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.generators.AchievementGenerator;
import com.galvolio.fishing.database.objects.base.Achievement;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;

public class AchievementAdapter extends ArrayAdapter<String> {
    private LayoutInflater inflater;
    private ArrayList<String> titles;
    /**
     * Per-achievement thresholds: the row at a position holds the target for each level below 3,
     * indexed by the current level.
     */
    private int [][] steps;
    private int layoutResourceId;
    private RuntimeExceptionDao achievementDao;

    public AchievementAdapter(Context context, int resource, ArrayList<String> caption,  RuntimeExceptionDao achievementDao, int[][] trophySteps) {
        super(context, resource, caption);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        titles = caption;
        steps = trophySteps;
        this.achievementDao = achievementDao;
        layoutResourceId = resource;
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call; the recycled view passed in is not reused.
        View vi = inflater.inflate(layoutResourceId, null);


        // Achievement ids start at 1 while positions start at 0, so position 0 reads record 1.
        Achievement ach = (Achievement) achievementDao.queryForId(position + 1);

        ImageView iview = (ImageView) vi.findViewById(R.id.image);
        if (ach.getLevel()>0) {
            iview.setImageResource(AchievementGenerator.initImgAch()[position]);
        }
        else
            iview.setImageResource(R.drawable.trophyplm);

        ImageView levelIcon = (ImageView) vi.findViewById(R.id.imageURS);
        // Level 0 hides the badge; a level above 3 leaves whatever image the layout gives it.
        if (ach.getLevel()==0)
            levelIcon.setVisibility(View.GONE);
        else {
            levelIcon.setVisibility(View.VISIBLE);
            if (ach.getLevel()==1) levelIcon.setImageResource(R.drawable.icon_bronz);
            if (ach.getLevel()==2) levelIcon.setImageResource(R.drawable.trophysilver);
            if (ach.getLevel()==3) levelIcon.setImageResource(R.drawable.icon_gold);
        }

        TextView titleView = (TextView) vi.findViewById(R.id.text1);
        titleView.setText(titles.get(position));

        TextView progressView = (TextView) vi.findViewById(R.id.text4);
        // Below level 3 the text is score over the current level's target: score 40 at level 1
        // with thresholds {10, 50, 100} shows "40/50".
        if (ach.getLevel()>=3)
            progressView.setText(vi.getResources().getString(R.string.achievement_completed));
        else
            progressView.setText(String.valueOf(ach.getScore()) + "/" + String.valueOf(steps[position][ach.getLevel()]));

        return vi;
    }

}
