/*
 * Lists the user's caught fish. The base class loads only their ids, and each row re-queries the
 * full catch, refreshes its fish and fills a recycled row with image, name, weight, price, bait
 * and pond. Fish ids index the fish image generator and the name array one-based. The pond name is
 * found by matching the catch's pond index against the pond id array.
 */
package app.fishing.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.generators.BaitGenerator;
import com.galvolio.fishing.database.generators.FishGenerator;
import com.galvolio.fishing.database.objects.BaseObject;
import com.galvolio.fishing.database.objects.user.UserFish;
import com.j256.ormlite.dao.RuntimeExceptionDao;

public class FishAdapter extends BaseDaoListAdapter {

    private BaitGenerator baitGenerator;

    public FishAdapter(Context context, RuntimeExceptionDao recordDao, RuntimeExceptionDao userFishDao) {
        super(context, recordDao, userFishDao);
        // Must run before getCount or getItem, which both read items.
        loadIds();
        baitGenerator = new BaitGenerator(context);
    }


    @Override
    public UserFish getItem(int i) {
        BaseObject bo = (BaseObject) items.get(i);
        // Rows in items hold only ids, so the full catch is read again here, one query per call.
        return (UserFish) userFishDao.queryForId(bo.getId());
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater
                    .from(context).inflate(R.layout.trophy_row, parent, false);
            FishViewHolder viewHolder = new FishViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.image_fish);
            viewHolder.name = (TextView) view.findViewById(R.id.name_fish);
            viewHolder.weight = (TextView) view.findViewById(R.id.weight_fish);
            viewHolder.price = (TextView) view.findViewById(R.id.price_fish);
            viewHolder.bait = (TextView) view.findViewById(R.id.bait_fish);
            viewHolder.pond = (TextView) view.findViewById(R.id.pond_fish);
            view.setTag(viewHolder);
        }


        FishViewHolder holder = (FishViewHolder) view.getTag();


        UserFish userFish = getItem(position);

        BaseObject fish = userFish.getFish();
        // Reloads the fish's fields through the record DAO before its id is used below.
        recordDao.refresh(fish);
        FishGenerator fishGenerator = new FishGenerator(context);
        // Fish ids start at 1 while the generator and name array start at 0: fish id 3 uses index
        // 2.
        holder.image.setImageResource(fishGenerator.generate(fish.getId() - 1).getImage());

        Resources res = context.getResources();
        String[] fish_caption = res.getStringArray(R.array.fish_list_all);
        holder.name.setText(fish_caption[fish.getId() - 1]);
        // The stored weight is shown divided by 1000: 2500 becomes "2.5" between the weight and kg
        // strings.
        holder.weight.setText(res.getString(R.string.tv_weight) + String.valueOf(userFish.getWeight() / 1000.0) + res.getString(R.string.tv_kg));
        holder.price.setText(res.getString(R.string.fish_price) + String.valueOf(userFish.getPrice()) + res.getString(R.string.fish_sum));
        holder.bait.setText(res.getString(R.string.fish_bait) + baitGenerator.generate(userFish.getBaitIndex()).getName());
        int pondPosition = -1;
        // Finds the first index whose pond id equals the catch's pond index; ponds_ids and
        // ponds_list are parallel, so that index names the pond. With pond ids {4, 7, 9} and index
        // 7, the name at position 1 is shown.
        for (int j = 0; j < context.getResources().getIntArray(R.array.ponds_ids).length; j++)
            if ((context.getResources().getIntArray(R.array.ponds_ids)[j] == userFish.getPondIndex()) && (pondPosition == -1))
                pondPosition = j;

        holder.pond.setText(res.getString(R.string.pond_name) + context.getResources().getStringArray(R.array.ponds_list)[pondPosition]);
        return view;
    }

    private static class FishViewHolder {
        ImageView image;
        TextView name;
        TextView weight;
        TextView price;
        TextView bait;
        TextView pond;
    }

}
