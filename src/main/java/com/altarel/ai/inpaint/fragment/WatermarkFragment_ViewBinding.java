/*
 * Binds WatermarkFragment's mTxtNoImg to the view with that id and nulls it again on unbind. The
 * recycler view is not bound here; the fragment looks it up itself.
 */
package com.altarel.ai.inpaint.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.example.watermark.R;

public class WatermarkFragment_ViewBinding implements Unbinder {
  public WatermarkFragment target;

  public WatermarkFragment_ViewBinding(WatermarkFragment target, View source) {
    this.target = target;

    target.mTxtNoImg = Utils.findRequiredViewAsType(source, R.id.mTxtNoImg, "field 'mTxtNoImg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatermarkFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtNoImg = null;
  }
}
