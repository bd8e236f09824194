/*
 * Keeps stickers in a list that onDraw paints in order and that touches search from the end, so
 * the sticker drawn on top is the one hit. On ACTION_DOWN a handle of the selected sticker is
 * tested first; a handle then owns the gesture through touchState 1 until the finger lifts, and
 * the gesture and touch handlers never see it. Other touches go to both GestureDetector, whose
 * PicsGestureListener updates touchState, and TouchHandler, which moves the selection unless
 * lockMove is set. Every invalidate also copies each sticker's state into its RotateHandler.
 */
package com.example.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.watermark.gesture.TouchHandler;
import app.watermark.ui.PicItem;
import app.watermark.ui.PicsGestureListener;

/**
 * Holds the stickers (PicItems) over the video preview and draws them, each centred on its origin,
 * scaled and rotated. The selected one gets a border and four handles: delete (top left), edit (top
 * right), time (bottom left) and the transform handle (bottom right) that its rotate handler
 * serves. A touch on a sticker selects it; dragging moves the selection through
 * TouchHandler, and two fingers scale it.
 */
public class PicsGestureLayout extends View implements TouchHandler.GestureCallback {
    /**
     * Handle ids double as indexes into handlePoints, HANDLE_COLORS and HANDLE_LABELS, so all
     * three must stay in this corner order.
     */
    private static final int HANDLE_NONE = -1;
    private static final int HANDLE_DELETE = 0;
    private static final int HANDLE_EDIT = 1;
    private static final int HANDLE_TIME = 2;
    private static final int HANDLE_TRANSFORM = 3;
    private static final int[] HANDLE_COLORS = {Color.RED, Color.BLUE, Color.rgb(255, 140, 0), Color.rgb(0, 150, 0)};
    private static final String[] HANDLE_LABELS = {"X", "E", "T", "R"};

    /**
     * List order is drawing order: the last sticker is drawn on top and is searched first when
     * hit-testing.
     */
    public final ArrayList<PicItem> items = new ArrayList<>();
    public final GestureDetector gestureDetector;
    public final TouchHandler touchHandler;
    /** 1 while a handle is held, 2 after a touch on the stickers (set by PicsGestureListener). */
    public int touchState = 0;
    /** While set, TouchHandler does not move the selection. */
    public boolean lockMove = false;
    /**
     * True only while onDraw runs.
     */
    public boolean isImageDrawing = false;

    private OnClickDeleteListener deleteListener;
    private OnClickEditListener editListener;
    private OnSelectedListener selectedListener;
    private OnTimeSelectedListener timeListener;
    /**
     * The sticker whose transform handle is held; stays null for the delete, edit and time
     * handles, so moves during those change nothing.
     */
    private PicItem handleItem;
    /**
     * 12 dp, so 24 px at density 2; handles can be grabbed up to twice this from their centre.
     */
    private final float handleRadius;
    private final Paint handleFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface OnClickDeleteListener {
        void onDelete();
    }

    public interface OnClickEditListener {
        void OnEdit();
    }

    public interface OnSelectedListener {
        void OnSelect();
    }

    public interface OnTimeSelectedListener {
        void OnTime();
    }

    public PicsGestureLayout(Context context) {
        this(context, null);
    }

