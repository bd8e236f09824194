package app.watermark.ui.handler;

import app.watermark.ui.PicItem;

/**
 * The corner handle of a mode 0 sticker: dragging it moves the sticker with the finger.
 */
public class DragHandler {
    public float lastX;
    public float lastY;

    public void start(float x, float y) {
        lastX = x;
        lastY = y;
    }

    public void drag(PicItem item, float x, float y) {
        item.origin.x += x - lastX;
        item.origin.y += y - lastY;
        lastX = x;
        lastY = y;
    }
}
