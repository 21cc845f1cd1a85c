/*
 * Holds one pond's configuration: two image ints, a type array, catch and weight tables, and four
 * three-dimensional factor tables, one per period of the day. The constructor keeps the arrays
 * passed in and the getters return those same arrays, so a caller that writes into a returned
 * array changes this pond for every other holder. Because it implements Serializable, Java
 * serialization writes all nine fields.
 */
package com.galvolio.fishing.ui.gameobjects;

import java.io.Serializable;

public class PondData implements Serializable {
    private int pondImage;
    private int bigPondImage;
    private int[] types;
    private int[][] catches;
    private int[][] weights;
    private int[][][] factorMorning;
    private int[][][] factorAfternoon;
    private int[][][] factorEvening;
    private int[][][] factorNight;

    /**
     * Stores each argument as given, with no copying, null checks or check that the table shapes
     * match.
     */
    public PondData(int pondImage, int bigPondImage, int[] types, int[][] catches, int[][] weights, int[][][] factorMorning, int[][][] factorAfternoon, int[][][] factorEvening, int[][][] factorNight) {

        this.pondImage = pondImage;
        this.bigPondImage = bigPondImage;
        this.types = types;
        this.catches = catches;
        this.weights = weights;
        this.factorMorning = factorMorning;
        this.factorAfternoon = factorAfternoon;
        this.factorEvening = factorEvening;
        this.factorNight = factorNight;
    }

    public int getBigPondImage() {
        return bigPondImage;
    }

    public int[][] getCatches() {
        return catches;
    }

    public int[][][] getFactorAfternoon() {
        return factorAfternoon;
    }

    public int[][][] getFactorEvening() {
        return factorEvening;
    }

    public int[][][] getFactorMorning() {
        return factorMorning;
    }

    public int[][][] getFactorNight() {
        return factorNight;
    }

    public int getPondImage() {
        return pondImage;
    }

    public int[] getTypes() {
        return types;
    }

    public int[][] getWeights() {
        return weights;
    }
}
