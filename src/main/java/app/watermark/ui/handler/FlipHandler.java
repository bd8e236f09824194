package app.watermark.ui.handler;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.watermark.ui.PicItem;

/**
 * The corner handle of a mode 3 sticker: a touch mirrors the sticker left to right.
 */
public class FlipHandler {

    public void flip(PicItem item) {
        Matrix mirror = new Matrix();
        mirror.setScale(-1, 1);
        item.bitmap = Bitmap.createBitmap(item.bitmap, 0, 0, item.bitmap.getWidth(), item.bitmap.getHeight(), mirror, true);
    }
}
