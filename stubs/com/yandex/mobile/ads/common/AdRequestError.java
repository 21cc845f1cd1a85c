package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's class (not on Maven Central): the error of an ad that
 * did not load.
 */
public class AdRequestError {
}
