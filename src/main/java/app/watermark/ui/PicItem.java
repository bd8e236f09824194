/*
 * Holds one placed bitmap's position, size, scale, rotation and selection state, along with a
 * single handler chosen by its type. rotatePoint rotates a point about a center in degrees, and
 * requireHandler checks that the handler matching the type exists. The border and handle paints
 * are static, so they are shared by every item.
 */
package app.watermark.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import app.watermark.ui.handler.DragHandler;
import app.watermark.ui.handler.FlipHandler;
import app.watermark.ui.handler.RotateHandler;
import app.watermark.ui.handler.ScaleHandler;

public class PicItem {
    public boolean selected;
    /**
     * Top-left position that drags change by adding each move's delta.
     */
    public PointF origin;   //定位点
    public float width;
    public float height;
    public float rotation = 0;
    public static Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public static Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Bitmap bitmap = null;
    /**
     * Multiplied by each pinch's scale factor.
     */
    public float scale = 0.25f;
    public PointF anchor = new PointF();           //锚点
    public PointF startPoint;
    public PointF endPoint;
    public PointF cornerPoint;
    public PointF touchPoint;
    public PointF center = new PointF();
    public RectF bounds;
    public DragHandler dragHandler;
    public ScaleHandler scaleHandler;
    public RotateHandler rotateHandler;
    public FlipHandler flipHandler;
    public int type = 0;            //定义贴图的类型
    public Matrix matrix = new Matrix();

    /**
     * Translates the point so origo is the origin and finds its angle by quadrant using asin. It
     * adds angle in degrees, converts back and rounds the result to whole pixels. Example: origo
     * (0,0), point (10,0), angle 90 gives (0,10). A point equal to origo returns the origo
     * instance itself.
     */
    public static PointF rotatePoint(PointF origo, PointF point, float angle) {
        PointF rotatedPoint = new PointF(0, 0);
        rotatedPoint.x = point.x - origo.x;
        rotatedPoint.y = point.y - origo.y;
        float x1, y1;
        PointF resultPoint = new PointF();
        // Calculate current angle
        x1 = rotatedPoint.x;
        y1 = rotatedPoint.y;
        double hypotenuse = Math.sqrt((x1 * x1) + (y1 * y1));
        double currentAngle = 0;
        if (rotatedPoint.x == 0 && rotatedPoint.y == 0)
            return origo;
        else if (rotatedPoint.x >= 0 && rotatedPoint.y >= 0)
            currentAngle = Math.asin(rotatedPoint.y / hypotenuse);
        else if (rotatedPoint.x < 0 && rotatedPoint.y >= 0)
            currentAngle = (Math.PI / 2) + Math.asin(Math.abs(rotatedPoint.x) / hypotenuse);
        else if (rotatedPoint.x < 0 && rotatedPoint.y < 0)
            currentAngle = (Math.PI) + Math.asin(Math.abs(rotatedPoint.y) / hypotenuse);
        else if (rotatedPoint.x >= 0 && rotatedPoint.y < 0)
            currentAngle = (Math.PI * 1.5) + Math.asin(rotatedPoint.x / hypotenuse);
        // Convert to degrees, add the angle, convert back to radians
        currentAngle = (currentAngle * 180 / Math.PI);
        currentAngle = (currentAngle + angle) * Math.PI / 180;
        resultPoint.x = (int) Math.round(hypotenuse * Math.cos(currentAngle));
        resultPoint.y = (int) Math.round(hypotenuse * Math.sin(currentAngle));
        resultPoint.x += origo.x;
        resultPoint.y += origo.y;

        return resultPoint;
    }

    public RotateHandler getRotateHandler(){
        if (rotateHandler != null) {
            return rotateHandler;
        } else {
            return null;
        }
    }

    /**
     * For types 0 to 3, throws NullPointerException when the handler for that type is missing. Any
     * other type passes.
     */
    public void requireHandler(boolean isRotateEnabled) {
        if (type == 0) {
            if (dragHandler == null) {
                throw null;
            }
        } else if (type == 1) {
            if (rotateHandler == null) {
                throw null;
            }
        } else if (type == 2) {
            if (scaleHandler == null) {
                throw null;
            }
        } else if (type == 3) {
            if (flipHandler == null) {
                throw null;
            }
        }
    }


    /**
     * mode picks which single handler is created; a mode outside 0 to 3 leaves all four null.
     * bitmap must be non-null because its size is read.
     */
    public PicItem(int mode, float x, float y, Bitmap bitmap) {
        if (mode == 0) {
            dragHandler = new DragHandler();
        }else if(mode == 1){
            rotateHandler = new RotateHandler();
        }else if(mode == 2){
            scaleHandler = new ScaleHandler();   //缩放处理器
        }else if(mode == 3){
            flipHandler = new FlipHandler();
        }
        this.type = mode;

        origin = new PointF(0, 0);

        startPoint = new PointF(0, 0);
        endPoint = new PointF(0, 0);
        cornerPoint = new PointF(0, 0);
        touchPoint = new PointF(0, 0);

        // The paints are static, so each new item resets the settings shared by all items.
        borderPaint.setStrokeWidth(5);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);

        handlePaint.setStrokeWidth(5);
        handlePaint.setColor(Color.WHITE);
        handlePaint.setStyle(Paint.Style.STROKE);

        bounds = new RectF();

        origin.x = x;
        origin.y = y;
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        this.bitmap = bitmap;
        // Bounds start at the bitmap's own pixel size with their origin at (0,0).
        bounds.top = 0;
        bounds.left = 0;
        bounds.right = bitmap.getWidth();
        bounds.bottom = this.bitmap.getHeight();
    }
}
