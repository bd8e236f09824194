/*
 * Ad listener that calls the fragment's getNextActivity both when the ad closes and when it fails
 * to load, so navigation proceeds either way.
 */
package app.folder;

import com.example.ads.AdCallback;

public class AdCloseNavigator implements AdCallback {
    public final VideoPickerFragment fragment;
    public AdCloseNavigator(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onAdClosed() {
        fragment.getNextActivity();
    }
    @Override
    public void onAdFailedToLoad() {
        fragment.getNextActivity();
    }
}
