/*
 * Connects the fields of AddVideoWatermarkActivity to the views of its layout and routes taps on
 * eleven of those views to the activity's onViewClicked. The constructor looks up each view by id
 * under the source view and fails at once if one is missing or has the wrong type. For each
 * clickable view it also keeps the view in a field of this binder. unbind reverses the work: it
 * nulls every activity field and detaches each stored click listener, and it may be called only
 * once.
 */
package com.example.watermark;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.view.PicsGestureLayout;
import com.example.view.TextureRenderView;
import com.example.view.videotimeline.CutVideoFramesBlackgroundView;
import com.example.view.videotimeline.ObservableScrollView;
import com.google.android.material.tabs.TabLayout;

public class AddVideoWatermarkActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  public AddVideoWatermarkActivity target;

  /**
   * This field and the ten below hold the clickable views so that unbind can remove their
   * listeners; unbind is the only place that reads them.
   */
  public View view7f0a0123;

  public View view7f0a0150;

  public View view7f0a014b;

  public View view7f0a014e;

  public View view7f0a0149;

  public View view7f0a0117;

  public View view7f0a015a;

  public View view7f0a011c;

  public View view7f0a011d;

  public View view7f0a011a;

  public View view7f0a011b;

  /**
   * Uses the activity window's decor view as the search root, so each id is looked up across the
   * whole activity hierarchy; the content view must already be set, or the lookups fail.
   */
  public AddVideoWatermarkActivity_ViewBinding(AddVideoWatermarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddVideoWatermarkActivity_ViewBinding(final AddVideoWatermarkActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast to its declared type for
    // the activity field, then stored and given a listener.
    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent, and the quoted
    // description names the field in that message; a view of another type also fails here.
    target.mTextureView = Utils.findRequiredViewAsType(source, R.id.mTextureView, "field 'mTextureView'", TextureRenderView.class);
    target.ivVideoImg = Utils.findRequiredViewAsType(source, R.id.iv_videoImg, "field 'ivVideoImg'", ImageView.class);
    target.progressBar1 = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar1'", ProgressBar.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progress_text, "field 'progressText'", TextView.class);
    target.mPicsGestureLayout = Utils.findRequiredViewAsType(source, R.id.mPicsGestureLayout, "field 'mPicsGestureLayout'", PicsGestureLayout.class);
    target.layoutSurfaceView = Utils.findRequiredViewAsType(source, R.id.layout_surface_view, "field 'layoutSurfaceView'", FrameLayout.class);
    // The description names both the field and onViewClicked because this one view serves both.
    view = Utils.findRequiredView(source, R.id.mImgPlay, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.mImgPlay, "field 'mImgPlay'", ImageView.class);
    view7f0a0123 = view;
    // DebouncingOnClickListener drops a tap that comes too soon after another. Every listener here
    // calls the same onViewClicked with the tapped view, which the activity has to tell apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Captures the final constructor parameter, not the target field, so clearing the field in
        // unbind does not drop this reference; only removing the listener does.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTXTtext, "field 'mTXTtext' and method 'onViewClicked'");
    target.mTXTtext = Utils.castView(view, R.id.mTXTtext, "field 'mTXTtext'", TextView.class);
    view7f0a0150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTXTImage, "field 'mTXTImage' and method 'onViewClicked'");
    target.mTXTImage = Utils.castView(view, R.id.mTXTImage, "field 'mTXTImage'", TextView.class);
    view7f0a014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTXTShape, "field 'mTXTShape' and method 'onViewClicked'");
    target.mTXTShape = Utils.castView(view, R.id.mTXTShape, "field 'mTXTShape'", TextView.class);
    view7f0a014e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTXTDraw, "field 'mTXTDraw' and method 'onViewClicked'");
    target.mTXTDraw = Utils.castView(view, R.id.mTXTDraw, "field 'mTXTDraw'", TextView.class);
    view7f0a0149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View with no cast, since only the View type is needed for this margin.
    target.mLeftMarginView = Utils.findRequiredView(source, R.id.mLeftMarginView, "field 'mLeftMarginView'");
    // The activity gets the thumbnail strip instance declared in its layout, already built by its
    // constructor.
    target.mCutVideoFBV = Utils.findRequiredViewAsType(source, R.id.mCutVideoFBV, "field 'mCutVideoFBV'", CutVideoFramesBlackgroundView.class);
    target.mRightMarginView = Utils.findRequiredView(source, R.id.mRightMarginView, "field 'mRightMarginView'");
    target.mObservableScrollView = Utils.findRequiredViewAsType(source, R.id.mObservableScrollView, "field 'mObservableScrollView'", ObservableScrollView.class);
    target.mTxtDuration = Utils.findRequiredViewAsType(source, R.id.mTxtDuration, "field 'mTxtDuration'", TextView.class);
    target.mTxtVideoSize = Utils.findRequiredViewAsType(source, R.id.mTxtVideoSize, "field 'mTxtVideoSize'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mIVBack, "field 'mIVBack' and method 'onViewClicked'");
    target.mIVBack = Utils.castView(view, R.id.mIVBack, "field 'mIVBack'", ImageView.class);
    view7f0a0117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTxtSave, "field 'mTxtSave' and method 'onViewClicked'");
    target.mTxtSave = Utils.castView(view, R.id.mTxtSave, "field 'mTxtSave'", TextView.class);
    view7f0a015a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVTextBack, "field 'mIVTextBack' and method 'onViewClicked'");
    target.mIVTextBack = Utils.castView(view, R.id.mIVTextBack, "field 'mIVTextBack'", ImageView.class);
    view7f0a011c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVTextDone, "field 'mIVTextDone' and method 'onViewClicked'");
    target.mIVTextDone = Utils.castView(view, R.id.mIVTextDone, "field 'mIVTextDone'", ImageView.class);
    view7f0a011d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mETView = Utils.findRequiredViewAsType(source, R.id.mETView, "field 'mETView'", EditText.class);
    target.mLLTextView = Utils.findRequiredViewAsType(source, R.id.mLLTextView, "field 'mLLTextView'", LinearLayout.class);
    target.mLLMainMenu = Utils.findRequiredViewAsType(source, R.id.mLLMainMenu, "field 'mLLMainMenu'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mFLSticker = Utils.findRequiredViewAsType(source, R.id.mFLSticker, "field 'mFLSticker'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mIVStickerClose, "field 'mIVStickerClose' and method 'onViewClicked'");
    target.mIVStickerClose = Utils.castView(view, R.id.mIVStickerClose, "field 'mIVStickerClose'", ImageView.class);
    view7f0a011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVStickerDone, "field 'mIVStickerDone' and method 'onViewClicked'");
    target.mIVStickerDone = Utils.castView(view, R.id.mIVStickerDone, "field 'mIVStickerDone'", ImageView.class);
    view7f0a011b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLLTextOption = Utils.findRequiredViewAsType(source, R.id.mLLTextOption, "field 'mLLTextOption'", LinearLayout.class);
    target.mViewFliper = Utils.findRequiredViewAsType(source, R.id.mViewFliper, "field 'mViewFliper'", ViewFlipper.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so that the null check and all the clearing below use one reference.
    AddVideoWatermarkActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point code in the activity must not use these fields; each one reads as null.
    target.mTextureView = null;
    target.ivVideoImg = null;
    target.progressBar1 = null;
    target.progressText = null;
    target.mPicsGestureLayout = null;
    target.layoutSurfaceView = null;
    target.mImgPlay = null;
    target.mTXTtext = null;
    target.mTXTImage = null;
    target.mTXTShape = null;
    target.mTXTDraw = null;
    target.mLeftMarginView = null;
    target.mCutVideoFBV = null;
    target.mRightMarginView = null;
    target.mObservableScrollView = null;
    target.mTxtDuration = null;
    target.mTxtVideoSize = null;
    target.mIVBack = null;
    target.mTxtSave = null;
    target.mIVTextBack = null;
    target.mIVTextDone = null;
    target.mETView = null;
    target.mLLTextView = null;
    target.mLLMainMenu = null;
    target.mTabLayout = null;
    target.mFLSticker = null;
    target.mIVStickerClose = null;
    target.mIVStickerDone = null;
    target.mLLTextOption = null;
    target.mViewFliper = null;

    // Setting a null listener detaches it, since its captured target would otherwise keep the
    // activity reachable from the view. It must come before the field is nulled, because the field
    // is the binder's only handle on that view.
    view7f0a0123.setOnClickListener(null);
    view7f0a0123 = null;
    view7f0a0150.setOnClickListener(null);
    view7f0a0150 = null;
    view7f0a014b.setOnClickListener(null);
    view7f0a014b = null;
    view7f0a014e.setOnClickListener(null);
    view7f0a014e = null;
    view7f0a0149.setOnClickListener(null);
    view7f0a0149 = null;
    view7f0a0117.setOnClickListener(null);
    view7f0a0117 = null;
    view7f0a015a.setOnClickListener(null);
    view7f0a015a = null;
    view7f0a011c.setOnClickListener(null);
    view7f0a011c = null;
    view7f0a011d.setOnClickListener(null);
    view7f0a011d = null;
    view7f0a011a.setOnClickListener(null);
    view7f0a011a = null;
    view7f0a011b.setOnClickListener(null);
    view7f0a011b = null;
  }
}
