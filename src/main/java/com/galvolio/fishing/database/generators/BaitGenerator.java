package com.galvolio.fishing.database.generators;

import android.content.Context;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.objects.base.Bait;

/**
 * Each bait takes its name, image, stock amount and price from the same position in four parallel
 * arrays.
 */
public class BaitGenerator implements Generator<Bait> {
    private int[] amounts;
    private int[] images;
    private String[] names;
    private int [] prices;
    public BaitGenerator (Context context) {
        initNames(context);
        initImages();
        initAmounts();
        initPrices();
    }



    /**
     * Amounts, images and prices each hold 40 entries. Because count() follows the resource name
     * array, that array may list at most 40 names.
     */
    private void initAmounts() {
        amounts = new int []{
                30, 40, 25, 15, 20, 40, 50, 20, 50, 30,
                50, 25, 30, 15, 10, 20, 40, 15, 10, 15,
                15, 25, 20, 15, 30, 20, 20, 20, 25, 40,
                15, 15, 20, 25, 30, 40, 15, 20, 35, 50
        };
    }

    private void initImages() {
        images = new int[] {
                2131165423, 2131165434, 2131165445,
                2131165456, 2131165458, 2131165459,
                2131165460, 2131165461, 2131165462,
                2131165424, 2131165425, 2131165426,
                2131165427, 2131165428, 2131165429,
                2131165430, 2131165431, 2131165432,
                2131165433, 2131165435, 2131165436,
                2131165437, 2131165438, 2131165439,
                2131165440, 2131165441, 2131165442,
                2131165443, 2131165444, 2131165446,
                2131165447, 2131165448, 2131165449,
                2131165450, 2131165451, 2131165452,
                2131165453, 2131165454, 2131165455,
                2131165457
        };
    }

    private void initNames(Context context) {
        names = context.getResources().getStringArray(R.array.au_bait_names);
    }

    private void initPrices() {
        prices = new int[] {
                30, 50, 70, 100, 100,
                80, 150, 150, 100, 50,
                150, 80, 150, 200, 200,
                120, 130, 140, 700, 500,
                400, 200, 450, 400, 250,
                150, 600, 500, 300, 800,
                500, 800, 300, 400, 360,
                670, 240, 190, 200, 300
        };
    }



    @Override
    public int count() {
        // Adding a name to the resource array needs a value added at the same position in every
        // other array, or generate() throws for that position.
        return names.length;
    }


    @Override
    public Bait generate(int i) {
        Bait bait = new Bait();

        bait.setName(names[i]);
        bait.setImage(images[i]);
        bait.setStockAmount(amounts[i]);
        bait.setPrice(prices[i]);

        return bait;
    }
}
