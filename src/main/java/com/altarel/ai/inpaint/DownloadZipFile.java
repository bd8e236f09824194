/*
 * Runs as the parent download task, but unpacks the fetched archive into a folder before it
 * reports. doInBackground downloads the file, records which names the folder already held, and
 * extracts every entry. On any exception it deletes only the top-level names that were not there
 * before. onPostExecute reports to zipListener.
 */
package com.altarel.ai.inpaint;

import android.content.Context;
import android.widget.TextView;

import com.example.download.FFmpegDownloadTask;
import com.example.view.CustomHorizontalProgresNoNum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the inpaint engine's zip (params: its URL and the folder) as FFmpegDownloadTask does,
 * with the same progress, and unpacks all of it into the folder. The zip itself stays for the
 * listener to delete; what was unpacked of a zip that failed half way is removed again.
 */
public class DownloadZipFile extends FFmpegDownloadTask {

    public interface DownloadCompletionInterface {
        void onDownloadZipComplete();

        void onDownloadZipFailed();
    }

    public DownloadCompletionInterface zipListener;

    public DownloadZipFile(CustomHorizontalProgresNoNum progressBar, TextView tvProgress, String title,
                           String outPath, Context context, DownloadCompletionInterface listener) {
        // The parent gets a null listener; results go out only through zipListener in
        // onPostExecute.
        super(progressBar, tvProgress, title, outPath, context, null);
        this.zipListener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File dir = new File(params.length > 1 ? params[1] : outPath);
        // The zip is named after the URL's last path segment: ".../engine.zip" becomes
        // dir/engine.zip.
        File zip = new File(dir, params[0].substring(params[0].lastIndexOf('/') + 1));
        List<String> existing = null;
        try {
            // A failed download returns before the snapshot is taken, so existing stays null and
            // no cleanup runs.
            if (!download(params[0], zip)) {
                return false;
            }
            // The snapshot is taken after the download, so the zip's own name is in it and cleanup
            // never deletes the zip; dir.list() gives null when dir is missing.
            String[] before = dir.list();
            existing = before == null ? new ArrayList<String>() : Arrays.asList(before);
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    File file = new File(dir, entry.getName());
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    file.getParentFile().mkdirs();
                    // Each entry's output stream is closed per file, while the ZipInputStream
                    // stays open for the next entry.
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(in, out, 0);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (existing != null) {
                for (File file : dir.listFiles()) {
                    if (!existing.contains(file.getName())) {
                        deleteAll(file);
                    }
                }
            }
            return false;
        }
    }

    /**
     * Works depth-first, so a directory is emptied before its own delete; listFiles() is null for
     * a plain file, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        // Without a listener the result is dropped; super.onPostExecute is not called.
        if (zipListener == null) {
            return;
        }
        if (ok) {
            zipListener.onDownloadZipComplete();
        } else {
            zipListener.onDownloadZipFailed();
        }
    }
}
