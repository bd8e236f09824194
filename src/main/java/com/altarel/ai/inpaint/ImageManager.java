/*
 * Static helpers for the image-editing flow: launching the gallery picker or camera with request
 * codes the caller matches in its activity result, decoding bitmaps from a file path or the app's
 * assets, turning a photo upright from its EXIF orientation, and shrinking a bitmap so neither
 * side exceeds 1548 pixels. checkBitmapSize ties the sizing helpers together: getResizedDim
 * computes the target size and getResizedBitmap scales to it, consuming the source bitmap. Helpers
 * that fail log the stack trace and return null or, for rotation, the unchanged input.
 */
package com.altarel.ai.inpaint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public class ImageManager {

    public static final String TAG = "ImageManager";

    /**
     * Request codes passed to startActivityForResult; the calling activity compares the returned
     * code with these to tell a picked image from a camera capture.
     */
    public static final int LOAD_REQUEST_CODE = 1;
    public static final int CAMERA_REQUEST_CODE = 2;

    /**
     * Returns a new filtered bitmap turned by the given angle and leaves the source alone, so the
     * caller still owns it. For 90 or 270 degrees the result's width and height swap.
     */
    public static Bitmap rotateImage(Bitmap originImage, float rotateDegree) {
        // Create new matrix with given rotation angle
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);

        return Bitmap.createBitmap(originImage, 0, 0,
                                   originImage.getWidth(), originImage.getHeight(),
                                   matrix, true);
    }

    /**
     * Scales to exactly width by height with a separate factor per axis, so a target off the
     * original aspect ratio stretches the image. On success the original is recycled and must not
     * be drawn again; on any exception null is returned.
     */
    public static Bitmap getResizedBitmap(Bitmap originImage, int width, int height) {
        try {
            int oldWidth = originImage.getWidth();
            int oldHeight = originImage.getHeight();
            float scaleWidth = (float) width / oldWidth;
            float scaleHeight = (float) height / oldHeight;

            // CREATE A MATRIX FOR THE MANIPULATION
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);

            // "RECREATE" THE NEW BITMAP
            Bitmap resizeBitmap = Bitmap.createBitmap(originImage, 0, 0, oldWidth, oldHeight, matrix, false);
            originImage.recycle();

            return resizeBitmap;
        }
        catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * Returns {width, height} with the longer side set to 1548 and the other scaled by the same
     * ratio. For example, 4000 x 3000 gives 1548 x 1161 (3000 * 1548 / 4000, truncated).
     * Multiplying before dividing keeps integer precision, and a square image takes the first
     * branch. Smaller images would be enlarged, so checkBitmapSize calls this only for larger
     * ones.
     */
    public static int[] getResizedDim(Bitmap originImage) {
        int[] res = {0, 0};

        int oldWidth = originImage.getWidth();
        int oldHeight = originImage.getHeight();

        // The longer side is scaled to 1548 pixels, keeping the aspect ratio
        int width = 1548;
        int height = 1548;

        if (oldWidth >= oldHeight) {
            height = originImage.getHeight() * width / originImage.getWidth();
        }
        else {
            width = originImage.getWidth() * height / originImage.getHeight();
        }

        Log.e(TAG, "RESIZED with : " + width + " height : " + height);

        res[0] = width;
        res[1] = height;

        return res;
    }

    public static void LaunchDirectorySearch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent i = new Intent();
        i.setAction(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        activity.startActivityForResult(i, LOAD_REQUEST_CODE);
    }

    public static void LaunchCamera(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                StrictMode.class.getMethod("disableDeathOnFileUriExposure").invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photo = new File(Constant.CAMERA_TMP_IMAGE_PATH);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
    }

    /**
     * Returns the same bitmap when both sides are at most 1548, so 1548 x 1000 stays as is.
     * Otherwise it returns a scaled copy with the original recycled, or null if scaling failed.
     */
    public static Bitmap checkBitmapSize(Bitmap bitmap) {
        if (bitmap.getWidth() > 1548 || bitmap.getHeight() > 1548) {
            int[] resized = getResizedDim(bitmap);
            bitmap = getResizedBitmap(bitmap, resized[0], resized[1]);
        }

        return bitmap;
    }

    /**
     * Reads the EXIF orientation tag from the file on disk and rotates the already decoded bitmap
     * to match. Only the three pure rotations are handled, so mirrored orientations, a missing tag
     * or any read error return the input as is. When a rotation happens, the input bitmap is not
     * recycled.
     */
    public static Bitmap fixRotatedImage(String currentFile, Bitmap input) {
        try {
            ExifInterface exif = new ExifInterface(currentFile);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            if(orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                input = rotateImage(input, 90);
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                input = rotateImage(input, 180);
            } else if(orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                input = rotateImage(input, 270);
            }
        }
        catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }

        return input;
    }

    /**
     * Decodes the file at full size. BitmapFactory returns null for a missing or undecodable file,
     * and null is also returned if decoding throws.
     */
    public static Bitmap getBitmapFromSDCard(String filePath) {
        try {
            return BitmapFactory.decodeFile(filePath);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * The try-with-resources block closes the asset stream after decoding; a missing asset yields
     * null.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        try (InputStream is = context.getAssets().open(filePath)) {
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            Log.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }
}
