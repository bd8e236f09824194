package app.watermark.ui.handler;

import app.watermark.ui.PicItem;

/**
 * The corner handle of a mode 2 sticker: dragging it sizes the sticker about its centre.
 */
public class ScaleHandler {

    /** Sizes item so that its corner lies as far from the centre as the finger at (x, y). */
    public void scale(PicItem item, float x, float y) {
        float halfDiagonal = (float) Math.hypot(item.width / 2, item.height / 2);
        if (halfDiagonal > 0) {
            item.scale = (float) Math.hypot(x - item.origin.x, y - item.origin.y) / halfDiagonal;
        }
    }
}
