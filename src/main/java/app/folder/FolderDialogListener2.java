package app.folder;

import com.example.FullAdsCustom.FullCustomAdsDailog;

/**
 * Dismisses the fragment's current adsDialog before opening the next screen; that field must hold
 * the shown dialog.
 */
public class FolderDialogListener2 implements FullCustomAdsDailog.OnClickListener {

    public final AllFolderFragment fragment;

    public FolderDialogListener2(AllFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void delete() {
        fragment.adsDialog.dismiss();
        fragment.getNextActivity();
    }
}
