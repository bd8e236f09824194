/*
 * Butter Knife binding for MyShareActivity. The constructor finds each view by id in the given
 * root, the window's decor view by default, and stores the back button, image view, surface and
 * play button in the activity's fields. Clicks on the back, play, share and delete views are
 * routed to onViewClicked. unbind reverses all of this and may run only once.
 */
package com.altarel.ai.inpaint;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.watermark.R;

public class MyShareActivity_ViewBinding implements Unbinder {
  public MyShareActivity target;

  public View mIvBackView;

  public View mImgPlayView;

  public View mTxtShareView;

  public View mTxtDeleteView;

  /**
   * Uses the window's whole view tree as the search root, so the activity's content must already
   * be set when this runs.
   */
  public MyShareActivity_ViewBinding(MyShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyShareActivity_ViewBinding(final MyShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception whose message uses this description when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.mIvBack, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.mIvBack, "field 'mIvBack'", ImageView.class);
    mIvBackView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one before
    // forwarding it to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    target.mPreview = Utils.findRequiredViewAsType(source, R.id.mPreview, "field 'mPreview'", SurfaceView.class);
    view = Utils.findRequiredView(source, R.id.mImgPlay, "field 'mImgPlay' and method 'onViewClicked'");
    target.mImgPlay = Utils.castView(view, R.id.mImgPlay, "field 'mImgPlay'", ImageView.class);
    mImgPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Share and delete have no activity field; their views are kept here only so unbind can remove
    // the listeners.
    view = Utils.findRequiredView(source, R.id.mTXTShare, "method 'onViewClicked'");
    mTxtShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTXTDelete, "method 'onViewClicked'");
    mTxtDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MyShareActivity t = target;
    // Clearing target before anything else makes a second unbind throw.
    if (t == null) {throw new IllegalStateException("Bindings already cleared.");}
    target = null;

    t.mIvBack = null;
    t.ivImage = null;
    t.mPreview = null;
    t.mImgPlay = null;

    mIvBackView.setOnClickListener(null);
    mIvBackView = null;
    mImgPlayView.setOnClickListener(null);
    mImgPlayView = null;
    mTxtShareView.setOnClickListener(null);
    mTxtShareView = null;
    mTxtDeleteView.setOnClickListener(null);
    mTxtDeleteView = null;
  }
}
