package com.google.android.gms.ads;

/**
 * Stand-in for the AdMob SDK's class (not on Maven Central): an ad request, built empty.
 */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
