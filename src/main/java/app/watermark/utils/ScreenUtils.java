/*
 * Reads the display width in pixels from the system resources, so no Context is needed.
 */
package app.watermark.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
