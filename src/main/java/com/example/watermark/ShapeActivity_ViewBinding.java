/*
 * Binds ShapeActivity's back image and shape grid for ButterKnife and routes back clicks to the
 * no-argument onViewClicked. unbind clears both fields and the listener once, and throws if called
 * again.
 */
package com.example.watermark;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShapeActivity_ViewBinding implements Unbinder {
  public ShapeActivity target;

  /**
   * Kept so unbind can still remove the listener after it has nulled target.mIVBack.
   */
  public View mIVBackClickView;

  public ShapeActivity_ViewBinding(ShapeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShapeActivity_ViewBinding(final ShapeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text only names what was
    // being bound in that error.
    view = Utils.findRequiredView(source, R.id.mIVBack, "field 'mIVBack' and method 'onViewClicked'");
    target.mIVBack = Utils.castView(view, R.id.mIVBack, "field 'mIVBack'", ImageView.class);
    mIVBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mRecyclerVshape = Utils.findRequiredViewAsType(source, R.id.mRecyclerVshape, "field 'mRecyclerVshape'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShapeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVBack = null;
    target.mRecyclerVshape = null;

    mIVBackClickView.setOnClickListener(null);
    mIVBackClickView = null;
  }
}
