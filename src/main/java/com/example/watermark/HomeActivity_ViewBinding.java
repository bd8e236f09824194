/*
 * Connects HomeActivity's views to its fields and its click handling with ButterKnife. The
 * constructor looks up each required view inside the source view, casts it to the field's type and
 * assigns it on the target. The four card views also get a debouncing click listener that forwards
 * to target.onViewClicked, and each card is kept in a view field so unbind can detach its
 * listener. unbind is the single teardown: it nulls the target's fields and the listeners, and it
 * can run only once.
 */
package com.example.watermark;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.view.CustomHorizontalProgresNoNum;
import com.google.android.material.card.MaterialCardView;

public class HomeActivity_ViewBinding implements Unbinder {
  public HomeActivity target;

  /**
   * Kept only so unbind can remove the click listener from this same view; the other three view
   * fields do the same for their cards.
   */
  public View view7f0a0131;

  public View view7f0a012f;

  public View view7f0a0132;

  public View view7f0a0130;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // The window's decor view is the search root, so every bound id must be somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.mMCVRemove, "field 'mMCVRemove' and method 'onViewClicked'");
    target.mMCVRemove = Utils.castView(view, R.id.mMCVRemove, "field 'mMCVRemove'", MaterialCardView.class);
    view7f0a0131 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before it re-enables itself on
    // the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMCVAdd, "field 'mMCVAdd' and method 'onViewClicked'");
    target.mMCVAdd = Utils.castView(view, R.id.mMCVAdd, "field 'mMCVAdd'", MaterialCardView.class);
    view7f0a012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These three progress views get fields only and no listener, so unbind needs no stored
    // reference for them.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", CustomHorizontalProgresNoNum.class);
    target.mTxtProgress = Utils.findRequiredViewAsType(source, R.id.mTxtProgress, "field 'mTxtProgress'", TextView.class);
    target.mRelProgress = Utils.findRequiredViewAsType(source, R.id.mRelProgress, "field 'mRelProgress'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mMCVSelectImg, "field 'mMCVSelectImg' and method 'onViewClicked'");
    target.mMCVSelectImg = Utils.castView(view, R.id.mMCVSelectImg, "field 'mMCVSelectImg'", MaterialCardView.class);
    view7f0a0132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mMCVCreation, "field 'mMCVCreation' and method 'onViewClicked'");
    target.mMCVCreation = Utils.castView(view, R.id.mMCVCreation, "field 'mMCVCreation'", MaterialCardView.class);
    view7f0a0130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Because target is cleared first, a second unbind fails here instead of touching the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMCVRemove = null;
    target.mMCVAdd = null;
    target.progress = null;
    target.mTxtProgress = null;
    target.mRelProgress = null;
    target.mMCVSelectImg = null;
    target.mMCVCreation = null;

    view7f0a0131.setOnClickListener(null);
    view7f0a0131 = null;
    view7f0a012f.setOnClickListener(null);
    view7f0a012f = null;
    view7f0a0132.setOnClickListener(null);
    view7f0a0132 = null;
    view7f0a0130.setOnClickListener(null);
    view7f0a0130 = null;
  }
}
