/*
 * Robolectric runs the app on one main looper with a paused clock, so the loop advances that clock
 * by hand in half-second steps and sleeps briefly in real time so that work on other threads, such
 * as downloads from the loopback server, can finish. Each activity that the current screen starts
 * is built with its own intent. The last screen is drawn with native graphics, so the PNG holds
 * real pixels. The server is stopped even when a step throws, so its port does not stay open.
 */
package com.example.watermark;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.stubs.DownloadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the app as the README says (not a test of its own: run with -Dtest=StartApp): the
 * download-server stand-in serves engine files made here, the setting watermark.baseUrl points the
 * app at it, SplashActivity runs on its own timers, every screen it opens is started in turn until
 * the app rests, and the screen reached is written as PNG to -Dscreen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        File served = Files.createTempDirectory("served").toFile();
        // Each archive holds one entry of 1024 zero bytes, placed relative to the served folder,
        // so this one is fetched as <base>ffmpeg/armeabi-v7a/libvideokit.zip.
        zip(new File(served, "ffmpeg/armeabi-v7a/libvideokit.zip"), "libvideokit.so");
        zip(new File(served, "ffmpeg/arm64-v8a/libvideokit.zip"), "libvideokit.so");
        zip(new File(served, "armeabi-v7a.zip"), "armeabi-v7a/libinpaint.so");
        zip(new File(served, "arm64-v8a.zip"), "arm64-v8a/libinpaint.so");
        DownloadServer server = new DownloadServer();
        // This is set before any activity is built, so the app sees the server's free port from
        // its first request.
        System.setProperty("watermark.baseUrl", server.start(served));
        // The user allows storage when Home asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // quiet counts steps in a row in which nothing was started: 40 steps of 500 ms means
            // 20 s of simulated time at rest, and any new activity resets it to 0.
            for (int quiet = 0; quiet < 40; ) {
                // This runs every main-looper task due within the next 500 ms of simulated time,
                // which is how SplashActivity's delayed timers fire.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                // Background threads are not driven by the paused looper, so they need real time
                // to progress.
                Thread.sleep(50);
                // getNextStartedActivity removes the intent it returns, so each started screen is
                // built only once. Only the current activity's starts are checked.
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next != null) {
                    Class<? extends Activity> type = shadowOf(next).getIntentClass().asSubclass(Activity.class);
                    // The intent is passed on so that the new screen receives its extras.
                    activity = Robolectric.buildActivity(type, next).setup().get();
                    quiet = 0;
                } else {
                    quiet++;
                }
            }
            View root = activity.getWindow().getDecorView();
            // The size comes from the layout done by setup(). A zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(System.getProperty("screen", "target/screen.png")).getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // compress returns false when the PNG cannot be encoded, so the run fails instead
                // of reporting a bad file.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            System.out.println("Screen reached: " + activity.getClass().getSimpleName() + ", written to " + png
                    + "; engine file downloaded: " + new File(activity.getFilesDir(), "libvideokit.so").exists());
        } finally {
            server.stop();
        }
    }

    private static void zip(File file, String entry) throws Exception {
        // This creates the ffmpeg/<abi> folders. For top-level archives, the served folder already
        // exists.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(new byte[1024]);
        }
    }
}
