/*
 * Keeps one process-wide interstitial in a lazily made singleton. loadAd requests an ad and stores
 * it on arrival, and if a show is waiting it passes the stored activity to ad.c. Every close or
 * failure goes through finish. Nothing is synchronised, so calls must come from one thread.
 */
package com.example.ads;

import android.app.Activity;
import android.view.View;

import d.g.b.a.a.a0.a_2;
import d.g.b.a.a.a0.b_2;
import d.g.b.a.a.f;
import d.g.b.a.a.l;
import d.g.b.a.a.m;

/**
 * Loads and shows the middle interstitial through the ad service. Whatever happens to the ad, the
 * screen's AdCallback hears once that it closed or failed, so its flow goes on.
 */
public class AdManager {
    private static AdManager instance;

    /**
     * Null means no ad is ready; it is cleared on dismissal, on a failed show and on a failed
     * load.
     */
    public a_2 interstitialAd;
    /**
     * showAd sets this and finish takes it, so each showAd is answered at most once.
     */
    public AdCallback callback;
    /** The exit ad is the last one: no new ad is loaded after it. */
    public boolean isExitAd;
    private boolean showOnLoad;
    private Activity activity;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void loadAd(final Activity activity) {
        final AdManager manager = getInstance();
        manager.activity = activity;
        a_2.a(activity, AdConfig.middleAdId, new f(new f.a_2()), new b_2() {
            @Override
            public void onAdLoaded(a_2 ad) {
                manager.interstitialAd = ad;
                // Both hooks of this l clear the stored ad and go to finish: true after a
                // dismissal, false when showing fails.
                ad.b(new l() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        manager.interstitialAd = null;
                        manager.finish(true);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(d.g.b.a.a.a_2 adError) {
                        manager.interstitialAd = null;
                        manager.finish(false);
                    }
                });
                // The flag is cleared before it is acted on, so one waiting request gets at most
                // one ad.
                if (manager.showOnLoad) {
                    manager.showOnLoad = false;
                    ad.c(manager.activity);
                }
            }

            @Override
            public void onAdFailedToLoad(m loadAdError) {
                manager.interstitialAd = null;
                // A failure with no waiting show does nothing more; the next showAd starts another
                // load.
                if (manager.showOnLoad) {
                    manager.showOnLoad = false;
                    manager.finish(false);
                }
            }
        });
    }

    /** The ad that is loading now is shown as soon as it arrives. */
    public void showWhenLoaded(Activity activity) {
        this.activity = activity;
        showOnLoad = true;
    }

    public void showAd(Activity activity, AdCallback callback) {
        this.callback = callback;
        // showAd always resets isExitAd, so an exit ad must set it to true after calling showAd.
        isExitAd = false;
        if (interstitialAd != null) {
            this.activity = activity;
            interstitialAd.c(activity);
        } else {
            loadAd(activity);
            showWhenLoaded(activity);
        }
    }

    private void finish(boolean closed) {
        // The callback is taken and cleared first, so a new showAd started from inside it keeps
        // its own callback.
        AdCallback done = callback;
        callback = null;
        // Only a normal close starts a reload. Failures do not, and neither a finishing activity
        // nor the exit ad leaves an ad loading.
        if (closed && !isExitAd && activity != null && !activity.isFinishing()) {
            loadAd(activity);
        }
        if (done != null) {
            if (closed) {
                done.onAdClosed();
            } else {
                done.onAdFailedToLoad();
            }
        }
    }

    /** The small banner's place stays empty and hidden while no ad fills it. */
    public static void showSmallAd(Activity activity, View container) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /** The native ad's place stays empty and hidden while no ad fills it. */
    public static void loadNativeAd(Activity activity, View container) {
        showSmallAd(activity, container);
    }
}
