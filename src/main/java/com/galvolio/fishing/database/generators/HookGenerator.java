/*
 * Builds Hook objects from three fixed parallel tables of ten names, stock amounts and prices.
 * Every hook starts with stock 5, and price rises with position from 100 to 100000.
 */
package com.galvolio.fishing.database.generators;

import com.galvolio.fishing.database.objects.base.Hook;

public class HookGenerator implements Generator<Hook> {
    private int[] stockAmounts;
    private String[] names;
    private int[] prices;


    public HookGenerator() {
        initNames();
        initAmounts();
        initPrices();
    }



    private void initAmounts() {
        stockAmounts = new int[]{5,5,5,5,5,5,5,5,5,5};
    }

    private void initNames() {
        names = new String[]{"fish 1", "fish 2", "fish 3", "fish 4", "fish 5", "fish 6", "fish 7", "fish 8", "fish 9", "fish 10"};
    }

    private void initPrices() {
        prices = new int[]{100,2000,6000,12000,18000,29000,42000,64000,75000,100000};
    }


    @Override
    public int count() {
        return names.length;
    }


    @Override
    public Hook generate(int position) {
        Hook hook = new Hook();
        hook.setName(names[position]);

        hook.setStockAmount(stockAmounts[position]);

        hook.setPrice(prices[position]);

        return hook;
    }
}
