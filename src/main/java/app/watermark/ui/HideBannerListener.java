/*
 * On click, collapses the banner from its measured height and stores the "IsShow" flag as true in
 * the activity's preferences.
 */
package app.watermark.ui;

import android.view.View;
import android.view.animation.Animation;

import com.example.view.Banner;
import com.example.watermark.RemoveWaterMarkActivity;

import com.example.watermark.PrefManager;

public class HideBannerListener implements View.OnClickListener {
    public final RemoveWaterMarkActivity activity;
    public final Banner banner;


    public HideBannerListener(Banner banner,RemoveWaterMarkActivity activity) {
        this.banner=banner;
        this.activity=activity;
    }
    @Override
    public final void onClick(View v) {
        final int initialHeight = banner.getMeasuredHeight();
        final Animation a = new CollapseAnimation(banner,banner,initialHeight);
        // Duration in milliseconds equals the height in dp. Example: 300 px at density 2 gives 150
        // ms.
        a.setDuration((int)(initialHeight / banner.getContext().getResources().getDisplayMetrics().density));
        banner.startAnimation(a);
        PrefManager prefmanager = activity.prefmanager;
        prefmanager.editor.putBoolean("IsShow", true);
        // commit writes synchronously, so the flag is saved before onClick returns.
        prefmanager.editor.commit();
    }
}
