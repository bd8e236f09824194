/*
 * Runs the launch screen. It copies remote config values into AdConfig's static fields, waits,
 * checks the network, and then leaves for HomeActivity either directly or after an interstitial or
 * a custom full-screen dialog. initView calls LoadConfig at once and getRemotConfigData after 3000
 * ms. That path, after another 2000 ms, calls gotoNextActivity, which picks SplashloadAds,
 * FullCustomAdsDailog or a direct move. Each forward path ends in findNextActivity, and the ad
 * code sees whatever AdConfig values are in place when it runs.
 */
package com.example.watermark;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.altarel.ai.inpaint.Helper;

import com.example.ads.AdConfig;
import com.example.base.BaseActivity;

import d.g.b.a.a.f;
import d.g.b.a.a.l;
import d.g.b.a.a.m;
import d.g.b.a.e.a.j3;
import d.g.b.a.g.c_2;
import d.g.b.a.g.h;
import d.g.d.t.j;
import d.g.d.t.o;

import java.util.Objects;

public class SplashActivity extends BaseActivity {
    /**
     * Replaced by j.e() in LoadConfig, and again in getRemotConfigData when base_url is blank.
     */
    public j mFirebaseRemoteConfig;
    /**
     * Holds the loaded interstitial from onAdLoaded until the callback's dismiss or show-failure
     * method clears it.
     */
    public d.g.b.a.a.a0.a_2 mSplashInterstitialAd;
    /**
     * Kept in a field so the dialog's own delete callback can dismiss it.
     */
    public FullCustomAdsDailog fullCustomAdsDailog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        LoadConfig();
        // getRemotConfigData runs 3000 ms after LoadConfig whether or not LoadConfig's fetch
        // callback has fired, so later steps read whatever AdConfig holds at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getRemotConfigData();
            }
        }, 3000);
    }

    public void SplashloadAds() {
        // Checked again although gotoNextActivity already checked it, so a direct call still moves
        // on when ads are off.
        if (AdConfig.isAdsEnabled(getApplicationContext())) {
            // The request comes from an unconfigured builder. The load uses whichever value
            // AdConfig.splashAdId holds when this runs, set by LoadConfig, its fetch callback or
            // AdConfig itself.
            f.a_2 builder = new f.a_2();
            f adRequest = new f(builder);

            d.g.b.a.a.a0.a_2.a(this, AdConfig.splashAdId, adRequest,
                    new d.g.b.a.a.a0.b_2() {
                        @Override
                        public void onAdLoaded(d.g.b.a.a.a0.a_2 interstitialAd) {
                            mSplashInterstitialAd = interstitialAd;
                            if (interstitialAd != null) {
                                // After calling c and registering the l callback with b, the
                                // screen stays until that callback reports dismissal or a show
                                // failure. onAdShowedFullScreenContent only logs.
                                interstitialAd.c(SplashActivity.this);
                                interstitialAd.b(new l() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mSplashInterstitialAd = null;
                                        findNextActivity();
                                        Log.d("TAG", "The ad was dismissed.");
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(d.g.b.a.a.a_2 adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mSplashInterstitialAd = null;
                                        findNextActivity();
                                        Log.d("TAG", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                    }
                                });
                            } else {
                                findNextActivity();
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(m loadAdError) {
                            // A failed load moves on straight away, so a missing ad never holds up
                            // the launch.
                            mSplashInterstitialAd = null;
                            findNextActivity();
                        }
                    });

        } else {
            findNextActivity();
        }
    }

    /**
     * There are three outcomes. With ads enabled and fullAdsEnabled true, it loads the splash
     * interstitial. With ads enabled and fullAdsEnabled false, it shows the custom dialog. With
     * ads disabled, it goes straight to HomeActivity.
     */
    public void gotoNextActivity() {

        if (AdConfig.isAdsEnabled(this)) {
            if ((AdConfig.fullAdsEnabled)) {
                SplashloadAds();
            } else {
                fullCustomAdsDailog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                    @Override
                    public void delete() {
                        fullCustomAdsDailog.dismiss();
                        findNextActivity();
                    }
                });
                // The dialog cannot be cancelled, so the only way forward is its delete callback,
                // which dismisses it and moves on. This runs from a delayed callback, perhaps
                // after the screen went to the background: the dialog is then added without the
                // saved-state check and shows when the screen comes back.
                fullCustomAdsDailog.setCancelable(false);
                getSupportFragmentManager().beginTransaction().add(fullCustomAdsDailog, "").commitAllowingStateLoss();
            }
        } else {
            findNextActivity();
        }
    }

    public void findNextActivity() {
        // Each forward route out of the splash, ad or not, ends here. finish removes the splash,
        // so pressing back in HomeActivity does not return to it.
        openActivity(HomeActivity.class);
        finish();
    }

    private void LoadConfig() {

        this.mFirebaseRemoteConfig = j.e();
        // These are the same settings steps as in getRemotConfigData, but with builder.b(1) and
        // builder.a = 5L, where that method uses builder.b(3600) and leaves a unset.
        o.b_2 builder = new o.b_2();
        builder.b(1);
        builder.a = 5L;
        final o build = builder.a();

        final j remoteConfig = this.mFirebaseRemoteConfig;
        j3.b(remoteConfig.c, () -> remoteConfig.j(build));

        this.mFirebaseRemoteConfig.m(R.xml.remote_config_defaults);

        // Each key is read with f and copied into AdConfig only when it is not empty, so an empty
        // value keeps AdConfig's existing value.
        if (!(this.mFirebaseRemoteConfig.f("Admob_Appid_VideoWatermark").isEmpty())) {
            this.mFirebaseRemoteConfig.f("Admob_Appid_VideoWatermark");
        }
        if (!(this.mFirebaseRemoteConfig.f("Admob_Native_VideoWatermark").isEmpty())) {
            AdConfig.nativeAdId = this.mFirebaseRemoteConfig.f("Admob_Native_VideoWatermark");
        }
        if (!(this.mFirebaseRemoteConfig.f("Admob_Interstitial_Splash_VideoWatermark").isEmpty()))
            AdConfig.splashAdId = this.mFirebaseRemoteConfig.f("Admob_Interstitial_Splash_VideoWatermark");
        if (!(this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_VideoWatermark").isEmpty()))
            AdConfig.middleAdId = this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_VideoWatermark");
        if (!(this.mFirebaseRemoteConfig.f("Admob_App_Open_Ads_VideoWatermark").isEmpty())) {
            AdConfig.appOpenAdId = this.mFirebaseRemoteConfig.f("Admob_App_Open_Ads_VideoWatermark");
        }
        if (!(this.mFirebaseRemoteConfig.f("FullAdsTF_VideoWatermark").isEmpty())) {
            // fullAdsEnabled is read with d, not f. The f check only decides whether it is read at
            // all.
            AdConfig.fullAdsEnabled = this.mFirebaseRemoteConfig.d("FullAdsTF_VideoWatermark");
        }
        // Both counters read the same key, so middleCounterFallback always starts out equal to
        // clickLimit.
        if (!(this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark").isEmpty())) {
            // Integer.parseInt throws NumberFormatException for a value like "abc" or " 3". This
            // block has no try, so such a value ends LoadConfig here.
            AdConfig.clickLimit = Integer.parseInt(this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark"));
        }
        if (!(this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark").isEmpty())) {
            AdConfig.middleCounterFallback = Integer.parseInt(this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark"));
        }

        Log.e("id_appid", this.mFirebaseRemoteConfig.f("Admob_Appid_VideoWatermark"));
        Log.e("id_native", this.mFirebaseRemoteConfig.f("Admob_Native_VideoWatermark"));
        Log.e("id_splash", this.mFirebaseRemoteConfig.f("Admob_Interstitial_Splash_VideoWatermark"));
        Log.e("id_middle", this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_VideoWatermark"));
        Log.e("id_tf", this.mFirebaseRemoteConfig.f("FullAdsTF_VideoWatermark"));
        Log.e("id_open", this.mFirebaseRemoteConfig.f("Admob_App_Open_Ads_VideoWatermark"));
        Log.e("id_counter", this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark"));
        Log.e("id_counter1", this.mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark"));

        // The callback passed to b runs later on this activity. It copies every key without the
        // empty checks, so an empty value from f overwrites AdConfig's ID fields.
        this.mFirebaseRemoteConfig.c().b(this, new c_2<Boolean>() {
            public void onComplete(h<Boolean> task) {
                mFirebaseRemoteConfig.c();
                // A parse failure jumps to the catch after the earlier assignments. With a counter
                // value "x", nativeAdId, splashAdId, middleAdId, fullAdsEnabled and appOpenAdId
                // are already updated, but clickLimit and middleCounterFallback keep their old
                // values.
                try {
                    mFirebaseRemoteConfig.f("Admob_Appid_VideoWatermark");
                    AdConfig.nativeAdId = mFirebaseRemoteConfig.f("Admob_Native_VideoWatermark");
                    AdConfig.splashAdId = mFirebaseRemoteConfig.f("Admob_Interstitial_Splash_VideoWatermark");
                    AdConfig.middleAdId = mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_VideoWatermark");
                    AdConfig.fullAdsEnabled = mFirebaseRemoteConfig.d("FullAdsTF_VideoWatermark");
                    AdConfig.appOpenAdId = mFirebaseRemoteConfig.f("Admob_App_Open_Ads_VideoWatermark");
                    AdConfig.clickLimit = Integer.parseInt(mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark"));
                    AdConfig.middleCounterFallback = Integer.parseInt(mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark"));
                    Log.e("id_appid", mFirebaseRemoteConfig.f("Admob_Appid_VideoWatermark"));
                    Log.e("id_native", mFirebaseRemoteConfig.f("Admob_Native_VideoWatermark"));
                    Log.e("id_splash", mFirebaseRemoteConfig.f("Admob_Interstitial_Splash_VideoWatermark"));
                    Log.e("id_middle", mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_VideoWatermark"));
                    Log.e("id_tf", mFirebaseRemoteConfig.f("FullAdsTF_VideoWatermark"));
                    Log.e("id_open", mFirebaseRemoteConfig.f("Admob_App_Open_Ads_VideoWatermark"));
                    Log.e("id_counter", mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark"));
                    Log.e("id_counter1", mFirebaseRemoteConfig.f("Admob_Interstitial_Middle_Counter_VideoWatermark"));
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        });
    }

    public void getRemotConfigData() {
        // When offline, this shows the retry dialog and stops, and nothing moves the flow on until
        // the dialog's button finds a connection.
        if (!Helper.isNetworkConnected(this)) {
            ShowDialogInternet(this);
        } else {
            // Helper.base_url acts as a done flag. A value of null, the text "null" in any case,
            // or blank triggers a fresh config fetch whose completion sets it, so a later call
            // skips the fetch.
            if (Helper.base_url == null || Helper.base_url.equalsIgnoreCase("null") || Helper.base_url.trim().equals("")) {
                this.mFirebaseRemoteConfig = j.e();
                o.b_2 builder = new o.b_2();
                builder.b(3600);
                final o build = builder.a();

                final j remoteConfig = this.mFirebaseRemoteConfig;
                j3.b(remoteConfig.c, () -> remoteConfig.j(build));
                this.mFirebaseRemoteConfig.m(R.xml.remote_config_defaults);
                this.mFirebaseRemoteConfig.c().b(SplashActivity.this, new c_2<Boolean>() {
                    // Runs whether the fetch succeeded or failed, since task is never inspected,
                    // so the flow always continues.
                    public void onComplete(h<Boolean> task) {
                        Helper.base_url = "http://files.example/SOfile/removeunwantedobj/";
                        // Both branches wait 2000 ms before gotoNextActivity. With base_url
                        // already set, the splash lasts about 3000 + 2000 ms after initView, plus
                        // any ad time.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gotoNextActivity();
                            }
                        }, 2000);
                    }
                });
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gotoNextActivity();
                    }
                }, 2000);
            }
        }
    }

    public void ShowDialogInternet(final Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            // requireNonNull throws when the dialog has no window. The outer catch then prints the
            // error, no dialog appears, and the splash stays on screen.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dialog_nointernet);
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it; only
            // btn_no does.
            dialog.setCancelable(false);
            dialog.show();
            Button button = dialog.findViewById(R.id.btn_no);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        dialog.cancel();
                        // The dialog closes before the check. If the device is still offline, it
                        // shows again, so the button can retry once more.
                        if (Helper.isNetworkConnected(context)) {
                            getRemotConfigData();
                        } else {
                            ShowDialogInternet(context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

}
