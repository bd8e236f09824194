/*
 * Keeps a transparent bitmap in image pixels that touch strokes paint or clear, and draws it half
 * transparent, fitted into the view. onSizeChanged builds the image-to-view matrix and its
 * inverse, and onTouchEvent maps each touch through the inverse into stroke. getMask reads only
 * alpha, so the stroke colour does not affect the mask.
 */
package com.altarel.ai.inpaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * The inpaint mask over the shown image. Brush strokes paint the mask, erase strokes take it off.
 * The view fits the image into its bounds keeping the aspect ratio, as the image view under it
 * does, and shows only the strokes, half transparent, so the image stays visible.
 */
public class DrawingView extends View {

    /**
     * The strokes, in image pixels; transparent where nothing is painted.
     */
    public Bitmap mStrokes;
    public Bitmap mImage;
    public Canvas mStrokeCanvas;
    public Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint mShowPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Matrix mMatrix = new Matrix();
    /**
     * mMatrix maps image pixels to view pixels and mInverse maps view pixels back; both stay
     * identity until the first onSizeChanged.
     */
    public Matrix mInverse = new Matrix();
    /**
     * Stroke width in view pixels.
     */
    public float mStrokeWidth = 55f;
    public boolean mBrush = true;
    /**
     * Only brush strokes set this; erasing everything does not clear it.
     */
    public boolean mTouched;
    public float mLastX, mLastY;

    /**
     * canvasBitmap, a mutable copy of the image, is cleared and takes the strokes; image is the
     * picture being masked.
     */
    public DrawingView(Context context, Bitmap canvasBitmap, Bitmap image) {
        super(context);
        mImage = image;
        // Canvas needs a mutable bitmap and the mask needs alpha, so any other bitmap is replaced
        // by a fresh ARGB_8888 bitmap of the image's size.
        mStrokes = canvasBitmap.getConfig() == Bitmap.Config.ARGB_8888 && canvasBitmap.isMutable()
                ? canvasBitmap : Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        mStrokes.setHasAlpha(true);
        // Clears the copied picture so the mask starts with nothing painted.
        mStrokes.eraseColor(Color.TRANSPARENT);
        mStrokeCanvas = new Canvas(mStrokes);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.RED);
        mShowPaint.setAlpha(128);
    }

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    /**
     * true paints the mask, false erases it.
     */
    public void setBrush(boolean brush) {
        mBrush = brush;
    }

    /**
     * Whether a brush stroke has been painted on this mask.
     */
    public boolean mISTouch() {
        return mTouched;
    }

    /**
     * The mask at the image's size: white where painted (from half alpha up, so the faint
     * anti-aliased rim an erase leaves counts as unpainted), black elsewhere.
     */
    public Bitmap getMask() {
        int w = mStrokes.getWidth(), h = mStrokes.getHeight();
        int[] pixels = new int[w * h];
        mStrokes.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // >>> 24 takes the unsigned alpha byte: 0xFFFF0000 gives 255, which becomes white, and
            // an erase rim at alpha 0x40 becomes black.
            pixels[i] = (pixels[i] >>> 24) >= 0x80 ? Color.WHITE : Color.BLACK;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Takes all the room it is offered.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no size limit the image size is used; AT_MOST and EXACTLY both take the full
        // offered size.
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? mImage.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? mImage.getHeight() : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // CENTER scales by the smaller ratio and centres the result: 1000x500 strokes in a 500x500
        // view scale by 0.5 and are drawn 500x250 at y 125.
        mMatrix.setRectToRect(new RectF(0, 0, mStrokes.getWidth(), mStrokes.getHeight()),
                new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        // With a zero width or height the matrix has no inverse; invert then returns false and
        // leaves mInverse as it was.
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mStrokes, mMatrix, mShowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float[] p = {event.getX(), event.getY()};
        // Touch points become image pixels; points in the empty bands map outside the bitmap and
        // draw nothing.
        mInverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = p[0];
                mLastY = p[1];
                // The last point equals this one, so the first stroke is a zero-length line that
                // the round cap turns into a dot.
                stroke(p[0], p[1]);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                stroke(p[0], p[1]);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Paints (or erases) the segment from the last point to x, y, in image pixels.
     */
    private void stroke(float x, float y) {
        // mapRadius turns the view width into image pixels: at scale 0.5 the 55 px brush is 110 px
        // on the bitmap, so it looks the same on screen.
        mPaint.setStrokeWidth(mInverse.mapRadius(mStrokeWidth));
        // CLEAR makes covered pixels transparent, and null restores normal painting on the shared
        // paint.
        mPaint.setXfermode(mBrush ? null : new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mStrokeCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
        mLastX = x;
        mLastY = y;
        if (mBrush) {
            mTouched = true;
        }
        invalidate();
    }
}
