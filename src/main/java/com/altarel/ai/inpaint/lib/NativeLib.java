/*
 * Runs OpenCV's Telea inpainting on an image and a mask held in native Mats that the caller owns,
 * and writes the result back into the image.
 */
package com.altarel.ai.inpaint.lib;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.opencv.photo.Photo;

/**
 * Object removal on OpenCV Mats handed over by their native addresses.
 */
public class NativeLib {

    /**
     * Radius in pixels of the neighbourhood each filled pixel is taken from.
     */
    public static final double INPAINT_RADIUS = 5;

    /**
     * Fills the pixels of the RGBA image at imageAddr that the RGBA mask at maskAddr marks (any
     * non-black pixel) from their surroundings; the rest of the image is left as it is. The result
     * is written back into the image Mat.
     */
    public static void startInpaint(long imageAddr, long maskAddr) {
        // Wrapping the addresses shares the caller's Mats; only the three temporaries below are
        // released here.
        Mat image = new BorrowedMat(imageAddr);
        Mat mask = new BorrowedMat(maskAddr);
        Mat rgb = new Mat();
        Mat gray = new Mat();
        Mat result = new Mat();
        try {
            // Photo.inpaint takes a 3-channel 8-bit image, so alpha is dropped here and added back
            // as opaque at the end.
            Imgproc.cvtColor(image, rgb, Imgproc.COLOR_RGBA2RGB);
            Imgproc.cvtColor(mask, gray, Imgproc.COLOR_RGBA2GRAY);
            // Threshold 0 turns every gray value above 0 into 255, so any non-black mask pixel
            // marks a hole; the mask must be the same size as the image.
            Imgproc.threshold(gray, gray, 0, 255, Imgproc.THRESH_BINARY);
            if (Core.countNonZero(gray) == 0) {
                // An empty mask leaves the image untouched and skips the inpaint.
                return;
            }
            Photo.inpaint(rgb, gray, result, INPAINT_RADIUS, Photo.INPAINT_TELEA);
            Imgproc.cvtColor(result, image, Imgproc.COLOR_RGB2RGBA);
        } finally {
            rgb.release();
            gray.release();
            result.release();
        }
    }

    /**
     * A Mat over a native object the caller owns: it does not free it when collected.
     */
    private static class BorrowedMat extends Mat {
        BorrowedMat(long addr) {
            super(addr);
        }

        /**
         * The empty finalize keeps garbage collection from freeing the caller's native Mat.
         */
        @Override
        protected void finalize() {
        }
    }
}
