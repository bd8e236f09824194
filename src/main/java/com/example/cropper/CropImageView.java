/*
 * Keeps a movable, resizable crop rectangle in four static fields and draws it with a dimmed
 * surround and four corner handles. onSizeChanged resets the rectangle, onDraw paints it, and
 * onTouchEvent picks a mode on ACTION_DOWN (one edge, a corner, or the whole rectangle) and
 * applies each ACTION_MOVE delta within that mode. The fields are static, so every instance and
 * every reader shares one rectangle, and the last view to be resized or dragged sets it.
 */
package com.example.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Lies over the playing video and shows a rectangle the user drags to move, or resizes by an edge
 * or corner, always inside the view by its corner handles' radius, so that the handles show whole
 * and the area handed on never touches the frame's edge. Its edges, in pixels of this view, are
 * kept in the static cropLeft, cropTop, cropRight and cropBottom for the screen to map to video
 * pixels.
 */
public class CropImageView extends ImageView {
    /**
     * Static, so the values outlive this view and belong to whichever instance last resized or
     * dragged; all four are in this view's pixels, with the origin at its top left.
     */
    public static float cropLeft, cropTop, cropRight, cropBottom;

    /**
     * How far outside the rectangle, or from an edge, a touch still grabs it: 24 dp, so 48 px at
     * density 2.
     */
    private final float touchSlop;
    /**
     * Smallest width or height a one-edge resize allows; a whole-rectangle move never changes the
     * size.
     */
    private final float minSize;
    /**
     * Both the drawn handle radius and the margin the rectangle keeps from every side of the view.
     */
    private final float handleRadius;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        minSize = 16 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        handleRadius = 6 * density;
        borderPaint.setColor(Color.WHITE);
        handlePaint.setColor(Color.WHITE);
        shadePaint.setColor(0x88000000);
    }

    /**
     * A new size puts the rectangle back in the middle, half as wide and half as high as the view.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With a 1000 x 600 view the rectangle becomes 250..750 across and 150..450 down.
        cropLeft = w / 4f;
        cropTop = h / 4f;
        cropRight = w * 3 / 4f;
        cropBottom = h * 3 / 4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        // The top and bottom strips span the full width, and the side strips only run between
        // cropTop and cropBottom, so the four dim areas never overlap and never double the shade.
        canvas.drawRect(0, 0, w, cropTop, shadePaint);
        canvas.drawRect(0, cropBottom, w, h, shadePaint);
        canvas.drawRect(0, cropTop, cropLeft, cropBottom, shadePaint);
        canvas.drawRect(cropRight, cropTop, w, cropBottom, shadePaint);
        canvas.drawRect(cropLeft, cropTop, cropRight, cropBottom, borderPaint);
        float r = handleRadius;
        // Handles are centred on the corners, so half of each lies outside the rectangle; the
        // handleRadius margin keeps that half on screen.
        canvas.drawCircle(cropLeft, cropTop, r, handlePaint);
        canvas.drawCircle(cropRight, cropTop, r, handlePaint);
        canvas.drawCircle(cropLeft, cropBottom, r, handlePaint);
        canvas.drawCircle(cropRight, cropBottom, r, handlePaint);
    }

    /**
     * A touch near an edge or corner resizes by it, a touch inside moves the whole rectangle.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The rectangle is grown by touchSlop on every side for this hit test.
                boolean inX = x > cropLeft - touchSlop && x < cropRight + touchSlop;
                boolean inY = y > cropTop - touchSlop && y < cropBottom + touchSlop;
                // Returning false declines the whole gesture, so later events of this gesture
                // never reach this view.
                if (!inX || !inY) {
                    return false;
                }
                // Left is tested before right and top before bottom, so on a rectangle narrower or
                // shorter than twice touchSlop the left or top edge wins; near a corner one
                // horizontal and one vertical flag are set, resizing by that corner.
                dragLeft = Math.abs(x - cropLeft) < touchSlop;
                dragRight = !dragLeft && Math.abs(x - cropRight) < touchSlop;
                dragTop = Math.abs(y - cropTop) < touchSlop;
                dragBottom = !dragTop && Math.abs(y - cropBottom) < touchSlop;
                // A touch inside but away from every edge sets all four flags, which the move
                // branch reads as a move of the whole rectangle.
                if (!dragLeft && !dragRight && !dragTop && !dragBottom) {
                    dragLeft = dragRight = dragTop = dragBottom = true;
                }
                // Moves are measured from the previous event rather than from the down point, so
                // these are overwritten on every move.
                lastX = x;
                lastY = y;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture while the rectangle is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX, dy = y - lastY, r = handleRadius;
                lastX = x;
                lastY = y;
                if (dragLeft && dragRight) {
                    // The delta is clamped so neither side crosses its margin; with width 1000, r
                    // 12, cropLeft 20, cropRight 500 and dx -30, the lower bound 12 - 20 = -8 wins
                    // and the rectangle stops with cropLeft at 12.
                    dx = Math.max(r - cropLeft, Math.min(dx, getWidth() - r - cropRight));
                    cropLeft += dx;
                    cropRight += dx;
                } else if (dragLeft) {
                    // The left edge stays at least r from the view's edge and at least minSize
                    // left of the right edge; the outer max is applied last, so r wins when both
                    // limits conflict.
                    cropLeft = Math.max(r, Math.min(cropLeft + dx, cropRight - minSize));
                } else if (dragRight) {
                    // Mirror of the left case: at most getWidth() - r and at least minSize right
                    // of cropLeft, with the view margin applied last.
                    cropRight = Math.min(getWidth() - r, Math.max(cropRight + dx, cropLeft + minSize));
                }
                // The vertical axis is handled on its own, so a corner drag changes one horizontal
                // and one vertical edge in the same move.
                if (dragTop && dragBottom) {
                    dy = Math.max(r - cropTop, Math.min(dy, getHeight() - r - cropBottom));
                    cropTop += dy;
                    cropBottom += dy;
                } else if (dragTop) {
                    cropTop = Math.max(r, Math.min(cropTop + dy, cropBottom - minSize));
                } else if (dragBottom) {
                    cropBottom = Math.min(getHeight() - r, Math.max(cropBottom + dy, cropTop + minSize));
                }
                // The rectangle changed, so redraw; onDraw reads the new static values.
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flags means a stray move after the gesture ends changes nothing.
                dragLeft = dragTop = dragRight = dragBottom = false;
                return true;
        }
        // Reached for other actions, such as a second finger, which this view leaves to ImageView.
        return super.onTouchEvent(event);
    }
}
