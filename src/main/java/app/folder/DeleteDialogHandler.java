package app.folder;

import com.example.FullAdsCustom.FullCustomAdsDailog;

/**
 * Closing the ad dialog dismisses it first, then moves on through getNextActivity.
 */
public class DeleteDialogHandler implements FullCustomAdsDailog.OnClickListener {
    public final VideoPickerFragment fragment;
    public DeleteDialogHandler(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void delete() {
        fragment.adsDialog.dismiss();
        fragment.getNextActivity();
    }
}
