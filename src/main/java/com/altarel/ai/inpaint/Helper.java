/*
 * Static helpers for the inpaint engine: a network check, an engine folder in internal storage,
 * and saving a bitmap as a PNG that the gallery can find.
 */
package com.altarel.ai.inpaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.utils.AppPrefs2;
import com.example.watermark.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The inpaint engine's download location and folder, the network check, and saving a result image.
 */
public class Helper {
    /**
     * The server the engine zips come from, from the setting watermark.baseUrl; null when it is
     * unset, and SplashActivity then sets its own.
     */
    public static String base_url = System.getProperty("watermark.baseUrl");
    /** The unpacked engine folder of this device's ABI, set by HomeActivity. */
    public static String sofile_url;

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Returns false when the service is missing or no network is active; a connection does not
        // prove the internet is reachable.
        return info != null && info.isConnected();
    }

    /** The engine folder in the app's files dir, created when missing. */
    public static File getFolder(Context context) {
        File folder = new File(context.getFilesDir(), "inpaint");
        // mkdirs does nothing when the folder already exists, so later calls only rebuild the
        // File.
        folder.mkdirs();
        return folder;
    }

    /** Saves the image as PNG into the remove folder, lets the media scanner know, and gives its path. */
    public static String saveBitmap(Bitmap bitmap, Context context) {
        // The name comes from the current millisecond, so two saves in the same millisecond write
        // to the same file.
        File file = new File(AppPrefs2.getFolder(context, context.getString(R.string.remove_folder)),
                "Image" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error no path is returned and the media scanner is not told.
            return null;
        }
        // The scan runs asynchronously, so the path is returned before the gallery indexes the
        // file.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return file.getAbsolutePath();
    }
}
