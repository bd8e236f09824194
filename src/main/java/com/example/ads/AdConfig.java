/*
 * Static ad settings and counters shared across the process, plus a network check that gates ads.
 */
package com.example.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Ad settings. SplashActivity fills the ids, the interstitial-or-dialog switch and the interval
 * from remote config; every screen counts its opens in clickCount and shows an ad when the count
 * reaches clickLimit.
 */
public class AdConfig {
    public static String nativeAdId = "";
    public static String splashAdId = "";
    public static String middleAdId = "";
    public static String appOpenAdId = "";
    /** True: the interstitial; false: the app's own full-screen dialog. */
    public static boolean fullAdsEnabled;
    /**
     * clickLimit and middleCounterFallback both start at 3 until something sets them.
     */
    public static int clickLimit = 3;
    public static int middleCounterFallback = 3;
    public static int clickCount;
    /** A one-off ad that the next open shows before counting. */
    public static boolean pendingAd;

    /** Ads are only served with a network. */
    public static boolean isAdsEnabled(Context context) {
        // Returns false when the service is missing or no network is active; the ad ids and
        // fullAdsEnabled are not consulted.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
