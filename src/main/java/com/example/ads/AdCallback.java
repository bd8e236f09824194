/*
 * Both hooks default to empty, so a caller overrides only what it needs.
 */
package com.example.ads;

/** What a screen does once an interstitial has closed or could not be had. */
public interface AdCallback {

    default void onAdClosed() {
    }

    default void onAdFailedToLoad() {
    }
}
