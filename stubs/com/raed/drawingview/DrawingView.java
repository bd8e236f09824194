// Stand-in for com.raed.drawingview.DrawingView (the library is not served): a small working drawing
// view, own code written from DrawingActivity's calls (brush settings, undo and redo stacks, the
// drawing bitmap k over the background colour m and background bitmap l).
package com.raed.drawingview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import d.j.a.a_2;
import d.j.a.b_2;
import d.j.a.i.Brushes;
import d.j.a.i.c_2;

/** Draws one stroke per touch gesture into the bitmap k; each finished stroke can be undone. */
public class DrawingView extends View implements c_2.Listener {

    /** Whether a stroke is being drawn right now. */
    public static class Gesture {
        public boolean j;
    }

    /** The undo and redo stacks; null until setUndoAndRedoEnable(true). */
    public a_2 t;
    public final Gesture u = new Gesture();
    /** The drawing, as large as the view. */
    public Bitmap k;
    /** Optional background bitmap, drawn under the drawing. */
    public Bitmap l;
    /** Background colour, drawn under everything. */
    public int m = Color.TRANSPARENT;

    private final c_2 brushSettings;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /** The drawing as it was when the current stroke began. */
    private Bitmap beforeStroke;

    public DrawingView(Context context) {
        this(context, null);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        brushSettings = new c_2(new Brushes(density, 60 * density, 0.2f), 0.2f, Color.WHITE, this);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        brushSettings.a();
    }

    public c_2 getBrushSettings() {
        return brushSettings;
    }

    @Override
    public void onBrushSettingsChanged(c_2 settings) {
        paint.setColor(settings.color);
        paint.setStrokeWidth(settings.getStrokeWidth());
    }

    public void setUndoAndRedoEnable(boolean enable) {
        if (!enable) {
            t = null;
        } else if (t == null) {
            t = new a_2();
        }
    }

    /** True when there is nothing to undo. */
    public boolean e() {
        return t == null || t.b.isEmpty();
    }

    /** True when there is nothing to redo. */
    public boolean d() {
        return t == null || t.c.isEmpty();
    }

    /** The counter-action of action: the drawing's current pixels in action's region. */
    public b_2 b(b_2 action) {
        return new b_2(Bitmap.createBitmap(k, action.left, action.top,
                action.bitmap.getWidth(), action.bitmap.getHeight()), action.left, action.top);
    }

    /** Puts action's pixels back into the drawing. */
    public void f(b_2 action) {
        Paint copy = new Paint();
        copy.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        new Canvas(k).drawBitmap(action.bitmap, action.left, action.top, copy);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = k;
        k = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (old != null) {
            new Canvas(k).drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(m);
        if (l != null) {
            canvas.drawBitmap(l, 0, 0, null);
        }
        if (k != null) {
            canvas.drawBitmap(k, 0, 0, null);
        }
        if (u.j) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (k == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                u.j = true;
                beforeStroke = k.copy(Bitmap.Config.ARGB_8888, false);
                path.reset();
                path.moveTo(x, y);
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                if (u.j) {
                    path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (u.j) {
                    path.lineTo(x, y);
                    finishStroke();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                u.j = false;
                beforeStroke = null;
                break;
            // Other actions, such as a second finger going down, are ignored here, while the
            // library's view can zoom and pan with two fingers in its zoom mode.
            default:
                return true;
        }
        invalidate();
        return true;
    }

    /** Draws the stroke into k and keeps the pixels it covered on the undo stack. */
    private void finishStroke() {
        u.j = false;
        new Canvas(k).drawPath(path, paint);
        if (t != null) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            float half = paint.getStrokeWidth() / 2 + 2;
            Rect region = new Rect((int) Math.floor(bounds.left - half), (int) Math.floor(bounds.top - half),
                    (int) Math.ceil(bounds.right + half), (int) Math.ceil(bounds.bottom + half));
            if (region.intersect(0, 0, k.getWidth(), k.getHeight())) {
                t.a(t.b, new b_2(Bitmap.createBitmap(beforeStroke, region.left, region.top,
                        region.width(), region.height()), region.left, region.top));
                t.c.clear();
            }
        }
        beforeStroke = null;
    }
}
