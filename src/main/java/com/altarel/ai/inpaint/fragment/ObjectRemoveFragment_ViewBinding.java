/*
 * Binds the fragment's mTxtNoImg to the view with that id and clears it again on unbind. The
 * recycler view is not bound here; the fragment looks it up itself.
 */
package com.altarel.ai.inpaint.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.example.watermark.R;

public class ObjectRemoveFragment_ViewBinding implements Unbinder {
  public ObjectRemoveFragment target;

  public ObjectRemoveFragment_ViewBinding(ObjectRemoveFragment target, View source) {
    this.target = target;

    target.mTxtNoImg = Utils.findRequiredViewAsType(source, R.id.mTxtNoImg, "field 'mTxtNoImg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObjectRemoveFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtNoImg = null;
  }
}
