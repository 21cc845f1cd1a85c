/*
 * Builds FishingLine objects from four fixed parallel tables of 16 names, weights, prices and
 * stock lengths, all read at the same position. Weight and price rise with position through
 * position 12. The last three positions have weight, price and stock length 0.
 */
package com.galvolio.fishing.database.generators;

import com.galvolio.fishing.database.objects.base.FishingLine;

public class FishingLineGenerator implements Generator<FishingLine> {
    private String[] names;
    private int[] prices;
    private int[] stockLengths;
    private int[] weights;

    public FishingLineGenerator() {
        initNames();
        initWeights();
        initPrices();
        initLengths();
    }



    private void initLengths() {
        // Stock lengths are 100 for the first seven positions and then vary.
        stockLengths = new int[]{100,100,100,100,100,100,100,70,80,90,100,60,50,0,0,0};
    }

    private void initNames() {
        names = new String[]{"small", "kosp", "master", "sorp", "somik", "big", "gigant", "bigbut", "lopken","sarkys", "besotka", "vine", "faship", "leska 600", "leska 810", "big fish"};
    }

    private void initPrices() {
        prices = new int[]{100,1400,2600,8600,16700,26000,40000,61000,93000,114000,176000,245000,315000,0,0,0};
    }

    private void initWeights() {
        weights = new int[]{3,6,13,22,45,78,116,149,180,225,290,333,376,0,0,0};
    }


    @Override
    public int count() {
        return names.length;
    }


    @Override
    public FishingLine generate(int position) {
        FishingLine line = new FishingLine();
        line.setName(names[position]);

        line.setWeight(weights[position]);

        line.setPrice(prices[position]);

        line.setStockLength(stockLengths[position]);

        return line;
    }
}
