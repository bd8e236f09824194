/*
 * Connects RemoveWaterMarkActivity's views to its fields and its click handler with ButterKnife.
 * The constructor looks up every id under the source view and assigns typed fields such as the
 * cropper, the video frame strip, the scroll view and the surface. It gives three views a
 * debouncing listener that calls target.onViewClicked. Two of those, the save text and the back
 * icon, have no field on the activity and are reachable only through the view fields kept here for
 * unbind.
 */
package com.example.watermark;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.cropper.CropImageView;
import com.example.view.Banner;
import com.example.view.videotimeline.CutVideoFramesBlackgroundView;
import com.example.view.videotimeline.ObservableScrollView;

public class RemoveWaterMarkActivity_ViewBinding implements Unbinder {
  public RemoveWaterMarkActivity target;

  /**
   * Stored so unbind can detach the listener set on this view; view7f0a015a and view7f0a0117 are
   * the only references to the save and back views.
   */
  public View view7f0a0118;

  public View view7f0a015a;

  public View view7f0a0117;

  public RemoveWaterMarkActivity_ViewBinding(RemoveWaterMarkActivity target) {
    // Searches the whole window's decor view, so each bound id must exist somewhere in the
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public RemoveWaterMarkActivity_ViewBinding(final RemoveWaterMarkActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view is not of the given
    // class, and the message names the field.
    target.mCropperView = Utils.findRequiredViewAsType(source, R.id.mCropperView, "field 'mCropperView'", CropImageView.class);
    target.flv = Utils.findRequiredViewAsType(source, R.id.flv, "field 'flv'", FrameLayout.class);
    target.mCutVideoFBV = Utils.findRequiredViewAsType(source, R.id.mCutVideoFBV, "field 'mCutVideoFBV'", CutVideoFramesBlackgroundView.class);
    target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.mObservableScrollView, "field 'mObservableScrollView'", ObservableScrollView.class);
    target.mTxtDuration = Utils.findRequiredViewAsType(source, R.id.mTxtDuration, "field 'mTxtDuration'", TextView.class);
    target.mSurfaceView = Utils.findRequiredViewAsType(source, R.id.mSurfaceView, "field 'mSurfaceView'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.mIVPlay, "field 'mIVPlay' and method 'onViewClicked'");
    target.mIVPlay = Utils.castView(view, R.id.mIVPlay, "field 'mIVPlay'", ImageView.class);
    view7f0a0118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The margin views are bound as plain View, so no cast check applies to them.
    target.mLeftMarginView = Utils.findRequiredView(source, R.id.mLeftMarginView, "field 'mLeftMarginView'");
    target.mRightMarginView = Utils.findRequiredView(source, R.id.mRightMarginView, "field 'mRightMarginView'");
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.mBanner, "field 'mBanner'", Banner.class);
    target.mTxtVideoSize = Utils.findRequiredViewAsType(source, R.id.mTxtVideoSize, "field 'mTxtVideoSize'", TextView.class);
    // Only the click method is requested for this id, so the view is not assigned to any activity
    // field.
    view = Utils.findRequiredView(source, R.id.mTxtSave, "method 'onViewClicked'");
    view7f0a015a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVBack, "method 'onViewClicked'");
    view7f0a0117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RemoveWaterMarkActivity target = this.target;
    // Clearing target before the nulling makes a second call fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCropperView = null;
    target.flv = null;
    target.mCutVideoFBV = null;
    target.mObservableScrollView = null;
    target.mTxtDuration = null;
    target.mSurfaceView = null;
    target.mIVPlay = null;
    target.mLeftMarginView = null;
    target.mRightMarginView = null;
    target.mBanner = null;
    target.mTxtVideoSize = null;

    // Removing the listeners means the views no longer hold a reference back to the activity
    // through the anonymous classes.
    view7f0a0118.setOnClickListener(null);
    view7f0a0118 = null;
    view7f0a015a.setOnClickListener(null);
    view7f0a015a = null;
    view7f0a0117.setOnClickListener(null);
    view7f0a0117 = null;
  }
}
