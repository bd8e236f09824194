/*
 * Lets the editor fix the video view's size through viewBounds, which reuses left and top as width
 * and height; until both are positive the view measures as a normal TextureView.
 */
package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import app.watermark.ui.ViewBounds;

/**
 * The TextureView the editor plays its video into. Once the editor knows the preview size it puts
 * the width in viewBounds.left and the height in viewBounds.top, and the view measures to that.
 */
public class TextureRenderView extends TextureView {
    public final ViewBounds viewBounds = new ViewBounds(this);

    public TextureRenderView(Context context) {
        super(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero or negative value in either falls back to the parent's specs; otherwise the specs
        // are ignored, e.g. left 1080 and top 608 give a 1080 x 608 view, taking effect at the
        // next layout pass.
        if (viewBounds.left > 0 && viewBounds.top > 0) {
            setMeasuredDimension(viewBounds.left, viewBounds.top);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
