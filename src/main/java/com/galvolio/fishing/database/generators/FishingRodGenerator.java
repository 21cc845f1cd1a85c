/*
 * Builds FishingRod objects from three fixed parallel tables of 13 names, weights and prices, read
 * at the same position. Weight and price rise through position 9, and positions 10 to 12 have
 * weight and price 0.
 */
package com.galvolio.fishing.database.generators;

import com.galvolio.fishing.database.objects.base.FishingRod;

public class FishingRodGenerator implements Generator<FishingRod> {

    private String[] names;
    private int[] prices;
    private int[] weights;


    public FishingRodGenerator() {
        initNames();
        initWeights();
        initPrices();
    }



    private void initNames() {
        names = new String[]{"fish small", "kosrep", "sokl", "foregeint", "rotyl", "byer", "master x", "sopl", "gig sorp", "somik small", "venol", "master fish", "dasf"};
    }

    private void initPrices() {
        prices = new int[]{100,2000,6000,15000,50000,70000,100000,180000,250000,350000,0,0,0};
    }

    private void initWeights() {
        weights = new int[]{3,5,9,17,33,52,74,112,146,179,0,0,0};
    }


    @Override
    public int count() {
        return names.length;
    }


    @Override
    public FishingRod generate(int position) {
        FishingRod rod = new FishingRod();
        rod.setName(names[position]);

        rod.setWeight(weights[position]);

        rod.setPrice(prices[position]);

        return rod;
    }
}
