/*
 * Builds Coil objects from three fixed parallel tables of ten names, bearing counts and prices,
 * all read at the same position. Positions 7 to 9 get zero bearings and price 0.
 */
package com.galvolio.fishing.database.generators;

import com.galvolio.fishing.database.objects.base.Coil;

public class CoilGenerator implements Generator<Coil> {
    private String[] names;
    private int[] prices;
    private int[] bearingCounts;


    public CoilGenerator() {
        initNames();
        initBearingCounts();
        initPrices();
    }




    private void initBearingCounts() {
        bearingCounts = new int[]{1,2,3,4,5,6,7,0,0,0};
    }

    private void initNames() {
        names = new String[]{"gert", "terf", "rosl", "gorp", "rutl", "sdaf", "poil", "rewery", "tyhol", "wectern"};
    }

    private void initPrices() {
        prices = new int[]{100,3000,15000,30000,70000,100000,150000,0,0,0};
    }


    @Override
    public int count() {
        return names.length;
    }


    @Override
    public Coil generate(int position) {
        Coil coil = new Coil();
        coil.setName(names[position]);

        coil.setBearingCount(bearingCounts[position]);

        coil.setPrice(prices[position]);

        return coil;
    }
}
