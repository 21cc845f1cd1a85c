/*
 * Builds forty-three public int arrays in one static initializer, which runs once when the class
 * is first initialized; after that the class only exposes them through its static final fields.
 * The initializer fills the arrays one after another through the reused locals arrayOfInt and
 * arrayOfInt1, storing each in its field before the next one is allocated. The first six arrays
 * have the same values as those in the histogram and logging classes, and all forty-three match
 * the states class, yet each array here is an object of its own.
 */
package com.yandex.div.json;

/**
 * Every field is a blank final, so the compiler requires the static block to assign each one
 * exactly once; dropping or repeating an assignment there fails to compile rather than leaving a
 * field null.
 */
public final class R$styleable {
  public static final int[] appBarAttrs;

  public static final int[] arrowAttrs;

  public static final int[] backgroundAttrs;

  public static final int[] buttonBarAttrs;

  public static final int[] chooserAttrs;

  public static final int[] colorAttrs;

  public static final int[] compoundButtonAttrs;

  public static final int[] contextBarAttrs;

  public static final int[] cornerAttrs;

  public static final int[] dialogAttrs;

  public static final int[] drawableAttrs;

  public static final int[] dropDownOffsetAttrs;

  public static final int[] emptyAttrs;

  public static final int[] frameAttrs;

  public static final int[] imageAttrs;

  public static final int[] labelAttrs;

  public static final int[] layoutGravityAttrs;

  public static final int[] linearLayoutAttrs;

  public static final int[] linearLayoutParamsAttrs;

  public static final int[] menuGroupAttrs;

  public static final int[] menuItemAttrs;

  public static final int[] menuViewAttrs;

  public static final int[] minWidthAttrs;

  public static final int[] popupAttrs;

  public static final int[] popupStateAttrs;

  public static final int[] recycleListAttrs;

  public static final int[] rippleAttrs;

  public static final int[] ringAttrs;

  public static final int[] seekBarAttrs;

  public static final int[] sliderAttrs;

  public static final int[] spinnerAttrs;

  public static final int[] stateListAttrs;

  public static final int[] strokeAttrs;

  public static final int[] switchAttrs;

  public static final int[] textAppearanceAttrs;

  public static final int[] textDrawableAttrs;

  public static final int[] textInputAttrs;

  public static final int[] textViewAttrs;

  public static final int[] themeAttrs;

  public static final int[] toggleAttrs;

  public static final int[] toolbarAttrs;

  public static final int[] viewAttrs;

  public static final int[] viewStubAttrs;

