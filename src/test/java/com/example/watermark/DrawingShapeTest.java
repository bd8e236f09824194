/*
 * Covers the freehand drawing screen and the shape picker, which both return their bitmap through
 * the static AddVideoWatermarkActivity.mShapeBitmap plus an activity result. Drawing tests pick a
 * palette color through the fragment's RecyclerView, draw a horizontal stroke with dispatched
 * touch events, and read pixels from the drawing view's bitmap field k to check undo, redo, done
 * and back. The shape test taps the first shape, waits for the asynchronous decode, and compares
 * the returned bitmap with the asset's own bounds.
 */
package com.example.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.adapter.ShapeAdapter;
import com.example.utils.AppPrefs2;
import com.raed.drawingview.DrawingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

/** Drawing a sticker with undo and redo, and picking a shape. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingShapeTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static DrawingActivity openDrawing() {
        DrawingActivity activity = Robolectric.buildActivity(DrawingActivity.class).setup().get();
        idle();
        // k is only checked once layout has run, and every later pixel read depends on it.
        assertNotNull("the drawing view has its bitmap once laid out", activity.mDrawingView.k);
        return activity;
    }

    /** Taps the palette at index, which gives the brush colorList entry index - 1. */
    private static int pickPaletteColor(DrawingActivity activity, int index) {
        DrawingActivity.DrawingFragment fragment = (DrawingActivity.DrawingFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.mFLSticker);
        RecyclerView palette = fragment.mRVColor;
        // Scrolling first binds the holder, because findViewHolderForAdapterPosition returns null
        // for positions not laid out.
        palette.scrollToPosition(index);
        idle();
        click(palette.findViewHolderForAdapterPosition(index).itemView);
        return DrawingActivity.colorList.get(index - 1);
    }

    /**
     * The stroke runs from x 20 to 100 at a fixed y, so (60, y) lies at its middle; the events are
     * 10 ms apart.
     */
    private static void stroke(DrawingView view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, y, 0));
    }

    @Test
    public void undoneStrokeIsLeftOutOfTheDoneBitmap() {
        DrawingActivity activity = openDrawing();
        // Indices 3 and 6 give colorList entries 2 and 5. They must differ so the pixel check can
        // tell the two strokes apart.
        int first = pickPaletteColor(activity, 3);
        stroke(activity.mDrawingView, 40);
        int second = pickPaletteColor(activity, 6);
        stroke(activity.mDrawingView, 120);
        assertTrue(first != second);

        click(activity.mIVUndo);
        click(activity.mIVdone);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Bitmap result = AddVideoWatermarkActivity.mShapeBitmap;
        // The returned bitmap has the same width as the drawing view's bitmap.
        assertEquals(activity.mDrawingView.k.getWidth(), result.getWidth());
        // OR with 0xFF000000 forces full alpha to match the opaque painted pixel, for example
        // 0x00FF0000 becomes 0xFFFF0000.
        assertEquals(first | 0xFF000000, result.getPixel(60, 40));
        // The undone second stroke at y 120 is absent, leaving the pixel transparent.
        assertEquals(Color.TRANSPARENT, result.getPixel(60, 120));
    }

    @Test
    public void reopenedDrawingHoldsThePaletteOnce() {
        openDrawing();
        openDrawing();
        // colorList is static, so opening twice must not leave the palette doubled.
        assertEquals(AppPrefs2.getColors().length, DrawingActivity.colorList.size());
    }

    @Test
    public void redoBringsTheUndoneStrokeBack() {
        DrawingActivity activity = openDrawing();
        int color = pickPaletteColor(activity, 2);
        stroke(activity.mDrawingView, 50);
        assertEquals(color | 0xFF000000, activity.mDrawingView.k.getPixel(60, 50));

        click(activity.mIVUndo);
        assertEquals(Color.TRANSPARENT, activity.mDrawingView.k.getPixel(60, 50));
        // With a single stroke undone, there is nothing left to undo and exactly one step to redo;
        // redo flips both buttons back.
        assertFalse(activity.mIVUndo.isEnabled());
        assertTrue(activity.mIVRedo.isEnabled());

        click(activity.mIVRedo);
        assertEquals(color | 0xFF000000, activity.mDrawingView.k.getPixel(60, 50));
        assertTrue(activity.mIVUndo.isEnabled());
        assertFalse(activity.mIVRedo.isEnabled());
    }

    @Test
    public void backFromDrawingReturnsCanceled() {
        DrawingActivity activity = openDrawing();
        // Cleared so the final check proves the back button wrote nothing.
        AddVideoWatermarkActivity.mShapeBitmap = null;
        stroke(activity.mDrawingView, 50);
        click(activity.mIVBack);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals(null, AddVideoWatermarkActivity.mShapeBitmap);
    }

    @Test
    public void shapeTapReturnsTheAssetAsBitmapOfItsSize() throws Exception {
        ShapeActivity activity = Robolectric.buildActivity(ShapeActivity.class).setup().get();
        idle();
        AddVideoWatermarkActivity.mShapeBitmap = null;
        ShapeAdapter adapter = activity.shapeAdapter;
        assertTrue(adapter.getItemCount() > 0);
        String name = adapter.shapeNames.get(0);
        ShapeAdapter.MyViewHolder holder = (ShapeAdapter.MyViewHolder)
                activity.mRecyclerVshape.findViewHolderForAdapterPosition(0);
        holder.mCardView.performClick();

        // Glide decodes off the main thread and answers through the main looper.
        long deadline = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the asset's width and height, not its pixels.
        size.inJustDecodeBounds = true;
        try (InputStream in = activity.getAssets().open("shapes/" + name)) {
            BitmapFactory.decodeStream(in, null, size);
        }
        Bitmap result = AddVideoWatermarkActivity.mShapeBitmap;
        assertNotNull(result);
        // The result must have the asset's natural size, not a size scaled to the list item.
        assertEquals(size.outWidth, result.getWidth());
        assertEquals(size.outHeight, result.getHeight());
    }

    @Test
    public void backFromShapesReturnsCanceled() {
        ShapeActivity activity = Robolectric.buildActivity(ShapeActivity.class).setup().get();
        idle();
        // Back with no shape tapped must finish the activity with no result data.
        click(activity.mIVBack);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
