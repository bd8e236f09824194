/*
 * Listener for the custom ad dialog: delete dismisses the fragment's current adsDialog, then opens
 * the next screen through getNextActivity.
 */
package app.folder;

import com.example.FullAdsCustom.FullCustomAdsDailog;

public class DeleteClickHandler implements FullCustomAdsDailog.OnClickListener {
    public final VideoPickerFragment fragment;
    public DeleteClickHandler(VideoPickerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void delete() {
        fragment.adsDialog.dismiss();
        fragment.getNextActivity();
    }
}
