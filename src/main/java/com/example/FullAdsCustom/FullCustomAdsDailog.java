/*
 * Shows a full-screen, untitled, non-cancellable dialog from dialog_full_custom_ads, whose close
 * view calls the listener's delete().
 */
package com.example.FullAdsCustom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.example.watermark.R;

/**
 * The app's own full-screen ad, shown where AdConfig asks for it instead of an interstitial. It
 * cannot be cancelled: its close button is the only way on, and it tells the listener's delete().
 */
public class FullCustomAdsDailog extends DialogFragment {

    public interface OnClickListener {
        void delete();
    }

    public OnClickListener listener;

    public FullCustomAdsDailog(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with the app theme removes the title bar, so the layout fills the dialog.
        setStyle(STYLE_NO_TITLE, R.style.AppTheme);
        // Back presses and outside taps are ignored, so the dialog stays until code dismisses it.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_full_custom_ads, container, false);
        view.findViewById(R.id.mIVClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only delete() is called here; dismissing the dialog is left to the listener.
                listener.delete();
            }
        });
        return view;
    }
}
