// Stand-in for OpenCV's Android Utils (org.opencv.android, which openpnp's OpenCV does not ship):
// copies pixels between an ARGB_8888 Bitmap and an RGBA Mat, the layout the Android library uses.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Utils {

    /**
     * Fills mat as an 8-bit 4-channel RGBA image of the bitmap's size.
     */
    public static void bitmapToMat(Bitmap bmp, Mat mat) {
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] argb = new int[w * h];
        // getPixels yields unpremultiplied colors, whereas OpenCV's own bitmapToMat by default
        // keeps Android's premultiplied ARGB_8888 bytes.
        bmp.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            rgba[i * 4] = (byte) (c >> 16);
            rgba[i * 4 + 1] = (byte) (c >> 8);
            rgba[i * 4 + 2] = (byte) c;
            rgba[i * 4 + 3] = (byte) (c >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    /**
     * Writes an 8-bit gray, RGB or RGBA mat into a mutable bitmap of the same size.
     */
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        int w = mat.cols(), h = mat.rows(), cn = mat.channels();
        if (mat.depth() != CvType.CV_8U || (cn != 1 && cn != 3 && cn != 4)
                || w != bmp.getWidth() || h != bmp.getHeight()) {
            throw new IllegalArgumentException("Mat " + mat + " does not fit the bitmap");
        }
        byte[] data = new byte[w * h * cn];
        mat.get(0, 0, data);
        int[] argb = new int[w * h];
        for (int i = 0; i < argb.length; i++) {
            int r = data[i * cn] & 0xff;
            int g = cn == 1 ? r : data[i * cn + 1] & 0xff;
            int b = cn == 1 ? r : data[i * cn + 2] & 0xff;
            int a = cn == 4 ? data[i * cn + 3] & 0xff : 0xff;
            argb[i] = a << 24 | r << 16 | g << 8 | b;
        }
        // setPixels premultiplies the colors, while OpenCV's matToBitmap by default stores the mat
        // bytes as already premultiplied.
        bmp.setPixels(argb, 0, w, 0, 0, w, h);
    }
}
