// Stand-in for ffmpeg4android's LoadJNI (com.netcompss.loader.LoadJNI), whose native ffmpeg is not
// served: it runs the ffmpeg command line it is given with the machine's ffmpeg (/usr/bin/ffmpeg),
// in the work folder, and writes ffmpeg's output to workFolder/vk.log, ending it with the status
// line that j3.v reports ("Transcoding Status: Finished OK", "... Failed" or "... Stopped").
package com.netcompss.loader;

import android.content.Context;
import android.util.Log;

import d.i.a.a_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadJNI {
    public static final String TAG = "ffmpeg4android";
    public static final String LOG_NAME = "vk.log";
    public static final String STATUS_PREFIX = "Transcoding Status: ";
    public static final String STATUS_FINISHED_OK = STATUS_PREFIX + "Finished OK";
    public static final String STATUS_FAILED = STATUS_PREFIX + "Failed";
    public static final String STATUS_STOPPED = STATUS_PREFIX + "Stopped";
    /**
     * ffmpeg runs here as a separate host process, while ffmpeg4android runs it inside the app's
     * process through its native library. fexit therefore ends that process with destroy().
     */
    private static final String FFMPEG = "/usr/bin/ffmpeg";
    /** How much of the log's end the readers look at: ffmpeg's last stats and the status line. */
    private static final int TAIL_BYTES = 8192;

    private Process process;
    private boolean stopped;

    /** The default work folder of the app: its files folder, with a trailing separator. */
    public static String a(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Runs the command (its first word is ffmpeg) in workFolder and waits for its end. ffmpeg's
     * output goes to workFolder/vk.log, which ends with the run's status line.
     *
     * @throws a_2 when the command is not an ffmpeg command line; nothing runs then
     */
    public void b(String[] args, String workFolder, Context context) throws a_2 {
        if (args == null || args.length == 0 || !"ffmpeg".equals(args[0]) || Arrays.asList(args).contains(null)) {
            throw new a_2("Not an ffmpeg command: " + (args == null ? null : Arrays.toString(args)));
        }
        List<String> command = new ArrayList<>();
        command.add(FFMPEG);
        // Never ask about overwriting, and never read the keyboard: there is none.
        command.add("-y");
        command.add("-nostdin");
        command.addAll(Arrays.asList(args).subList(1, args.length));

        File log = new File(workFolder, LOG_NAME);
        String status;
        try {
            try (Writer writer = new FileWriter(log, StandardCharsets.UTF_8, false)) {
                writer.write("ffmpeg command: " + String.join(" ", command) + "\n");
            }
            ProcessBuilder builder = new ProcessBuilder(command)
                    .directory(new File(workFolder))
                    .redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log));
            Process started;
            synchronized (this) {
                if (stopped) {
                    throw new InterruptedException("stopped before start");
                }
                started = process = builder.start();
            }
            int exitCode = started.waitFor();
            synchronized (this) {
                status = stopped ? STATUS_STOPPED : exitCode == 0 ? STATUS_FINISHED_OK : STATUS_FAILED;
            }
            Log.i(TAG, "ffmpeg exited with " + exitCode);
        } catch (InterruptedException e) {
            fexit(workFolder);
            Thread.currentThread().interrupt();
            status = STATUS_STOPPED;
        } catch (IOException e) {
            Log.e(TAG, "Cannot run ffmpeg", e);
            status = STATUS_FAILED;
        }
        try (Writer writer = new FileWriter(log, StandardCharsets.UTF_8, true)) {
            writer.write("\n" + status + "\n");
        } catch (IOException e) {
            Log.e(TAG, "Cannot write " + log, e);
        }
    }

    /** Stops this loader's run in workFolder: ffmpeg is ended and the run's status is Stopped. */
    public void fexit(String workFolder) {
        Process running;
        synchronized (this) {
            stopped = true;
            running = process;
        }
        Log.i(TAG, "Stopping the run in " + workFolder);
        if (running != null) {
            running.destroy();
        }
    }

    /** The end of the log file, or null when it cannot be read. */
    public static String readTail(File log) {
        try (RandomAccessFile file = new RandomAccessFile(log, "r")) {
            long start = Math.max(0, file.length() - TAIL_BYTES);
            byte[] bytes = new byte[(int) (file.length() - start)];
            file.seek(start);
            file.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /** The last status line in the log text, or null when it holds none. */
    public static String findStatus(String logText) {
        String status = null;
        for (String line : logText.split("[\r\n]+")) {
            if (line.startsWith(STATUS_PREFIX)) {
                status = line.trim();
            }
        }
        return status;
    }
}
