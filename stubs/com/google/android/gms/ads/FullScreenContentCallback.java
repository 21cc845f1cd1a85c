package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's class (not on Maven Central): what a shown ad reports. An ad never
 * loads here, so nothing calls it.
 */
public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
