/*
 * Holds integer edge coordinates and an offset, which starts at zero.
 */
package app.watermark.ui;

import android.view.View;

import java.lang.ref.WeakReference;

public final class ViewBounds {
    public int left;
    public int right;
    public int top;
    public int bottom;
    public int offset = 0;

    public ViewBounds(View view) {
        new WeakReference<View>(view);
    }
}
