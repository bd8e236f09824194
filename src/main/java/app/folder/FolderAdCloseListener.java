/*
 * Ad callback that calls the fragment's getNextActivity whether the ad closed or failed to load,
 * so the image opens either way.
 */
package app.folder;

import com.example.ads.AdCallback;

public class FolderAdCloseListener implements AdCallback{

    public final AllFolderFragment fragment;

    public FolderAdCloseListener(AllFolderFragment fragment) {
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
