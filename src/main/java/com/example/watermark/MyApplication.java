/*
 * Runs once when the application process starts: it passes itself and an empty
 * InitializationStatus listener to t.R, then keeps a new AppOpenManager in a static field that
 * other code can reach.
 */
package com.example.watermark;

import android.app.Application;

import b.x.t;

import com.example.Ads.AppOpenManager;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        t.R(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        appOpenManager = new AppOpenManager(this);
    }
}