  static {
    // Every array below is filled slot by slot from 0 to its length minus one, with values in
    // ascending order and no repeats. An index at or past the length throws while the class
    // initializes, and a larger length with no added assignments leaves trailing zeros.
    int[] arrayOfInt = new int[5];
    arrayOfInt[0] = 16843173;
    arrayOfInt[1] = 16843551;
    arrayOfInt[2] = 16844359;
    arrayOfInt[3] = 2130903121;
    arrayOfInt[4] = 2130903252;
    strokeAttrs = arrayOfInt;
    // A fresh array is allocated before each refill, so strokeAttrs keeps the five values just
    // stored even though arrayOfInt now points elsewhere; filling the old array again would
    // overwrite them.
    arrayOfInt = new int[7];
    // cornerAttrs is the seven consecutive values 2130903224 through 2130903230; ringAttrs below
    // continues the run with 2130903231, 2130903232 and 2130903233.
    arrayOfInt[0] = 2130903224;
    arrayOfInt[1] = 2130903225;
    arrayOfInt[2] = 2130903226;
    arrayOfInt[3] = 2130903227;
    arrayOfInt[4] = 2130903228;
    arrayOfInt[5] = 2130903229;
    arrayOfInt[6] = 2130903230;
    cornerAttrs = arrayOfInt;
    // ringAttrs has five values under 2130903040 followed by five from the higher block; its index
    // 7 value, 2130903232, appears again in textViewAttrs and textAppearanceAttrs.
    arrayOfInt = new int[10];
    arrayOfInt[0] = 16844082;
    arrayOfInt[1] = 16844083;
    arrayOfInt[2] = 16844095;
    arrayOfInt[3] = 16844143;
    arrayOfInt[4] = 16844144;
    arrayOfInt[5] = 2130903222;
    arrayOfInt[6] = 2130903231;
    arrayOfInt[7] = 2130903232;
    arrayOfInt[8] = 2130903233;
    arrayOfInt[9] = 2130903431;
    ringAttrs = arrayOfInt;
    // rippleAttrs is the largest of the six arrays shared with the histogram and logging classes:
    // twelve entries, all under 2130903040.
    arrayOfInt = new int[12];
    arrayOfInt[0] = 16843165;
    arrayOfInt[1] = 16843166;
    arrayOfInt[2] = 16843169;
    arrayOfInt[3] = 16843170;
    arrayOfInt[4] = 16843171;
    arrayOfInt[5] = 16843172;
    arrayOfInt[6] = 16843265;
    arrayOfInt[7] = 16843275;
    arrayOfInt[8] = 16844048;
    arrayOfInt[9] = 16844049;
    arrayOfInt[10] = 16844050;
    arrayOfInt[11] = 16844051;
    rippleAttrs = arrayOfInt;
    // The second local behaves just as arrayOfInt does, because each array is again freshly
    // allocated; toggleAttrs[0] repeats strokeAttrs[0].
    int[] arrayOfInt1 = new int[2];
    arrayOfInt1[0] = 16843173;
    arrayOfInt1[1] = 16844052;
    toggleAttrs = arrayOfInt1;
    arrayOfInt1 = new int[2];
    arrayOfInt1[0] = 2130903320;
    arrayOfInt1[1] = 2130903334;
    sliderAttrs = arrayOfInt1;
    // appBarAttrs has 29 entries, all from 2130903040 up. Its indices 3 to 8 (2130903176 to
    // 2130903181) recur in toolbarAttrs at indices 5 to 10, and its index 22 value (2130903313)
    // also sits in spinnerAttrs and toolbarAttrs, so one value can sit at different positions in
    // different arrays.
    arrayOfInt = new int[29];
    arrayOfInt[0] = 2130903133;
    arrayOfInt[1] = 2130903134;
    arrayOfInt[2] = 2130903135;
    arrayOfInt[3] = 2130903176;
    arrayOfInt[4] = 2130903177;
    arrayOfInt[5] = 2130903178;
    arrayOfInt[6] = 2130903179;
    arrayOfInt[7] = 2130903180;
    arrayOfInt[8] = 2130903181;
    arrayOfInt[9] = 2130903184;
    arrayOfInt[10] = 2130903189;
    arrayOfInt[11] = 2130903193;
    arrayOfInt[12] = 2130903212;
    arrayOfInt[13] = 2130903236;
    arrayOfInt[14] = 2130903237;
    arrayOfInt[15] = 2130903238;
    arrayOfInt[16] = 2130903239;
    arrayOfInt[17] = 2130903240;
    arrayOfInt[18] = 2130903248;
    arrayOfInt[19] = 2130903251;
    arrayOfInt[20] = 2130903272;
    arrayOfInt[21] = 2130903301;
    arrayOfInt[22] = 2130903313;
    arrayOfInt[23] = 2130903316;
    arrayOfInt[24] = 2130903317;
    arrayOfInt[25] = 2130903350;
    arrayOfInt[26] = 2130903353;
    arrayOfInt[27] = 2130903413;
    arrayOfInt[28] = 2130903422;
    appBarAttrs = arrayOfInt;
    // A single-entry array; its value is also linearLayoutParamsAttrs[0].
    arrayOfInt = new int[1];
    arrayOfInt[0] = 16842931;
    layoutGravityAttrs = arrayOfInt;
    arrayOfInt = new int[1];
    arrayOfInt[0] = 16843071;
    minWidthAttrs = arrayOfInt;
    // emptyAttrs is a zero-length array, not null: its length reads 0, a loop over it runs no
    // times, and any index throws ArrayIndexOutOfBoundsException.
    emptyAttrs = new int[0];
    // contextBarAttrs repeats five appBarAttrs values (indices 0, 1, 13, 26 and 28 there) at
    // positions 0, 1, 3, 4 and 5 here; only 2130903158 at index 2 is found in no other array of
    // this class.
    arrayOfInt = new int[6];
    arrayOfInt[0] = 2130903133;
    arrayOfInt[1] = 2130903134;
    arrayOfInt[2] = 2130903158;
    arrayOfInt[3] = 2130903236;
    arrayOfInt[4] = 2130903353;
    arrayOfInt[5] = 2130903422;
    contextBarAttrs = arrayOfInt;
    arrayOfInt = new int[2];
    arrayOfInt[0] = 2130903215;
    arrayOfInt[1] = 2130903249;
    chooserAttrs = arrayOfInt;
    // dialogAttrs opens with one value under 2130903040, 16842994, which is also viewStubAttrs[1];
    // its other seven come from the higher block.
    arrayOfInt = new int[8];
    arrayOfInt[0] = 16842994;
    arrayOfInt[1] = 2130903147;
    arrayOfInt[2] = 2130903148;
    arrayOfInt[3] = 2130903261;
    arrayOfInt[4] = 2130903262;
    arrayOfInt[5] = 2130903298;
    arrayOfInt[6] = 2130903338;
    arrayOfInt[7] = 2130903339;
    dialogAttrs = arrayOfInt;
    // frameAttrs holds the same six values, in the same order, as stateListAttrs, which is built
    // later as a separate array, so changing an element of one leaves the other unchanged.
    arrayOfInt = new int[6];
    arrayOfInt[0] = 16843036;
    arrayOfInt[1] = 16843156;
    arrayOfInt[2] = 16843157;
    arrayOfInt[3] = 16843158;
    arrayOfInt[4] = 16843532;
    arrayOfInt[5] = 16843533;
    frameAttrs = arrayOfInt;
    // labelAttrs[0] (16842960) also appears in menuGroupAttrs, menuItemAttrs and viewStubAttrs;
    // labelAttrs[1] (16843161) opens colorAttrs and is the sole entry of drawableAttrs.
    arrayOfInt = new int[2];
    arrayOfInt[0] = 16842960;
    arrayOfInt[1] = 16843161;
    labelAttrs = arrayOfInt;
    arrayOfInt = new int[4];
    arrayOfInt[0] = 16843161;
    arrayOfInt[1] = 16843849;
    arrayOfInt[2] = 16843850;
    arrayOfInt[3] = 16843851;
    colorAttrs = arrayOfInt;
    arrayOfInt = new int[4];
    arrayOfInt[0] = 16843033;
    arrayOfInt[1] = 2130903345;
    arrayOfInt[2] = 2130903411;
    arrayOfInt[3] = 2130903412;
    imageAttrs = arrayOfInt;
    // seekBarAttrs[0], 16843074, is also switchAttrs[2]; its other three values are the
    // consecutive run 2130903408 to 2130903410.
    arrayOfInt = new int[4];
    arrayOfInt[0] = 16843074;
    arrayOfInt[1] = 2130903408;
    arrayOfInt[2] = 2130903409;
    arrayOfInt[3] = 2130903410;
    seekBarAttrs = arrayOfInt;
    // textDrawableAttrs holds only values under 2130903040; its first, 16842804, also opens
    // textViewAttrs.
    arrayOfInt = new int[7];
    arrayOfInt[0] = 16842804;
    arrayOfInt[1] = 16843117;
    arrayOfInt[2] = 16843118;
    arrayOfInt[3] = 16843119;
    arrayOfInt[4] = 16843120;
    arrayOfInt[5] = 16843666;
    arrayOfInt[6] = 16843667;
    textDrawableAttrs = arrayOfInt;
    // textViewAttrs has one value under 2130903040 followed by twenty higher ones; its values at
    // indices 15, 16, 19 and 20 are the last four entries of textAppearanceAttrs.
    arrayOfInt = new int[21];
    arrayOfInt[0] = 16842804;
    arrayOfInt[1] = 2130903128;
    arrayOfInt[2] = 2130903129;
    arrayOfInt[3] = 2130903130;
    arrayOfInt[4] = 2130903131;
    arrayOfInt[5] = 2130903132;
    arrayOfInt[6] = 2130903197;
    arrayOfInt[7] = 2130903198;
    arrayOfInt[8] = 2130903199;
    arrayOfInt[9] = 2130903200;
    arrayOfInt[10] = 2130903202;
    arrayOfInt[11] = 2130903203;
    arrayOfInt[12] = 2130903204;
    arrayOfInt[13] = 2130903205;
    arrayOfInt[14] = 2130903221;
    arrayOfInt[15] = 2130903223;
    arrayOfInt[16] = 2130903232;
    arrayOfInt[17] = 2130903253;
    arrayOfInt[18] = 2130903256;
    arrayOfInt[19] = 2130903391;
    arrayOfInt[20] = 2130903402;
    textViewAttrs = arrayOfInt;
    // themeAttrs is by far the largest array at 125 entries: two values under 2130903040, then 123
    // running from 2130903040 to 2130903443. The run skips 2130903053 between indices 14 and 15,
    // and 2130903071 and 2130903072 between indices 31 and 32; those three values are in
    // menuItemAttrs instead.
    arrayOfInt = new int[125];
    arrayOfInt[0] = 16842839;
    arrayOfInt[1] = 16842926;
    arrayOfInt[2] = 2130903040;
    arrayOfInt[3] = 2130903041;
    arrayOfInt[4] = 2130903042;
    arrayOfInt[5] = 2130903043;
    arrayOfInt[6] = 2130903044;
    arrayOfInt[7] = 2130903045;
    arrayOfInt[8] = 2130903046;
    arrayOfInt[9] = 2130903047;
    arrayOfInt[10] = 2130903048;
    arrayOfInt[11] = 2130903049;
    arrayOfInt[12] = 2130903050;
    arrayOfInt[13] = 2130903051;
    arrayOfInt[14] = 2130903052;
    arrayOfInt[15] = 2130903054;
    arrayOfInt[16] = 2130903055;
    arrayOfInt[17] = 2130903056;
    arrayOfInt[18] = 2130903057;
    arrayOfInt[19] = 2130903058;
    arrayOfInt[20] = 2130903059;
    arrayOfInt[21] = 2130903060;
    arrayOfInt[22] = 2130903061;
    arrayOfInt[23] = 2130903062;
    arrayOfInt[24] = 2130903063;
    arrayOfInt[25] = 2130903064;
    arrayOfInt[26] = 2130903065;
    arrayOfInt[27] = 2130903066;
    arrayOfInt[28] = 2130903067;
    arrayOfInt[29] = 2130903068;
    arrayOfInt[30] = 2130903069;
    arrayOfInt[31] = 2130903070;
    // From index 2 to 14 each index equals its value minus 2130903038, and from 15 to 31 it equals
    // its value minus 2130903039; for example, index 20 holds 2130903059. At index 33 the value
    // jumps to 2130903116, which ends that pattern.
    arrayOfInt[32] = 2130903073;
    arrayOfInt[33] = 2130903116;
    arrayOfInt[34] = 2130903117;
    arrayOfInt[35] = 2130903118;
    arrayOfInt[36] = 2130903119;
    arrayOfInt[37] = 2130903127;
    arrayOfInt[38] = 2130903139;
    arrayOfInt[39] = 2130903140;
    arrayOfInt[40] = 2130903141;
    arrayOfInt[41] = 2130903142;
    arrayOfInt[42] = 2130903143;
    arrayOfInt[43] = 2130903144;
    arrayOfInt[44] = 2130903150;
    arrayOfInt[45] = 2130903151;
    arrayOfInt[46] = 2130903154;
    arrayOfInt[47] = 2130903155;
    arrayOfInt[48] = 2130903163;
    arrayOfInt[49] = 2130903164;
    arrayOfInt[50] = 2130903165;
    arrayOfInt[51] = 2130903166;
    arrayOfInt[52] = 2130903167;
    arrayOfInt[53] = 2130903168;
    arrayOfInt[54] = 2130903169;
    arrayOfInt[55] = 2130903170;
    arrayOfInt[56] = 2130903171;
    arrayOfInt[57] = 2130903173;
    arrayOfInt[58] = 2130903182;
    arrayOfInt[59] = 2130903186;
    arrayOfInt[60] = 2130903187;
    arrayOfInt[61] = 2130903188;
    arrayOfInt[62] = 2130903194;
    arrayOfInt[63] = 2130903196;
    arrayOfInt[64] = 2130903207;
    arrayOfInt[65] = 2130903208;
    arrayOfInt[66] = 2130903209;
    arrayOfInt[67] = 2130903210;
    arrayOfInt[68] = 2130903211;
    arrayOfInt[69] = 2130903238;
    arrayOfInt[70] = 2130903246;
    arrayOfInt[71] = 2130903257;
    arrayOfInt[72] = 2130903258;
    arrayOfInt[73] = 2130903259;
    arrayOfInt[74] = 2130903260;
    arrayOfInt[75] = 2130903263;
    arrayOfInt[76] = 2130903264;
    arrayOfInt[77] = 2130903265;
    arrayOfInt[78] = 2130903266;
    arrayOfInt[79] = 2130903267;
    arrayOfInt[80] = 2130903268;
    arrayOfInt[81] = 2130903269;
    arrayOfInt[82] = 2130903270;
    arrayOfInt[83] = 2130903271;
    arrayOfInt[84] = 2130903309;
    arrayOfInt[85] = 2130903310;
    arrayOfInt[86] = 2130903311;
    arrayOfInt[87] = 2130903312;
    arrayOfInt[88] = 2130903314;
    arrayOfInt[89] = 2130903321;
    arrayOfInt[90] = 2130903322;
    arrayOfInt[91] = 2130903323;
    arrayOfInt[92] = 2130903324;
    arrayOfInt[93] = 2130903330;
    arrayOfInt[94] = 2130903331;
    arrayOfInt[95] = 2130903332;
    arrayOfInt[96] = 2130903333;
    arrayOfInt[97] = 2130903342;
    arrayOfInt[98] = 2130903343;
    arrayOfInt[99] = 2130903357;
    arrayOfInt[100] = 2130903392;
    arrayOfInt[101] = 2130903393;
    arrayOfInt[102] = 2130903394;
    arrayOfInt[103] = 2130903395;
    arrayOfInt[104] = 2130903396;
    arrayOfInt[105] = 2130903397;
    arrayOfInt[106] = 2130903398;
    arrayOfInt[107] = 2130903399;
    arrayOfInt[108] = 2130903400;
    arrayOfInt[109] = 2130903401;
    arrayOfInt[110] = 2130903423;
    arrayOfInt[111] = 2130903424;
    arrayOfInt[112] = 2130903425;
    arrayOfInt[113] = 2130903426;
    arrayOfInt[114] = 2130903432;
    arrayOfInt[115] = 2130903434;
    arrayOfInt[116] = 2130903435;
    arrayOfInt[117] = 2130903436;
    arrayOfInt[118] = 2130903437;
    arrayOfInt[119] = 2130903438;
    arrayOfInt[120] = 2130903439;
    arrayOfInt[121] = 2130903440;
    arrayOfInt[122] = 2130903441;
    arrayOfInt[123] = 2130903442;
    arrayOfInt[124] = 2130903443;
    themeAttrs = arrayOfInt;
    arrayOfInt = new int[1];
    arrayOfInt[0] = 2130903120;
    buttonBarAttrs = arrayOfInt;
    arrayOfInt = new int[4];
    arrayOfInt[0] = 16843015;
    arrayOfInt[1] = 2130903145;
    arrayOfInt[2] = 2130903152;
    arrayOfInt[3] = 2130903153;
    compoundButtonAttrs = arrayOfInt;
    // arrowAttrs takes all eight values from 2130903040 up, and none of them is used by any other
    // array in this class.
    arrayOfInt = new int[8];
    arrayOfInt[0] = 2130903123;
    arrayOfInt[1] = 2130903124;
    arrayOfInt[2] = 2130903138;
    arrayOfInt[3] = 2130903162;
    arrayOfInt[4] = 2130903201;
    arrayOfInt[5] = 2130903234;
    arrayOfInt[6] = 2130903341;
    arrayOfInt[7] = 2130903404;
    arrowAttrs = arrayOfInt;
    // linearLayoutAttrs[0], 16842927, also opens toolbarAttrs, and its index 5 value, 2130903193,
    // is appBarAttrs[11].
    arrayOfInt = new int[9];
    arrayOfInt[0] = 16842927;
    arrayOfInt[1] = 16842948;
    arrayOfInt[2] = 16843046;
    arrayOfInt[3] = 16843047;
    arrayOfInt[4] = 16843048;
    arrayOfInt[5] = 2130903193;
    arrayOfInt[6] = 2130903195;
    arrayOfInt[7] = 2130903281;
    arrayOfInt[8] = 2130903336;
    linearLayoutAttrs = arrayOfInt;
    // Index 0 repeats the only value of layoutGravityAttrs; the other three values are also under
    // 2130903040.
    arrayOfInt = new int[4];
    arrayOfInt[0] = 16842931;
    arrayOfInt[1] = 16842996;
    arrayOfInt[2] = 16842997;
    arrayOfInt[3] = 16843137;
    linearLayoutParamsAttrs = arrayOfInt;
    arrayOfInt = new int[2];
    arrayOfInt[0] = 16843436;
    arrayOfInt[1] = 16843437;
    dropDownOffsetAttrs = arrayOfInt;
    // Five of the six menuGroupAttrs values also appear in menuItemAttrs; the last one, 16843232,
    // does not.
    arrayOfInt = new int[6];
    arrayOfInt[0] = 16842766;
    arrayOfInt[1] = 16842960;
    arrayOfInt[2] = 16843156;
    arrayOfInt[3] = 16843230;
    arrayOfInt[4] = 16843231;
    arrayOfInt[5] = 16843232;
    menuGroupAttrs = arrayOfInt;
    // menuItemAttrs puts its thirteen values under 2130903040 at indices 0 to 12 and ten higher
    // values at 13 to 22, among them the three that themeAttrs skips.
    arrayOfInt = new int[23];
    arrayOfInt[0] = 16842754;
    arrayOfInt[1] = 16842766;
    arrayOfInt[2] = 16842960;
    arrayOfInt[3] = 16843014;
    arrayOfInt[4] = 16843156;
    arrayOfInt[5] = 16843230;
    arrayOfInt[6] = 16843231;
    arrayOfInt[7] = 16843233;
    arrayOfInt[8] = 16843234;
    arrayOfInt[9] = 16843235;
    arrayOfInt[10] = 16843236;
    arrayOfInt[11] = 16843237;
    arrayOfInt[12] = 16843375;
    arrayOfInt[13] = 2130903053;
    arrayOfInt[14] = 2130903071;
    arrayOfInt[15] = 2130903072;
    arrayOfInt[16] = 2130903122;
    arrayOfInt[17] = 2130903175;
    arrayOfInt[18] = 2130903241;
    arrayOfInt[19] = 2130903242;
    arrayOfInt[20] = 2130903303;
    arrayOfInt[21] = 2130903335;
    arrayOfInt[22] = 2130903427;
    menuItemAttrs = arrayOfInt;
    // menuViewAttrs[0], 16842926, is also themeAttrs[1], and indices 1 to 6 are the consecutive
    // run 16843052 to 16843057.
    arrayOfInt = new int[9];
    arrayOfInt[0] = 16842926;
    arrayOfInt[1] = 16843052;
    arrayOfInt[2] = 16843053;
    arrayOfInt[3] = 16843054;
    arrayOfInt[4] = 16843055;
    arrayOfInt[5] = 16843056;
    arrayOfInt[6] = 16843057;
    arrayOfInt[7] = 2130903315;
    arrayOfInt[8] = 2130903348;
    menuViewAttrs = arrayOfInt;
    // popupAttrs[0], 16843126, is also spinnerAttrs[1].
    arrayOfInt = new int[3];
    arrayOfInt[0] = 16843126;
    arrayOfInt[1] = 16843465;
    arrayOfInt[2] = 2130903304;
    popupAttrs = arrayOfInt;
    arrayOfInt = new int[1];
    arrayOfInt[0] = 2130903347;
    popupStateAttrs = arrayOfInt;
    arrayOfInt = new int[2];
    arrayOfInt[0] = 2130903305;
    arrayOfInt[1] = 2130903308;
    recycleListAttrs = arrayOfInt;
    // textInputAttrs has four values under 2130903040 then thirteen higher ones; its first,
    // 16842970, is also viewAttrs[1].
    arrayOfInt = new int[17];
    arrayOfInt[0] = 16842970;
    arrayOfInt[1] = 16843039;
    arrayOfInt[2] = 16843296;
    arrayOfInt[3] = 16843364;
    arrayOfInt[4] = 2130903157;
    arrayOfInt[5] = 2130903174;
    arrayOfInt[6] = 2130903185;
    arrayOfInt[7] = 2130903235;
    arrayOfInt[8] = 2130903243;
    arrayOfInt[9] = 2130903254;
    arrayOfInt[10] = 2130903318;
    arrayOfInt[11] = 2130903319;
    arrayOfInt[12] = 2130903328;
    arrayOfInt[13] = 2130903329;
    arrayOfInt[14] = 2130903349;
    arrayOfInt[15] = 2130903354;
    arrayOfInt[16] = 2130903433;
    textInputAttrs = arrayOfInt;
    // spinnerAttrs ends with 2130903313, the same value appBarAttrs holds at index 22 and
    // toolbarAttrs at index 17.
    arrayOfInt = new int[5];
    arrayOfInt[0] = 16842930;
    arrayOfInt[1] = 16843126;
    arrayOfInt[2] = 16843131;
    arrayOfInt[3] = 16843362;
    arrayOfInt[4] = 2130903313;
    spinnerAttrs = arrayOfInt;
    // These are the same six values as frameAttrs, in a newly allocated array, so the two fields
    // refer to different arrays whose contents are equal.
    arrayOfInt = new int[6];
    arrayOfInt[0] = 16843036;
    arrayOfInt[1] = 16843156;
    arrayOfInt[2] = 16843157;
    arrayOfInt[3] = 16843158;
    arrayOfInt[4] = 16843532;
    arrayOfInt[5] = 16843533;
    stateListAttrs = arrayOfInt;
    arrayOfInt = new int[1];
    arrayOfInt[0] = 16843161;
    drawableAttrs = arrayOfInt;
    // switchAttrs has three values under 2130903040 followed by eleven higher ones, including the
    // runs 2130903405 to 2130903407 and 2130903428 to 2130903430.
    arrayOfInt = new int[14];
    arrayOfInt[0] = 16843044;
    arrayOfInt[1] = 16843045;
    arrayOfInt[2] = 16843074;
    arrayOfInt[3] = 2130903337;
    arrayOfInt[4] = 2130903344;
    arrayOfInt[5] = 2130903355;
    arrayOfInt[6] = 2130903356;
    arrayOfInt[7] = 2130903358;
    arrayOfInt[8] = 2130903405;
    arrayOfInt[9] = 2130903406;
    arrayOfInt[10] = 2130903407;
    arrayOfInt[11] = 2130903428;
    arrayOfInt[12] = 2130903429;
    arrayOfInt[13] = 2130903430;
    switchAttrs = arrayOfInt;
    // textAppearanceAttrs has twelve values under 2130903040 at indices 0 to 11, then four higher
    // ones that are also in textViewAttrs; index 13, 2130903232, is shared with ringAttrs as well.
    arrayOfInt = new int[16];
    arrayOfInt[0] = 16842901;
    arrayOfInt[1] = 16842902;
    arrayOfInt[2] = 16842903;
    arrayOfInt[3] = 16842904;
    arrayOfInt[4] = 16842906;
    arrayOfInt[5] = 16842907;
    arrayOfInt[6] = 16843105;
    arrayOfInt[7] = 16843106;
    arrayOfInt[8] = 16843107;
    arrayOfInt[9] = 16843108;
    arrayOfInt[10] = 16843692;
    arrayOfInt[11] = 16844165;
    arrayOfInt[12] = 2130903223;
    arrayOfInt[13] = 2130903232;
    arrayOfInt[14] = 2130903391;
    arrayOfInt[15] = 2130903402;
    textAppearanceAttrs = arrayOfInt;
    // toolbarAttrs is the second-largest array at 30 entries; indices 21 to 29 are the consecutive
    // run 2130903413 to 2130903421, and index 21 repeats appBarAttrs[27].
    arrayOfInt = new int[30];
    arrayOfInt[0] = 16842927;
    arrayOfInt[1] = 16843072;
    arrayOfInt[2] = 2130903146;
    arrayOfInt[3] = 2130903159;
    arrayOfInt[4] = 2130903160;
    arrayOfInt[5] = 2130903176;
    arrayOfInt[6] = 2130903177;
    arrayOfInt[7] = 2130903178;
    arrayOfInt[8] = 2130903179;
    arrayOfInt[9] = 2130903180;
    arrayOfInt[10] = 2130903181;
    arrayOfInt[11] = 2130903272;
    arrayOfInt[12] = 2130903273;
    arrayOfInt[13] = 2130903274;
    arrayOfInt[14] = 2130903282;
    arrayOfInt[15] = 2130903299;
    arrayOfInt[16] = 2130903300;
    arrayOfInt[17] = 2130903313;
    arrayOfInt[18] = 2130903350;
    arrayOfInt[19] = 2130903351;
    arrayOfInt[20] = 2130903352;
    arrayOfInt[21] = 2130903413;
    arrayOfInt[22] = 2130903414;
    arrayOfInt[23] = 2130903415;
    arrayOfInt[24] = 2130903416;
    arrayOfInt[25] = 2130903417;
    arrayOfInt[26] = 2130903418;
    arrayOfInt[27] = 2130903419;
    arrayOfInt[28] = 2130903420;
    arrayOfInt[29] = 2130903421;
    toolbarAttrs = arrayOfInt;
    arrayOfInt = new int[5];
    arrayOfInt[0] = 16842752;
    arrayOfInt[1] = 16842970;
    arrayOfInt[2] = 2130903306;
    arrayOfInt[3] = 2130903307;
    arrayOfInt[4] = 2130903403;
    viewAttrs = arrayOfInt;
    arrayOfInt = new int[3];
    arrayOfInt[0] = 16842964;
    arrayOfInt[1] = 2130903136;
    arrayOfInt[2] = 2130903137;
    backgroundAttrs = arrayOfInt;
    // viewStubAttrs holds only values under 2130903040: 16842960 also appears in labelAttrs and
    // 16842994 in dialogAttrs, while 16842995 appears in no other array.
    arrayOfInt = new int[3];
    arrayOfInt[0] = 16842960;
    arrayOfInt[1] = 16842994;
    arrayOfInt[2] = 16842995;
    viewStubAttrs = arrayOfInt;
  }
}