    public PicsGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // PicsGestureListener gets this view, so it can set touchState and reach the stickers.
        gestureDetector = new GestureDetector(context, new PicsGestureListener(this));
        touchHandler = new TouchHandler.ScaleTouchHandler(context);
        // Registers this view as the callback TouchHandler reports to.
        touchHandler.listener = this;
        handleRadius = 12 * context.getResources().getDisplayMetrics().density;
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // The label size equals the handle radius, so each letter fits inside its circle.
        labelPaint.setTextSize(handleRadius);
        labelPaint.setFakeBoldText(true);
    }

    public void setOnClickDeleteListener(OnClickDeleteListener listener) {
        deleteListener = listener;
    }

    public void setOnClickEditListener(OnClickEditListener listener) {
        editListener = listener;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        selectedListener = listener;
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        timeListener = listener;
    }

    /** The selected sticker, or null when none is. */
    public PicItem getSelectedChildImage() {
        // Searched from the end like the hit test, so when several are flagged the topmost wins.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).selected) {
                return items.get(i);
            }
        }
        return null;
    }

    /**
     * Does not redraw; callers that need the change shown must invalidate.
     */
    public void deselectAll() {
        for (PicItem item : items) {
            item.selected = false;
        }
    }

    /**
     * invalidate redraws and refreshes the remaining stickers' handlers.
     */
    public void removeItem(PicItem item) {
        items.remove(item);
        invalidate();
    }

    /** Copies each sticker's centre, scale and rotation into its RotateHandler, which saving reads. */
    private void updateHandlers() {
        for (PicItem item : items) {
            if (item.getRotateHandler() != null) {
                item.getRotateHandler().update(item);
            }
        }
    }

    @Override
    public void invalidate() {
        // items is null only when this runs before this class's field initialisers, as in a call
        // from the superclass constructor.
        if (items != null) {
            updateHandlers();
        }
        super.invalidate();
    }

    @Override
    public void postInvalidate() {
        // postInvalidate can be called from any thread, and updateHandlers then runs on the
        // calling thread.
        if (items != null) {
            updateHandlers();
        }
        super.postInvalidate();
    }

    /** A corner of item on screen; sx and sy are -1 or 1 for left/right and top/bottom. */
    private PointF corner(PicItem item, int sx, int sy) {
        // Half the scaled size from the centre, then turned about the origin by the sticker's
        // rotation; origin (100, 100), width 40, height 20 and scale 2 give (140, 120) for the
        // bottom-right corner before rotation.
        PointF point = new PointF(item.origin.x + sx * item.width * item.scale / 2, item.origin.y + sy * item.height * item.scale / 2);
        return PicItem.rotatePoint(item.origin, point, item.rotation);
    }

    private PointF[] handlePoints(PicItem item) {
        // Order top-left, top-right, bottom-left, bottom-right, matching the HANDLE ids.
        return new PointF[]{corner(item, -1, -1), corner(item, 1, -1), corner(item, -1, 1), corner(item, 1, 1)};
    }

    /** The handle nearest to (x, y) within reach, since those of a small sticker overlap. */
    private int findHandle(PicItem item, float x, float y) {
        PointF[] points = handlePoints(item);
        int found = HANDLE_NONE;
        // Reach is twice the drawn radius, and each closer handle narrows the search; the
        // comparison is <=, so on an exact tie the later handle wins.
        double nearest = handleRadius * 2;
        for (int i = 0; i < points.length; i++) {
            double distance = Math.hypot(x - points[i].x, y - points[i].y);
            if (distance <= nearest) {
                nearest = distance;
                found = i;
            }
        }
        return found;
    }

    private boolean contains(PicItem item, float x, float y) {
        // The touch is turned back by the sticker's rotation, so the test becomes an axis-aligned
        // box check around the origin.
        PointF local = PicItem.rotatePoint(item.origin, new PointF(x, y), -item.rotation);
        return Math.abs(local.x - item.origin.x) <= item.width * item.scale / 2
                && Math.abs(local.y - item.origin.y) <= item.height * item.scale / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        isImageDrawing = true;
        // Drawn in list order, so later stickers cover earlier ones.
        for (PicItem item : items) {
            // The order matters: move the bitmap's centre to (0, 0), scale, rotate about that
            // centre, then move it to origin; rotating before scaling or after the last translate
            // would turn it about the wrong point.
            item.matrix.reset();
            item.matrix.postTranslate(-item.width / 2, -item.height / 2);
            item.matrix.postScale(item.scale, item.scale);
            item.matrix.postRotate(item.rotation);
            item.matrix.postTranslate(item.origin.x, item.origin.y);
            canvas.drawBitmap(item.bitmap, item.matrix, null);
            // Only selected stickers get the border and handles, drawn right after the sticker, so
            // a later sticker can still cover them.
            if (item.selected) {
                PointF[] points = handlePoints(item);
                Path border = new Path();
                // Corners are joined 0, 1, 3, 2 so the outline goes around the sticker instead of
                // crossing it.
                border.moveTo(points[0].x, points[0].y);
                border.lineTo(points[1].x, points[1].y);
                border.lineTo(points[3].x, points[3].y);
                border.lineTo(points[2].x, points[2].y);
                border.close();
                canvas.drawPath(border, PicItem.borderPaint);
                for (int i = 0; i < points.length; i++) {
                    handleFill.setColor(HANDLE_COLORS[i]);
                    canvas.drawCircle(points[i].x, points[i].y, handleRadius, handleFill);
                    canvas.drawCircle(points[i].x, points[i].y, handleRadius, PicItem.handlePaint);
                    // The baseline is lowered by a third of the radius so the letter sits roughly
                    // centred in the circle.
                    canvas.drawText(HANDLE_LABELS[i], points[i].x, points[i].y + handleRadius / 3, labelPaint);
                }
            }
        }
        isImageDrawing = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        // Handles are tested before stickers, so a handle wins even where it sticks out over
        // another sticker.
        if (action == MotionEvent.ACTION_DOWN) {
            PicItem selected = getSelectedChildImage();
            // Only the selected sticker has live handles; with no selection every down goes to the
            // sticker search.
            int handle = selected == null ? HANDLE_NONE : findHandle(selected, x, y);
            // Listeners get no argument; the selection is unchanged here, so they can fetch the
            // sticker through getSelectedChildImage.
            if (handle != HANDLE_NONE) {
                // A handle owns the whole gesture, so the selection is not dragged meanwhile.
                touchState = 1;
                lockMove = true;
                if (handle == HANDLE_DELETE) {
                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                } else if (handle == HANDLE_EDIT) {
                    if (editListener != null) {
                        editListener.OnEdit();
                    }
                } else if (handle == HANDLE_TIME) {
                    if (timeListener != null) {
                        timeListener.OnTime();
                    }
                } else {
                    // Only the transform handle records a sticker, which the move branch below
                    // turns and scales.
                    handleItem = selected;
                }
                invalidate();
                return true;
            }
            // A plain touch releases any lock left by an earlier handle gesture.
            lockMove = false;
            // The search runs from the end, so the topmost sticker under the finger is taken; a
            // touch on empty space keeps the current selection.
            for (int i = items.size() - 1; i >= 0; i--) {
                PicItem item = items.get(i);
                if (contains(item, x, y)) {
                    // Touching the already selected sticker neither redraws nor calls the
                    // selection listener.
                    if (!item.selected) {
                        deselectAll();
                        item.selected = true;
                        invalidate();
                        if (selectedListener != null) {
                            selectedListener.OnSelect();
                        }
                    }
                    // Stops at the first hit, so stickers underneath are never selected by the
                    // same touch.
                    break;
                }
            }
        } else if (touchState == 1) {
            // A move is passed on with the absolute finger position, and only the transform handle
            // has a handleItem to pass it for.
            if (action == MotionEvent.ACTION_MOVE && handleItem != null) {
                if (handleItem.rotateHandler != null) {
                    handleItem.rotateHandler.rotate(handleItem, x, y);
                }
                invalidate();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // Lifting or cancelling ends the handle gesture and lets TouchHandler move
                // stickers again.
                handleItem = null;
                lockMove = false;
                touchState = 0;
            }
            return true;
        }
        // Both get the event, including the down that just selected a sticker, so a drag can start
        // in the same gesture.
        gestureDetector.onTouchEvent(event);
        touchHandler.handleTouch(event);
        return true;
    }
}
