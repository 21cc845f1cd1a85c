/*
 * Produces Fish records from parallel tables indexed by position. The tables hold localized names
 * from a string-array resource, image ids, unit weights, unit prices, and a behaviour string that
 * packs four stats. generate unpacks the stats, stores them, and signs the record with
 * DatabaseHelper.fishMd5 over its 1-based id, unit weight, unit price and stat sum. count()
 * follows the resource array, so every hard-coded table must cover each index below that length.
 * The Context is kept because both name loading and hashing need it.
 */
package com.galvolio.fishing.database.generators;

import android.content.Context;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Fish;

public class FishGenerator implements Generator<Fish> {

    /**
     * One comma-separated string per fish, parsed again on every generate call rather than cached
     * as numbers.
     */
    private String[] behavior;
    private int[] imgRes;
    private String[] names;
    private int[] unitPrices;
    private int[] unitWeights;
    /**
     * Kept for the hash call in generate, not only for loading names in the constructor.
     */
    protected Context context;
    /**
     * Names load first since they need the context. The order of the other table fills does not
     * matter because none of them reads another.
     */
    public FishGenerator(Context context) {
        this.context = context;
        initNames(context);
        initImgRes();
        initUnitWeights();
        initUnitPrices();
        initBehavior();
    }






    /**
     * Holds 141 entries, the same count as the image table. Values in these entries run from 1 to
     * 10, so a stat sum falls between 4 and 40.
     */
    private void initBehavior() {
        // each entry: strength, stamina, intelligence, aggression
        behavior = new String[] {
                "3,6,2,4","3,7,3,4","2,5,4,3",
                "3,5,3,4", "4,5,4,5", "2,4,2,3",
                "4,6,5,6", "7,8,6,8", "5,6,5,7",
                "1,8,3,2",
                "8,9,4,5", "10,10,7,9",
                "7,8,5,7", "6,7,4,8", "2,4,4,3",
                "1,3,2,6", "2,3,3,7", "8,7,6,9",
                "7,9,5,6", "8,9,5,6",
                "7,9,5,6", "6,7,4,7", "4,5,4,5",
                "5,7,5,4", "6,8,4,3",
                "7,8,6,7", "6,7,5,8", "5,6,4,8",
                "9,10,6,6", "1,2,2,1",
                "2,4,3,3", "6,7,5,8", "3,6,5,6",
                "4,5,3,9", "8,9,6,7",
                "6,7,5,8", "7,8,5,6", "10,10,8,9",
                "7,8,5,7", "6,7,5,5",
                "7,8,6,9", "8,9,7,9", "3,5,4,4",
                "7,8,4,5", "6,9,5,7",
                "2,3,3,4", "7,8,5,7", "5,6,5,7",
                "6,9,7,3", "7,8,5,6",
                "4,5,4,5", "9,8,8,10", "6,7,5,6",
                "9,10,6,7", "10,9,9,10",
                "8,7,7,9", "6,6,5,8", "10,10,9,9",
                "4,6,5,6", "7,8,5,6",
                "7,8,5,8", "6,7,6,7", "8,9,7,9",
                "6,7,5,8", "5,8,6,6",
                "7,8,5,7", "7,7,6,9", "8,8,6,9",
                "7,9,6,8", "5,6,5,7",
                "1,10,10,1", "10,9,7,10", "6,7,5,8",
                "5,6,4,5", "6,7,5,7",
                "5,6,4,8", "9,10,6,8", "7,8,5,6",
                "4,5,4,4", "10,10,8,10",
                "8,9,6,9", "7,8,5,7", "10,10,7,5",
                "10,10,8,10", "8,9,7,8",
                "10,10,9,7", "10,10,10,10", "6,7,4,5",
                "9,9,7,9", "8,9,6,8",
                "9,10,6,8", "6,7,5,6", "7,8,6,7",
                "6,7,5,8", "7,8,6,9",
                "9,9,7,10", "9,10,6,8", "10,9,8,10",
                "10,10,7,10", "7,10,3,3",
                "7,8,6,9", "8,8,7,10", "7,8,5,7",
                "5,7,6,8", "4,5,4,5",
                "6,7,5,6", "5,9,4,6", "6,7,5,6",
                "4,5,4,5", "5,6,5,6",
                "7,8,5,7", "10,10,8,10", "8,9,7,8",
                "8,9,6,8", "9,9,6,7",
                "4,5,4,6", "5,6,5,7", "5,6,4,6",
                "7,8,6,9", "8,9,6,8",
                "7,8,5,7", "7,8,6,7", "9,9,7,10",
                "6,7,5,7", "4,5,4,4",
                "5,6,4,5", "3,4,3,3", "2,3,3,4",
                "2,3,3,3", "3,4,3,4",
                "6,7,5,7", "1,3,2,2", "5,6,4,5",
                "6,7,4,5", "6,7,4,5",
                "5,6,4,8", "4,5,3,5", "8,8,7,9", "3,4,3,6", "7,8,5,8", "3,4,3,4"

        };
    }

