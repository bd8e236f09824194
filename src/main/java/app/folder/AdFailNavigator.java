package app.folder;

import com.example.ads.AdCallback;

/**
 * Either ad outcome, closed or failed to load, leads to getNextActivity.
 */
public class AdFailNavigator implements AdCallback {
    public final VideoPickerFragment fragment;
    public AdFailNavigator(VideoPickerFragment fragment) {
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
