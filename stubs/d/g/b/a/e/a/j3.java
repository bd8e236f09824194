// Stand-in for an obfuscated Play services / ffmpeg4android helper class (d.g.b.a.e.a.j3), with
// only the members the app calls:
// - b: the Task runner (runs a Callable on an Executor, its result completes a Task h);
// - r3: error logging;
// - f, z, v: the ffmpeg4android helpers (prepare the work folder, the licence check, the status
//   line of a run read from its vk.log).
package d.g.b.a.e.a;

import android.content.Context;
import android.util.Log;

import com.netcompss.loader.LoadJNI;

import d.g.b.a.g.h;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class j3 {
    /** The licence check's answer when no licence key is installed. */
    public static final int LICENSE_NOT_FOUND = -1;

    private j3() {
    }

    /** Runs the callable on the executor; its result, or its failure, completes the task. */
    public static <T> h<T> b(Executor executor, final Callable<T> callable) {
        final h<T> task = new h<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    // The exception is handed to h, which drops it, so listeners cannot read it as
                    // they could from a task made by Tasks.call.
                    task.setException(e);
                    return;
                }
                task.setResult(result);
            }
        });
        return task;
    }

    /** Logs an error. */
    public static void r3(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }

    /** Makes the ffmpeg work folder ready: created if missing. */
    public static void f(Context context, String workFolder) {
        File folder = new File(workFolder);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(LoadJNI.TAG, "Cannot create the work folder " + workFolder);
        }
    }

    /**
     * The licence check of the ffmpeg library. This build holds no licence key and makes none, so
     * it reports the library unlicensed.
     */
    public static int z(Context context, String workFolder) {
        return LICENSE_NOT_FOUND;
    }

    /**
     * The status of the last run, as LoadJNI ended its log at vkLogPath: "Transcoding Status:
     * Finished OK", "Transcoding Status: Failed" or "Transcoding Status: Stopped"; "Transcoding
     * Status: Unknown" when the log holds no status line.
     */
    public static String v(String vkLogPath) {
        String log = LoadJNI.readTail(new File(vkLogPath));
        String status = log == null ? null : LoadJNI.findStatus(log);
        return status == null ? LoadJNI.STATUS_PREFIX + "Unknown" : status;
    }
}
