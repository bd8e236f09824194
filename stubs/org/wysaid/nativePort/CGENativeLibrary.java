// Stand-in for the native port of the wysaid GPU image library (a renderer, not rebuilt here):
// only the image-loading callback slot the app sets.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * Lacks the real library's native filter methods.
 */
public class CGENativeLibrary {

    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    /**
     * The callback the renderer asks for named images; null when none is set.
     */
    public static LoadImageCallback a;
}