    /**
     * Image ids run fish_1 to fish_141 in order, so position i uses fish_(i + 1).
     */
    private void initImgRes() {
        imgRes = new int[] {
                R.drawable.fish_1, R.drawable.fish_2, R.drawable.fish_3, R.drawable.fish_4, R.drawable.fish_5,
                R.drawable.fish_6, R.drawable.fish_7, R.drawable.fish_8, R.drawable.fish_9, R.drawable.fish_10,
                R.drawable.fish_11, R.drawable.fish_12, R.drawable.fish_13, R.drawable.fish_14, R.drawable.fish_15,
                R.drawable.fish_16, R.drawable.fish_17, R.drawable.fish_18, R.drawable.fish_19, R.drawable.fish_20,
                R.drawable.fish_21, R.drawable.fish_22, R.drawable.fish_23, R.drawable.fish_24, R.drawable.fish_25,
                R.drawable.fish_26, R.drawable.fish_27, R.drawable.fish_28, R.drawable.fish_29, R.drawable.fish_30,
                R.drawable.fish_31, R.drawable.fish_32, R.drawable.fish_33, R.drawable.fish_34, R.drawable.fish_35,
                R.drawable.fish_36, R.drawable.fish_37, R.drawable.fish_38, R.drawable.fish_39, R.drawable.fish_40,
                R.drawable.fish_41, R.drawable.fish_42, R.drawable.fish_43, R.drawable.fish_44, R.drawable.fish_45,
                R.drawable.fish_46, R.drawable.fish_47, R.drawable.fish_48, R.drawable.fish_49, R.drawable.fish_50,
                R.drawable.fish_51, R.drawable.fish_52, R.drawable.fish_53, R.drawable.fish_54, R.drawable.fish_55,
                R.drawable.fish_56, R.drawable.fish_57, R.drawable.fish_58, R.drawable.fish_59, R.drawable.fish_60,
                R.drawable.fish_61, R.drawable.fish_62, R.drawable.fish_63, R.drawable.fish_64, R.drawable.fish_65,
                R.drawable.fish_66, R.drawable.fish_67, R.drawable.fish_68, R.drawable.fish_69, R.drawable.fish_70,
                R.drawable.fish_71, R.drawable.fish_72, R.drawable.fish_73, R.drawable.fish_74, R.drawable.fish_75,
                R.drawable.fish_76, R.drawable.fish_77, R.drawable.fish_78, R.drawable.fish_79, R.drawable.fish_80,
                R.drawable.fish_81, R.drawable.fish_82, R.drawable.fish_83, R.drawable.fish_84, R.drawable.fish_85,
                R.drawable.fish_86, R.drawable.fish_87, R.drawable.fish_88, R.drawable.fish_89, R.drawable.fish_90,
                R.drawable.fish_91, R.drawable.fish_92, R.drawable.fish_93, R.drawable.fish_94, R.drawable.fish_95,
                R.drawable.fish_96, R.drawable.fish_97, R.drawable.fish_98, R.drawable.fish_99, R.drawable.fish_100,
                R.drawable.fish_101, R.drawable.fish_102, R.drawable.fish_103, R.drawable.fish_104, R.drawable.fish_105,
                R.drawable.fish_106, R.drawable.fish_107, R.drawable.fish_108, R.drawable.fish_109, R.drawable.fish_110,
                R.drawable.fish_111, R.drawable.fish_112, R.drawable.fish_113, R.drawable.fish_114, R.drawable.fish_115,
                R.drawable.fish_116, R.drawable.fish_117, R.drawable.fish_118, R.drawable.fish_119, R.drawable.fish_120,
                R.drawable.fish_121, R.drawable.fish_122, R.drawable.fish_123, R.drawable.fish_124, R.drawable.fish_125,
                R.drawable.fish_126, R.drawable.fish_127, R.drawable.fish_128, R.drawable.fish_129, R.drawable.fish_130,
                R.drawable.fish_131, R.drawable.fish_132, R.drawable.fish_133, R.drawable.fish_134, R.drawable.fish_135,
                R.drawable.fish_136, R.drawable.fish_137, R.drawable.fish_138, R.drawable.fish_139, R.drawable.fish_140,
                R.drawable.fish_141


        };
    }

