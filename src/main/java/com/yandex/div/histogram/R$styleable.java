/*
 * Keeps six public int arrays that the static initializer builds once, when the class is first
 * initialized. The logging, json and states classes build the same six arrays with equal values,
 * but each class allocates its own copies.
 */
package com.yandex.div.histogram;

public final class R$styleable {
  public static final int[] cornerAttrs;

  public static final int[] rippleAttrs;

  public static final int[] ringAttrs;

  public static final int[] sliderAttrs;

  public static final int[] strokeAttrs;

  public static final int[] toggleAttrs;

  static {
    // Each array is newly allocated before it is filled and stored, so pointing arrayOfInt at the
    // next array never changes one already held by a field. Every array lists its values in
    // ascending order with no repeats.
    int[] arrayOfInt = new int[5];
    arrayOfInt[0] = 16843173;
    arrayOfInt[1] = 16843551;
    arrayOfInt[2] = 16844359;
    arrayOfInt[3] = 2130903121;
    arrayOfInt[4] = 2130903252;
    strokeAttrs = arrayOfInt;
    arrayOfInt = new int[7];
    arrayOfInt[0] = 2130903224;
    arrayOfInt[1] = 2130903225;
    arrayOfInt[2] = 2130903226;
    arrayOfInt[3] = 2130903227;
    arrayOfInt[4] = 2130903228;
    arrayOfInt[5] = 2130903229;
    arrayOfInt[6] = 2130903230;
    cornerAttrs = arrayOfInt;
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
    // arrayOfInt1 is just a second local and behaves like arrayOfInt; toggleAttrs[0] holds the
    // same value as strokeAttrs[0], in a separate array.
    int[] arrayOfInt1 = new int[2];
    arrayOfInt1[0] = 16843173;
    arrayOfInt1[1] = 16844052;
    toggleAttrs = arrayOfInt1;
    arrayOfInt1 = new int[2];
    arrayOfInt1[0] = 2130903320;
    arrayOfInt1[1] = 2130903334;
    sliderAttrs = arrayOfInt1;
  }
}
