/*
 * A plain FrameLayout that works from XML or from code and keeps no state; inflating it requests
 * nothing, so the screen must call loadAd with its activity for an ad to show.
 */
package com.example.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.example.ads.AdManager;

/**
 * Banner ad slot of a screen. loadAd asks the ad service for a small ad placed in this view; when
 * none comes the slot stays empty.
 */
public class Banner extends FrameLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(Activity activity) {
        AdManager.showSmallAd(activity, this);
    }
}
