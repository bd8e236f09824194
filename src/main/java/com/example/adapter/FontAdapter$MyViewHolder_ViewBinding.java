/*
 * Binds the FontAdapter row's typeface label and its click container to the holder's fields by
 * view ID, and clears them again on unbind. The holder field also shows whether the binding is
 * still live.
 */
package com.example.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.watermark.R;

public class FontAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public FontAdapter.MyViewHolder holder;

    public FontAdapter$MyViewHolder_ViewBinding(com.example.adapter.FontAdapter.MyViewHolder myViewHolder, View view) {
        this.holder = myViewHolder;
        // findRequiredViewAsType fails if the row layout lacks this ID or the view has another
        // type, so both IDs and types must stay in the layout.
        myViewHolder.mTVTypeface = Utils.findRequiredViewAsType(view, R.id.mTVTypeface, "field 'mTVTypeface'", TextView.class);
        myViewHolder.mLinerlayout = Utils.findRequiredViewAsType(view, R.id.mLinerlayout, "field 'mLinerlayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FontAdapter.MyViewHolder myViewHolder = this.holder;
        // The first unbind nulls holder, so a second call throws.
        if (myViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        myViewHolder.mTVTypeface = null;
        myViewHolder.mLinerlayout = null;
    }
}
