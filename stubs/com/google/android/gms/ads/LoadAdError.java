package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's class (not on Maven Central): the error of an ad that did not load.
 */
public class LoadAdError extends AdError {
}
