package app.pond;

/**
 * Size classes of the fish and the trophy levels of the achievements. The experience divisor of a
 * fish follows its unit weight in FishGenerator: 100 below 1 kg, 500 below 10 kg, 1000 above, so
 * a catch is worth weight / divisor + 1 experience.
 */
public class FishSizeTable {

    /**
     * One entry per fish, indexed by fish id - 1, in FishGenerator's order.
     */
    private static final int[] EXPERIENCE_DIVISORS = {
            100, 100, 100, 100, 100, 100, 100, 500, 100, 100, 500, 1000, 500, 500, 100,
            100, 100, 500, 500, 500, 500, 500, 100, 500, 500, 500, 500, 100, 1000, 100,
            100, 500, 100, 100, 500, 500, 500, 1000, 500, 500, 500, 500, 100, 500, 500,
            100, 500, 100, 500, 500, 100, 500, 500, 1000, 1000, 500, 500, 1000, 100, 500,
            500, 500, 1000, 500, 500, 500, 100, 500, 1000, 500, 1000, 1000, 500, 500, 500,
            500, 1000, 500, 500, 1000, 1000, 500, 1000, 1000, 1000, 1000, 1000, 500, 1000, 500,
            1000, 500, 1000, 500, 500, 1000, 1000, 1000, 1000, 1000, 500, 500, 500, 500, 500,
            500, 500, 500, 500, 500, 500, 1000, 1000, 500, 500, 500, 500, 500, 500, 500,
            500, 500, 500, 500, 500, 500, 100, 100, 100, 100, 500, 100, 500, 500, 500,
            100, 500, 500, 100, 500, 100
    };

    /**
     * Bronze, silver and gold score of each achievement, indexed by achievement id - 1. Scores
     * count days in a row (1), catches (2), claims (3 to 8, 11 to 13) or hold the largest value
     * passed in, the catch weight in grams for 9 (9, 10, 14).
     */
    private static final int[][] LEVEL_THRESHOLDS = {
            {3, 7, 30},
            {10, 100, 1000},
            {5, 25, 100},
            {1, 10, 50},
            {5, 25, 100},
            {5, 25, 100},
            {1, 5, 20},
            {1, 5, 20},
            {5000, 20000, 100000},
            {5000, 20000, 100000},
            {5, 25, 100},
            {1, 5, 20},
            {5, 25, 100},
            {5000, 20000, 100000}
    };

    public int getExperienceDivisor(int fishIndex) {
        return EXPERIENCE_DIVISORS[fishIndex];
    }

    public int[][] getLevelThresholds() {
        return LEVEL_THRESHOLDS;
    }
}
