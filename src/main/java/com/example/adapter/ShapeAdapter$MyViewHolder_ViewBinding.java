/*
 * Binds the ShapeAdapter row's thumbnail image and card to the holder's fields by view ID, and
 * clears them on unbind. The holder field also shows whether the binding is still live.
 */
package com.example.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.watermark.R;
import com.google.android.material.card.MaterialCardView;

public class ShapeAdapter$MyViewHolder_ViewBinding implements Unbinder {
    public ShapeAdapter.MyViewHolder holder;

    public ShapeAdapter$MyViewHolder_ViewBinding(com.example.adapter.ShapeAdapter.MyViewHolder myViewHolder, View view) {
        this.holder = myViewHolder;
        // findRequiredViewAsType fails if the row layout lacks this ID or the view has another
        // type, so the layout must keep both.
        myViewHolder.mImgThumb = Utils.findRequiredViewAsType(view, R.id.mImgThumb, "field 'mImgThumb'", ImageView.class);
        myViewHolder.mCardView = Utils.findRequiredViewAsType(view, R.id.mCardView, "field 'mCardView'", MaterialCardView.class);
    }

    @Override
    public void unbind() {
        ShapeAdapter.MyViewHolder myViewHolder = this.holder;
        // The first unbind nulls holder, so a second call throws.
        if (myViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        myViewHolder.mImgThumb = null;
        myViewHolder.mCardView = null;
    }
}
