package com.galvolio.fishing.database.generators;

import android.content.Context;

import com.galvolio.fishing.R;
import com.galvolio.fishing.database.DatabaseHelper;
import com.galvolio.fishing.database.objects.base.Fish;

/**
 * Builds fish rows from parallel arrays indexed by position. The id passed to the checksum is
 * position + 1, so the order of every array must stay the same.
 */
public class FishGenerator implements Generator<Fish> {

    private String[] behavior;
    private int[] imgRes;
    private String[] names;
    private int[] unitPrices;
    private int[] unitWeights;
    protected Context context;
    public FishGenerator(Context context) {
        this.context = context;
        initNames(context);
        initImgRes();
        initUnitWeights();
        initUnitPrices();
        initBehavior();
    }






    /**
     * Every entry needs four comma-separated integers. With fewer parts, generate() throws
     * ArrayIndexOutOfBoundsException for that fish, and a non-numeric part throws
     * NumberFormatException.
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

    private void initImgRes() {
        // The order, not the numeric value, pairs each image with the name at the same position,
        // so these entries must not be sorted.
        imgRes = new int[] {
                2131165507, 2131165560, 2131165571, 2131165582, 2131165593,
                2131165604, 2131165615, 2131165626, 2131165637, 2131165508,
                2131165519, 2131165530, 2131165541, 2131165552, 2131165555,
                2131165556, 2131165557, 2131165558, 2131165559, 2131165561,
                2131165562, 2131165563, 2131165564, 2131165565, 2131165566,
                2131165567, 2131165568, 2131165569, 2131165570, 2131165572,
                2131165573, 2131165574, 2131165575, 2131165576, 2131165577,
                2131165578, 2131165579, 2131165580, 2131165581, 2131165583,
                2131165584, 2131165585, 2131165586, 2131165587, 2131165588,
                2131165589, 2131165590, 2131165591, 2131165592, 2131165594,
                2131165595, 2131165596, 2131165597, 2131165598, 2131165599,
                2131165600, 2131165601, 2131165602, 2131165603, 2131165605,
                2131165606, 2131165607, 2131165608, 2131165609, 2131165610,
                2131165611, 2131165612, 2131165613, 2131165614, 2131165616,
                2131165617, 2131165618, 2131165619, 2131165620, 2131165621,
                2131165622, 2131165623, 2131165624, 2131165625, 2131165627,
                2131165628, 2131165629, 2131165630, 2131165631, 2131165632,
                2131165633, 2131165634, 2131165635, 2131165636, 2131165638,
                2131165639, 2131165640, 2131165641, 2131165642, 2131165643,
                2131165644, 2131165645, 2131165646, 2131165647, 2131165509,
                2131165510, 2131165511, 2131165512, 2131165513, 2131165514,
                2131165515, 2131165516, 2131165517, 2131165518, 2131165520,
                2131165521, 2131165522, 2131165523, 2131165524, 2131165525,
                2131165526, 2131165527, 2131165528, 2131165529, 2131165531,
                2131165532, 2131165533, 2131165534, 2131165535, 2131165536,
                2131165537, 2131165538, 2131165539, 2131165540, 2131165542,
                2131165543, 2131165544, 2131165545, 2131165546, 2131165547,
                2131165548, 2131165549, 2131165550, 2131165551, 2131165553,
                2131165554


        };
    }

    private void initNames(Context context) {
        // count() follows this resource array. Every other array needs at least as many entries,
        // or generate() throws for the positions past its end.
        names = context.getResources().getStringArray(R.array.au_fish_names);
    }

    private void initUnitPrices() {
        // Each price pairs with the weight at the same position in unitWeights, and both go into
        // the checksum.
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

    private void initUnitWeights() {
        // The comma after the last value is allowed by Java and adds no element.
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
        // trim() below lets entries carry spaces around the commas.
        String[] spl = behavior[i].split(",");
        fish.setStrength(Integer.parseInt(spl[0].trim()));
        fish.setStamina(Integer.parseInt(spl[1].trim()));
        fish.setIntelligence(Integer.parseInt(spl[2].trim()));
        fish.setAggression(Integer.parseInt(spl[3].trim()));
        // Only the total of the four stats goes into the checksum, so "3,6,2,4" gives 15, and
        // swapping two stats leaves the checksum unchanged.
        int summ = Integer.parseInt(spl[0].trim())
                + Integer.parseInt(spl[1].trim())
                + Integer.parseInt(spl[2].trim())
                + Integer.parseInt(spl[3].trim());
        // The checksum arguments mirror the weight, price and stats set above. Changing any of
        // them in the arrays changes the checksum this row is written with.
        fish.setMd5(DatabaseHelper.fishMd5(context, i + 1, unitWeights[i], unitPrices[i],summ));

        return fish;
    }
}
