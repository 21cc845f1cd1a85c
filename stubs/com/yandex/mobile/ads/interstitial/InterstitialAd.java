package com.yandex.mobile.ads.interstitial;

import android.content.Context;

/**
 * Stand-in for the Yandex Mobile Ads SDK's interstitial (not on Maven Central). No ad SDK here: it
 * is never loaded.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }
}
