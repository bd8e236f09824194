/*
 * Keeps the Application it is built with and has no other state or behaviour.
 */
package com.example.Ads;

import android.app.Application;

/**
 * The app-open ad of the whole process, made once by MyApplication. The ad service is a stand-in
 * that never has an ad, so there is none to fetch or show, and it needs no network.
 */
public class AppOpenManager {
    public final Application myApplication;

    public AppOpenManager(Application application) {
        this.myApplication = application;
    }
}
