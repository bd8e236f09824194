/*
 * Wires DrawingActivity's seven views from its layout and routes clicks on the back, done, undo
 * and redo buttons to onViewClicked. The clickable views are kept in fields so unbind can detach
 * their listeners, and unbind may run only once.
 */
package com.example.watermark;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.raed.drawingview.DrawingView;

public class DrawingActivity_ViewBinding implements Unbinder {
  public DrawingActivity target;

  public View backView;

  public View doneView;

  public View undoView;

  public View redoView;

  public DrawingActivity_ViewBinding(DrawingActivity target) {
    // Without an explicit root, lookups run against the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DrawingActivity_ViewBinding(final DrawingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing and castView throws when the view is not an
    // ImageView; the description strings only feed those error messages.
    view = Utils.findRequiredView(source, R.id.mIVBack, "field 'mIVBack' and method 'onViewClicked'");
    target.mIVBack = Utils.castView(view, R.id.mIVBack, "field 'mIVBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops further clicks on any bound view until the next main-thread
    // frame once one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVdone, "field 'mIVdone' and method 'onViewClicked'");
    target.mIVdone = Utils.castView(view, R.id.mIVdone, "field 'mIVdone'", ImageView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.mDrawingView = Utils.findRequiredViewAsType(source, R.id.mDrawingView, "field 'mDrawingView'", DrawingView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mFLSticker = Utils.findRequiredViewAsType(source, R.id.mFLSticker, "field 'mFLSticker'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.mIVUndo, "field 'mIVUndo' and method 'onViewClicked'");
    target.mIVUndo = Utils.castView(view, R.id.mIVUndo, "field 'mIVUndo'", ImageView.class);
    undoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mIVRedo, "field 'mIVRedo' and method 'onViewClicked'");
    target.mIVRedo = Utils.castView(view, R.id.mIVRedo, "field 'mIVRedo'", ImageView.class);
    redoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DrawingActivity target = this.target;
    // A second unbind finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVBack = null;
    target.mIVdone = null;
    target.mDrawingView = null;
    target.mTabLayout = null;
    target.mFLSticker = null;
    target.mIVUndo = null;
    target.mIVRedo = null;

    // Listeners are removed as well as fields cleared, because the anonymous listeners hold target
    // and would keep the activity reachable from the views.
    backView.setOnClickListener(null);
    backView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    undoView.setOnClickListener(null);
    undoView = null;
    redoView.setOnClickListener(null);
    redoView = null;
  }
}
