package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's class (not on Maven Central): the error of an ad that failed.
 */
public class AdError {
}
