package com.altarel.ai.inpaint;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.example.view.CustomHorizontalProgresNoNum;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the inpaint engine's zip (params: its URL and the folder), shows the progress in the
 * bar and the text, and unpacks it into the folder. The zip itself stays for the listener to
 * delete; what was unpacked of a zip that failed half way is removed again.
 */
public class DownloadZipFile extends AsyncTask<String, Integer, Boolean> {

    public interface DownloadCompletionInterface {
        void onDownloadZipComplete();

        void onDownloadZipFailed();
    }

    public CustomHorizontalProgresNoNum progressBar;
    public TextView tvProgress;
    /** Shown before the percentage. */
    public String title;
    public String outPath;
    public Context context;
    public DownloadCompletionInterface listener;

    public DownloadZipFile(CustomHorizontalProgresNoNum progressBar, TextView tvProgress, String title,
                           String outPath, Context context, DownloadCompletionInterface listener) {
        this.progressBar = progressBar;
        this.tvProgress = tvProgress;
        this.title = title;
        this.outPath = outPath;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File dir = new File(params.length > 1 ? params[1] : outPath);
        File zip = new File(dir, params[0].substring(params[0].lastIndexOf('/') + 1));
        List<String> existing = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                long total = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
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
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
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
    protected void onProgressUpdate(Integer... values) {
        if (progressBar != null) {
            progressBar.setProgress(values[0]);
        }
        if (tvProgress != null) {
            tvProgress.setText(title + values[0] + "%");
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (listener == null) {
            return;
        }
        if (ok) {
            listener.onDownloadZipComplete();
        } else {
            listener.onDownloadZipFailed();
        }
    }
}
