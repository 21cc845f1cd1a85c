package com.yandex.mobile.ads.common;

/**
 * Stand-in for the Yandex Mobile Ads SDK's interface (not on Maven Central): data of a shown ad.
 */
public interface ImpressionData {
}
