package com.example.watermark;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import c.c.b_2;
import c.c.c_2;

public class ShapeActivity_ViewBinding implements Unbinder {
  public ShapeActivity target;

  public View mIVBackClickView;

  public ShapeActivity_ViewBinding(ShapeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShapeActivity_ViewBinding(final ShapeActivity target, View source) {
    this.target = target;

    View view;
    // mIVBack is both a bound field and a click source. Its view is kept so unbind can detach the
    // listener.
    view = c_2.b(source, R.id.mIVBack, "field 'mIVBack' and method 'onViewClicked'");
    target.mIVBack = c_2.a(view, R.id.mIVBack, "field 'mIVBack'", ImageView.class);
    mIVBackClickView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void doClick(View clickedView) {
        // This calls the no-argument onViewClicked, which cancels the picker.
        target.onViewClicked();
      }
    });
    target.mRecyclerVshape = c_2.c(source, R.id.mRecyclerVshape, "field 'mRecyclerVshape'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShapeActivity target = this.target;
    // The target is cleared first, so calling unbind twice always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIVBack = null;
    target.mRecyclerVshape = null;

    mIVBackClickView.setOnClickListener(null);
    mIVBackClickView = null;
  }
}