    /**
     * The length of this resource array sets count() and therefore how many fish can be generated.
     */
    private void initNames(Context context) {
        names = context.getResources().getStringArray(R.array.au_fish_names);
    }

    /**
     * Read with the same index as the names. The value at position i goes to setUnitPrice and also
     * into the hash, so editing an entry changes that fish's stored hash.
     */
    private void initUnitPrices() {
        unitPrices = new int[]
                {
                        55,77,66,65,91,32,187,
                        306,152,5,501,1001,505,
                        654,22,5,12,404,303,606,
                        808,421,301,551,404,1103,
                        453,109,1056,11,135,456,103,111,
                        777,792,1022,1333,701,1040,508,
                        1108,213,505,809,51,411,303,
                        677,1023,245,353,259,1503,1096,
                        744,1702,2078,857,1054,1142,1002,
                        1678,679,2005,3123,2400,2800,1465,2450,
                        81678,4044,2000,1089,3100,1234,
                        3089,1090,789,4065,2890,110,
                        1045,1567,1023,4078,3456,234,134,
                        410,1510,990,1092,610,
                        910,1400,1120,910,2512,
                        2454,910,700,610,430,
                        380,910,800,900,910,
                        880,850,7590,1270,740,
                        670,230,310,295,590,
                        820,480,900,850,598,
                        570,640,280,65,81,
                        230,892,126,450,340,
                        420,170,320,410,85,
                        730,268

                };
    }

    /**
     * Read with the same index as the names. The value at position i goes to setUnitWeight and
     * also into the hash.
     */
    private void initUnitWeights() {
        unitWeights = new int[]
                {
                        500,500,400,550,
                        480,300,850, 2000,
                        550, 60, 4500,30000,
                        5000,3200,140,50,
                        70,4600,3200,6400,
                        4700,4000,780,3300,
                        2500,7700,3100,780,
                        10000,45,500,2500,
                        200,300,6900,2400,
                        5000,25000,2000,5500,
                        6000,8000,660,4700,
                        2300,160,2100,300,
                        2000,2600,650,4500,
                        2300,20000,15000, 4000,
                        1500,40000,450,4600,
                        4050,4356,10345,2678,
                        4000,7890,500,7678,
                        14589,2560,256000,56000,
                        4356,2400,4400,1650,
                        27000,9800,2340,35000,
                        25670,2000,190000,50000,
                        30000,200000,150000,8000,
                        10000,9000,35000,7000,
                        12000,1400,2200,15000,
                        22000,25000,55000,120000,
                        9000,4100,4500,1550,
                        1400,2000,3000,3700,
                        1200,1500,5100,35000,
                        19500,7100,8500,1000,
                        1400,2000,3000,6700,
                        4200,5500,9900,2410,
                        1250,3130,880,142,
                        150,840,3010,70,
                        2500,3200,4140,820,
                        1610,3100,300,5400,
                        900,

                };
    }

    @Override
    public int count() {
        return names.length;
    }

    @Override
    public Fish generate(int i) {
        Fish fish = new Fish();
        fish.setName(names[i]);
        fish.setImage(imgRes[i]);
        fish.setUnitWeight(unitWeights[i]);
        fish.setUnitPrice(unitPrices[i]);
        // A string with fewer than four comma parts makes spl[3] throw, and a non-numeric part
        // makes parseInt throw NumberFormatException.
        String[] spl = behavior[i].split(",");
        // trim lets an entry carry spaces around its commas without breaking parseInt.
        fish.setStrength(Integer.parseInt(spl[0].trim()));
        fish.setStamina(Integer.parseInt(spl[1].trim()));
        fish.setIntelligence(Integer.parseInt(spl[2].trim()));
        fish.setAggression(Integer.parseInt(spl[3].trim()));
        // Re-parses the four parts and adds them; for example, position 0 with "3,6,2,4" gives 15.
        int summ = Integer.parseInt(spl[0].trim())
                + Integer.parseInt(spl[1].trim())
                + Integer.parseInt(spl[2].trim())
                + Integer.parseInt(spl[3].trim());
        // The id is i + 1, so position 0 calls fishMd5(context, 1, 500, 55, 15). Changing any
        // weight, price or stat for a fish changes its hash.
        fish.setMd5(DatabaseHelper.fishMd5(context, i + 1, unitWeights[i], unitPrices[i],summ));

        return fish;
    }
}
