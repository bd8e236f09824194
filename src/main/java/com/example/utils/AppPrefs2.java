/*
 * Holds static fields that screens read and write in turn, so a value set by one screen is what
 * the next one finds until something overwrites it or reset clears it. The helpers use no state of
 * their own, except showLoading and hideLoading, which share the single static loading dialog.
 * getFolder is the common base for every saved file: prepareWorkspace, saveBitmap and the
 * creations tests all go through it, so they agree on where output lives.
 */
package com.example.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.example.watermark.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The app's shared state between screens (the chosen video, the saved image) and its small
 * helpers for folders, sizes, times and colours.
 */
public class AppPrefs2 {
    public static final String EXTRA_IMAGE_URI = "image_uri";
    /** The download server of the engine files; the setting watermark.baseUrl points it elsewhere. */
    public static String baseUrl = System.getProperty("watermark.baseUrl", "http://files.example/");
    /** The video the editors open and the result screen plays. */
    public static String videoPath;
    /**
     * Cleared by reset together with tempBitmap.
     */
    public static String pendingPath;
    /** The image the result screen shows when no video is set. */
    public static String imagePath;
    public static Bitmap tempBitmap;
    public static int brushColor = -1;
    /**
     * At most one dialog at a time: showLoading always hides the previous one before making a new
     * one.
     */
    private static ProgressDialog loading;

    /** The palette that ColorAdapter shows, in its order. */
    private static final String[] COLORS = {"#000000", "#88F7E2", "#44D492", "#F5EB67",
            "#FFA15C", "#FA233E", "#F263CC", "#049DBF", "#05F2DB", "#05C7F2",
            "#FF0076", "#FFCC0D", "#FF7326", "#FF194D", "#BF2669", "#702A8C",
            "#E67E25", "#E74C3B", "#23B99A", "#F5EFE0", "#DE264C", "#00B8A3",
            "#FF9607", "#263248", "#63A69F", "#F2E1AC", "#F2594B", "#CD2C24",
            "#FF5050", "#FF9840"};

    public static String[] getColors() {
        // Returns a copy, so a caller that changes the array cannot change the palette other
        // callers get.
        return COLORS.clone();
    }

    public static void saveBrushColor(int color) {
        brushColor = color;
    }

    /** Creates the folders the editors save their results into. */
    public static void prepareWorkspace(Context context) {
        // The folder names come from string resources, the same ones the tests use to find the
        // saved files.
        getFolder(context, context.getString(R.string.save_folder));
        getFolder(context, context.getString(R.string.remove_folder));
    }

    /**
     * Leaves videoPath, imagePath and brushColor as they are.
     */
    public static void reset() {
        pendingPath = null;
        tempBitmap = null;
    }

    /** A folder of the app's own, by name, created when missing. */
    public static File getFolder(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is not available; the app's
        // internal files folder is used then.
        File root = context.getExternalFilesDir(null);
        File folder = new File(root != null ? root : context.getFilesDir(), name);
        // The result of mkdirs is not checked, since it is also false when the folder already
        // exists; the File is returned either way.
        folder.mkdirs();
        return folder;
    }

    /** The file path behind a picked Uri. */
    public static String getPath(Context context, Uri uri) {
        // Only content Uris are looked up through the resolver's DATA column; file Uris, an empty
        // cursor and a failed query all fall back to uri.getPath().
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri.getPath();
    }

    /** m:ss, or h:mm:ss from an hour on. */
    public static String formatTime(long millis) {
        // Minutes are zero-padded to two digits below an hour: 65,000 ms gives "01:05", and
        // 3,725,000 ms (3725 s) gives "1:02:05".
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int dpToPx(Context context, float dp) {
        // Rounded rather than truncated: 10 dp at density 2.75 is 27.5 and gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String toHexColor(int color) {
        // Alpha is kept, giving eight hex digits: 0xFF112233 becomes "#FF112233".
        return String.format("#%08X", color);
    }

    /** The view as it is drawn now, at its measured size. */
    public static Bitmap viewToBitmap(View view) {
        // A view that has not been laid out yet is measured unconstrained and laid out at that
        // size, so it still draws at its wanted size.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // At least 1 x 1, because Bitmap.createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Saves a sticker image as PNG into TempSticker and gives its path. */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        // The nanoTime suffix keeps saves from overwriting each other.
        File file = new File(getFolder(context, "TempSticker"), "sticker_" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Null on a write failure, so callers must check the result before using the path.
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void showLoading(Activity activity) {
        hideLoading();
        // Indeterminate and not cancelable by the user, so only hideLoading closes it.
        loading = ProgressDialog.show(activity, null, "Please wait...", true, false);
    }

    public static void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next showLoading starts fresh.
        loading = null;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
