/*
 * Wires SaveVideoActivity's views for ButterKnife. The constructor looks up five views by id in a
 * source view and stores them in the activity's fields. It gives three of them click listeners
 * that all call the same onViewClicked(View). unbind reverses this once by nulling the fields and
 * removing the listeners, and a second call throws.
 */
package com.example.watermark;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

public class SaveVideoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null here to detect a repeated call.
   */
  public SaveVideoActivity target;

  /**
   * The three click views are kept here as well as in the activity, because unbind nulls the
   * activity's fields before it removes listeners from these.
   */
  public View imgHomeClickView;

  public View btnShareClickView;

  public View imgPlayClickView;

  public SaveVideoActivity_ViewBinding(SaveVideoActivity target) {
    // Without an explicit source, views are looked up in the window's decor view, so the
    // activity's content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public SaveVideoActivity_ViewBinding(final SaveVideoActivity target, View source) {
    this.target = target;

    View view;
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.mPreview, "field 'mPreview'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.mImgHome, "field 'mImgHome' and method 'onViewClicked'");
    target.mImgHome = Utils.castView(view, R.id.mImgHome, "field 'mImgHome'", ImageView.class);
    imgHomeClickView = view;
    // Every listener passes the clicked view along, so onViewClicked must tell home, share and
    // play apart by the view itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnShare, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.mBtnShare, "field 'mBtnShare'", MaterialButton.class);
    btnShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mImgPlay, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.mImgPlay, "field 'mImgPlay'", ImageView.class);
    imgPlayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.mImageView, "field 'mImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SaveVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.mImgHome = null;
    target.mBtnShare = null;
    target.mImgPlay = null;
    target.mImageView = null;

    imgHomeClickView.setOnClickListener(null);
    imgHomeClickView = null;
    btnShareClickView.setOnClickListener(null);
    btnShareClickView = null;
    imgPlayClickView.setOnClickListener(null);
    imgPlayClickView = null;
  }
}
