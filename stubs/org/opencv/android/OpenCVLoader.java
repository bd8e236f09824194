// Stand-in for OpenCV's Android loader (org.opencv.android, which openpnp's OpenCV does not ship):
// loads openpnp's bundled desktop natives through nu.pattern.OpenCV instead of the Android library.
package org.opencv.android;

import nu.pattern.OpenCV;

public class OpenCVLoader {

    /**
     * Loads the native library once and tells whether it is there.
     */
    public static synchronized boolean initDebug() {
        try {
            OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
