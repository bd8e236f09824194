/*
 * Runs in three steps on AsyncTask: doInBackground saves the zip over HTTP through download, then
 * walks its entries and streams the matching one to disk, with copy doing the byte moving for
 * both. Progress goes from copy through publishProgress to onProgressUpdate on the main thread,
 * and the result reaches the listener in onPostExecute. Two local flags, wrote and found, tell the
 * finally block whether a file was only partly written.
 */
package com.example.download;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.example.view.CustomHorizontalProgresNoNum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the video engine's zip (params: its URL and the folder to unpack into), shows the
 * progress in the bar and the text, and unpacks libvideokit.so into the folder. The zip is removed
 * afterwards, and so is an engine file whose unpacking failed, so no half file stays behind.
 */
public class FFmpegDownloadTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Called from onPostExecute on the main thread; each run calls exactly one of these when a
     * listener is set.
     */
    public interface DownloadListener {
        void onDownloadComplete();

        void onDownloadFailed();
    }

    /**
     * Compared with the last path component of each zip entry and used as the unpacked file's
     * name.
     */
    public static final String LIB_NAME = "libvideokit.so";

    /**
     * Either view may be null; onProgressUpdate skips a missing one.
     */
    public CustomHorizontalProgresNoNum progressBar;
    public TextView tvProgress;
    /** Shown before the percentage. */
    public String title;
    /**
     * Used as the target folder only when no second parameter is passed.
     */
    public String outPath;
    public Context context;
    public DownloadListener listener;

    public FFmpegDownloadTask(CustomHorizontalProgresNoNum progressBar, TextView tvProgress, String title,
                              String outPath, Context context, DownloadListener listener) {
        this.progressBar = progressBar;
        this.tvProgress = tvProgress;
        this.title = title;
        this.outPath = outPath;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        // params[0] is the URL; an optional params[1] overrides outPath as the folder.
        String dir = params.length > 1 ? params[1] : outPath;
        File zip = new File(dir, "libvideokit.zip");
        File lib = new File(dir, LIB_NAME);
        // wrote is set before the copy begins and found only after it finishes, so wrote without
        // found means the copy stopped part way through.
        boolean found = false;
        boolean wrote = false;
        try {
            // A non-200 answer returns false here; the finally block still runs and removes any
            // zip file.
            if (!download(params[0], zip)) {
                return false;
            }
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                ZipEntry entry;
                while ((entry = in.getNextEntry()) != null) {
                    // Directories are skipped, and the entry's folder inside the zip is ignored,
                    // so libvideokit.so matches at any depth; a second match would overwrite the
                    // first.
                    if (!entry.isDirectory() && new File(entry.getName()).getName().equals(LIB_NAME)) {
                        wrote = true;
                        try (OutputStream out = new FileOutputStream(lib)) {
                            // A total of 0 publishes nothing, so the bar keeps the download's last
                            // percentage while the zip is unpacked.
                            copy(in, out, 0);
                        }
                        found = true;
                    }
                }
            }
            // False when no entry matched; wrote is then false too, so only the zip is deleted.
            return found;
        } catch (Exception e) {
            // Any exception, from the network, the disk, a broken zip or a missing URL parameter,
            // ends the run as a failure.
            e.printStackTrace();
            found = false;
            return false;
        } finally {
            // Runs on every path, including the early returns, so the zip never outlives the task.
            zip.delete();
            if (!found && wrote) {
                lib.delete();
            }
        }
    }

    /**
     * Saves the file at url as zip, publishing the percentage done; false when the server does not
     * answer 200.
     */
    protected boolean download(String url, File zip) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Asking for the code sends the request; no body is read when the answer is not 200.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                // getContentLength gives -1 when the server sends no length, and copy then
                // publishes no progress.
                copy(in, out, connection.getContentLength());
            }
            return true;
        } finally {
            // Runs after try-with-resources has closed both streams, including on the early false
            // return.
            connection.disconnect();
        }
    }

    /** Copies in to out, publishing the percentage done when total (in bytes) is known. */
    protected void copy(InputStream in, OutputStream out, long total) throws IOException {
        // Copies 8 KB at a time, so a percentage is published for every chunk and the same value
        // often repeats.
        byte[] buffer = new byte[8192];
        long done = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            done += n;
            if (total > 0) {
                // done is a long, so done * 100 does not overflow on large files; 3,000,000 of
                // 12,000,000 bytes gives 25.
                publishProgress((int) (done * 100 / total));
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Runs on the main thread, so the views can be updated here directly; values[0] runs from
        // 0 to 100.
        if (progressBar != null) {
            progressBar.setProgress(values[0]);
        }
        if (tvProgress != null) {
            // A title of "Downloading " and a value of 25 shows "Downloading 25%".
            tvProgress.setText(title + values[0] + "%");
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (listener == null) {
            return;
        }
        // doInBackground only returns true or false, so unboxing here cannot meet null.
        if (ok) {
            listener.onDownloadComplete();
        } else {
            listener.onDownloadFailed();
        }
    }
}
