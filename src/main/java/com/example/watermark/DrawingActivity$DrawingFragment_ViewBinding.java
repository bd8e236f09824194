/*
 * Binds the four views of the drawing fragment's layout into its fields and clears them again. The
 * constructor must run against the fragment's inflated view, and unbind may be called only once
 * per binding.
 */
package com.example.watermark;

import android.view.View;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DrawingActivity$DrawingFragment_ViewBinding implements Unbinder {
  public DrawingActivity.DrawingFragment target;

  public DrawingActivity$DrawingFragment_ViewBinding(DrawingActivity.DrawingFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class, so
    // a layout without these ids fails here rather than later.
    target.mRVColor = Utils.findRequiredViewAsType(source, R.id.mRVColor, "field 'mRVColor'", RecyclerView.class);
    target.mViewFliper = Utils.findRequiredViewAsType(source, R.id.mViewFliper, "field 'mViewFliper'", ViewFlipper.class);
    target.mSbSize = Utils.findRequiredViewAsType(source, R.id.mSbSize, "field 'mSbSize'", SeekBar.class);
    target.mSbOpacity = Utils.findRequiredViewAsType(source, R.id.mSbOpacity, "field 'mSbOpacity'", SeekBar.class);
  }

  @Override
  public void unbind() {
    DrawingActivity.DrawingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRVColor = null;
    target.mViewFliper = null;
    target.mSbSize = null;
    target.mSbOpacity = null;
  }
}
