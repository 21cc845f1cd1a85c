/*
 * Builds a pond's fixed data from the fish catalogue, sets up its OpenGL background from the
 * user's saved picture, and runs casts on demand. Each cast reads tackle row 1, the user's baits
 * and rods, and ends in either a status text or a FishResultDialog. The dialogs call back through
 * the listener methods, which only reset or set that text. The owner must forward onPause and
 * onResume to the GL surface.
 */
package com.galvolio.fishing.ui.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.fishing.sync.BackgroundRenderer;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.generators.FishGenerator;
import com.galvolio.fishing.database.objects.base.FishingRod;
import com.galvolio.fishing.database.objects.user.UserBait;
import com.galvolio.fishing.database.objects.user.UserFish;
import com.galvolio.fishing.database.objects.user.UserFishingRod;
import com.galvolio.fishing.database.objects.user.UserTackle;
import com.galvolio.fishing.ui.dialogs.BaitSelectDialog;
import com.galvolio.fishing.ui.dialogs.FishResultDialog;
import com.galvolio.fishing.ui.gameobjects.PondData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One pond: its picture drawn by BackgroundRenderer, the bait choice and the cast. A cast with the
 * chosen bait and the user's rod gets a bite from FishingRod2, then a fish of this pond that takes
 * that bait, with a weight from the pond's range for it, shown in FishResultDialog.
 */
public class PondView extends LinearLayout implements BaitSelectDialog.BaitSelectListener, FishResultDialog.FishResultListener {

    /**
     * Indexed by pond position, so positions 0 to 3 are the only valid ones; any other position
     * throws in pondData.
     */
    private static final int[] POND_IMAGES = {R.drawable.pond_1, R.drawable.pond_2, R.drawable.pond_3, R.drawable.pond_4};

    private final DatabaseHelper databaseHelper;
    private final PondData pondData;
    private final int pondId;
    private final GLSurfaceView surface;
    private final TextView status;
    private final FishingRod2 rod = new FishingRod2();
    private final Random random = new Random();

    /**
     * Pond data for the pond at this position of R.array.ponds_ids: the pond holds the fish whose
     * id - 1 leaves the position over 4; a fish takes the baits whose id - 1 leaves what its own
     * id - 1 leaves over 5, and weighs from half to twice its unit weight. The time-of-day
     * factors are not used.
     */
    public static PondData pondData(Context context, int position) {
        FishGenerator fishGenerator = new FishGenerator(context);
        // Counts the fish ids k from 1 to the catalogue size with (k - 1) % 4 == position, e.g. 30
        // fish and position 1 give (30 - 1 + 3) / 4 = 8, the ids 2, 6, ..., 30.
        int count = (fishGenerator.count() - position + 3) / 4;
        int[] types = new int[count];
        int[][] catches = new int[count][];
        int[][] weights = new int[count][];
        for (int i = 0; i < count; i++) {
            types[i] = position + 4 * i + 1;
            catches[i] = new int[8];
            for (int b = 0; b < 8; b++) {
                // Eight baits spaced by 5 from the fish's remainder, e.g. fish 7 gives (6 % 5) + 1
                // = 2, so baits 2, 7, 12, ..., 37; no bait above 40 can match any fish.
                catches[i][b] = (types[i] - 1) % 5 + 5 * b + 1;
            }
            // generate takes the id minus 1; a unit weight of 400 g gives the range 200 to 800 g.
            int unitWeight = fishGenerator.generate(types[i] - 1).getUnitWeight();
            weights[i] = new int[]{unitWeight / 2, unitWeight * 2};
        }
        int image = POND_IMAGES[position];
        return new PondData(image, image, types, catches, weights, null, null, null, null);
    }

