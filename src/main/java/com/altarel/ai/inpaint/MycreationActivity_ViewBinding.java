/*
 * Binds a MycreationActivity's tab layout and view pager by looking up their required views under
 * a root view, which is the window's decor view by default. unbind clears both fields so the
 * activity no longer holds them.
 */
package com.altarel.ai.inpaint;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.watermark.R;
import com.google.android.material.tabs.TabLayout;

public class MycreationActivity_ViewBinding implements Unbinder {
  public MycreationActivity target;

  /**
   * Uses the activity's whole window decor view as the search root.
   */
  public MycreationActivity_ViewBinding(MycreationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MycreationActivity_ViewBinding(MycreationActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.mTabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MycreationActivity target = this.target;
    // A second unbind call fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
