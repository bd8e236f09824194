/*
 * Stores one sticker's text style, image path and transform, and turns a finger position on the
 * corner handle into a new scale and rotation on a PicItem. rotate writes only to the item. update
 * must follow it to copy the result into centerX, centerY, scale and rotation here.
 */
package app.watermark.ui.handler;

import android.graphics.PointF;
import android.graphics.Shader;
import android.graphics.Typeface;

import app.watermark.ui.PicItem;

/**
 * The corner handle of a mode 1 sticker: dragging it turns and sizes the sticker about its centre.
 * It also carries everything the editor keeps per sticker: the text and its style, the image file,
 * the add order, and the centre, scale and rotation the layout copies from the item.
 */
public class RotateHandler {
    public String text = "";
    public Typeface typeface;
    /** "#RRGGBB"; the alphas below are applied separately. An empty bgColor means no background. */
    public String textColor = "#FFFFFF";
    public String bgColor = "";
    public int textAlpha = 255;
    public int bgAlpha = 255;
    public Shader textShader;
    public Shader bgShader;
    public boolean shadowEnabled;
    public float shadowRadius;
    public float shadowDx;
    public float shadowDy;
    public String shadowColor = "#000000";
    /** 0 left, 1 centre, 2 right. */
    public int gravity = 1;
    /** 0 keeps the text size of the layout. */
    public Float textSize = 0f;
    public float lineSpacing = 1.0f;
    public float letterSpacing = 0.1f;
    public boolean isText;
    public boolean isImage;
    public boolean initialized;
    public String imagePath;
    public int stickerIndex;
    /** Centre in preview pixels, scale and rotation (degrees, clockwise) of the sticker. */
    public float centerX;
    public float centerY;
    public float scale;
    public float rotation;

    /**
     * Turns and sizes item so that its bottom-right corner follows the finger at (x, y).
     */
    public void rotate(PicItem item, float x, float y) {
        float dX = x - item.origin.x;
        float dY = y - item.origin.y;
        // This is the distance from the centre to a corner at scale 1. A zero-size item keeps its
        // old scale, which avoids a division by zero.
        float halfDiagonal = (float) Math.hypot(item.width / 2, item.height / 2);
        if (halfDiagonal > 0) {
            // Example: a 200x100 item has a half-diagonal of 111.8, so a finger 223.6 px from the
            // centre gives scale 2.
            item.scale = (float) Math.hypot(dX, dY) / halfDiagonal;
        }
        // The finger's angle minus the resting corner's angle: a finger at (+100, +50) from a
        // 200x100 item's centre gives 26.57 - 26.57 = 0 degrees. y grows downward, so larger
        // angles turn clockwise.
        item.rotation = (float) (Math.toDegrees(Math.atan2(dY, dX)) - Math.toDegrees(Math.atan2(item.height, item.width)));
    }

    /** Copies the item's centre, scale and rotation into this handler. */
    public void update(PicItem item) {
        PointF origin = item.origin;
        centerX = origin.x;
        centerY = origin.y;
        scale = item.scale;
        rotation = item.rotation;
    }
}