    public PondView(final Context context, final DatabaseHelper databaseHelper, int position) {
        super(context);
        this.databaseHelper = databaseHelper;
        this.pondData = pondData(context, position);
        // The pond's id, not its position, keys the saved background and is stored on each catch.
        this.pondId = getResources().getIntArray(R.array.ponds_ids)[position];
        setOrientation(VERTICAL);
        inflate(context, R.layout.pond, this);

        // A background that the user set for this pond is drawn in place of its picture.
        SharedPreferences preferences = context.getSharedPreferences("pond_fons_pref", Context.MODE_PRIVATE);
        // The path is read only while the set flag is 1; SettingsActivity writes both keys
        // together.
        String path = preferences.getInt("pond_fon_set_" + pondId, 0) == 1 ? preferences.getString("pond_fon_path_" + pondId, "") : "";
        surface = (GLSurfaceView) findViewById(R.id.pond_surface);
        // GLSurfaceView needs the client version set before setRenderer is called.
        surface.setEGLContextClientVersion(2);
        surface.setRenderer(new BackgroundRenderer(context, path, pondData.getBigPondImage(), 0));

        status = (TextView) findViewById(R.id.pond_status);
        findViewById(R.id.pond_bait).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new BaitSelectDialog(context, databaseHelper, PondView.this).show();
            }
        });
        findViewById(R.id.pond_cast).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cast();
            }
        });
    }

    private void cast() {
        // Tackle row 1 holds the ids of the equipped bait and rod.
        UserTackle tackle = databaseHelper.getUserTacklesDao().queryForId(1);
        UserBait bait = databaseHelper.getUserBaitsDao().queryForId(tackle.getBaitId());
        // Nothing is spent when the bait is missing or used up.
        if (bait == null || bait.getAmount() < 1) {
            status.setText(R.string.pond_no_bait);
            return;
        }
        // The equipped rod, or the user's first one while none is equipped.
        UserFishingRod userRod = databaseHelper.getUserFishingRodsDao().queryForId(tackle.getFishingRodId());
        List<UserFishingRod> rods = databaseHelper.getUserFishingRodsDao().queryForAll();
        if (userRod == null && !rods.isEmpty()) {
            userRod = rods.get(0);
        }
        if (userRod == null) {
            status.setText(R.string.pond_no_rod);
            return;
        }
        FishingRod fishingRod = userRod.getFishingRod();
        // The rod held by the user row may carry only its id; refresh loads the catalogue row so
        // that its weight is the real one.
        databaseHelper.getFishingRodsDao().refresh(fishingRod);
        rod.configure(fishingRod.getWeight(), userRod.getStrength(), 0, 0);
        // A failed bite keeps the bait; only a catch costs one.
        if (!rod.tryBite()) {
            status.setText(R.string.pond_no_bite);
            return;
        }

        int baitId = bait.getBait().getId();
        List<Integer> takers = new ArrayList<>();
        // Collects the indexes of this pond's fish that list the bait. A fish's baits differ by 5,
        // so each index appears at most once and the pick below is uniform over the matching fish.
        for (int i = 0; i < pondData.getTypes().length; i++) {
            for (int b : pondData.getCatches()[i]) {
                if (b == baitId) {
                    takers.add(i);
                }
            }
        }
        if (takers.isEmpty()) {
            status.setText(R.string.pond_no_bite);
            return;
        }
        int i = takers.get(random.nextInt(takers.size()));
        int[] range = pondData.getWeights()[i];
        UserFish fish = new UserFish();
        fish.setFish(databaseHelper.getFishesDao().queryForId(pondData.getTypes()[i]));
        // The range is inclusive: 200 to 800 g gives nextInt(601), so 200 plus 0 to 600.
        fish.setWeight(range[0] + random.nextInt(range[1] - range[0] + 1));
        // The bait is stored as a zero-based index.
        fish.setBaitIndex(baitId - 1);
        fish.setPondIndex(pondId);
        fish.setRodWeight(fishingRod.getWeight());
        fish.setCatchTime(System.currentTimeMillis());
        bait.setAmount(bait.getAmount() - 1);
        databaseHelper.getUserBaitsDao().update(bait);
        status.setText("");
        // This view is the dialog's listener, so onCatchFinished later asks the user to cast
        // again.
        new FishResultDialog(getContext(), databaseHelper, fish, this).show();
    }

    /**
     * The hosting activity must call these two so that the GL thread stops and restarts with it.
     */
    public void onPause() {
        surface.onPause();
    }

    public void onResume() {
        surface.onResume();
    }

    @Override
    public void onBaitSelected() {
        status.setText("");
    }

    @Override
    public void onDataChanged() {
        status.setText("");
    }

    @Override
    public void onCatchFinished() {
        status.setText(R.string.pond_cast_again);
    }
}
