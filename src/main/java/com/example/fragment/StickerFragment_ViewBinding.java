/*
 * Binds the six view fields of a StickerFragment to the views with matching ids under a root view,
 * and clears them on unbind. findRequiredViewAsType requires each view to exist and be of the
 * given class, and the quoted field name labels the error if it is not.
 */
package com.example.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.example.watermark.R;

public class StickerFragment_ViewBinding implements Unbinder {
    public StickerFragment target;

    public StickerFragment_ViewBinding(StickerFragment target, View source) {
        this.target = target;

        target.mRVTypeFace = Utils.findRequiredViewAsType(source, R.id.mRVTypeFace, "field 'mRVTypeFace'", RecyclerView.class);
        target.mRVColor = Utils.findRequiredViewAsType(source, R.id.mRVColor, "field 'mRVColor'", RecyclerView.class);
        target.mSbOpacity = Utils.findRequiredViewAsType(source, R.id.mSbOpacity, "field 'mSbOpacity'", SeekBar.class);
        target.mViewFliper = Utils.findRequiredViewAsType(source, R.id.mViewFliper, "field 'mViewFliper'", ViewFlipper.class);
        target.mSbShadow = Utils.findRequiredViewAsType(source, R.id.mSbShadow, "field 'mSbShadow'", SeekBar.class);
        target.mSbAngle = Utils.findRequiredViewAsType(source, R.id.mSbAngle, "field 'mSbAngle'", SeekBar.class);
    }

    @Override
    public void unbind() {
        StickerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind throws instead of clearing the
        // fields again.
        this.target = null;

        target.mRVTypeFace = null;
        target.mRVColor = null;
        target.mSbOpacity = null;
        target.mViewFliper = null;
        target.mSbShadow = null;
        target.mSbAngle = null;
    }
}
