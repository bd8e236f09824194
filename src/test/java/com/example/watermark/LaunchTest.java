/*
 * Tests the launch path: SplashActivity's timed hand-off to Home, online and offline,
 * HomeActivity's download and unpacking of the engine libraries, the click counter that routes
 * some opens through the custom ad dialog, and the exit screen. Each test points both download
 * base URLs at a local DownloadServer serving the cache folder "served", so zip files written
 * there are what Home fetches. The download runs on a real thread while the main looper is paused,
 * which is why await sleeps between idles. AdConfig statics select the ad path and are set per
 * test.
 */
package com.example.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import com.altarel.ai.inpaint.Helper;
import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.ads.AdConfig;
import com.example.stubs.DownloadServer;
import com.example.utils.AppPrefs2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Launch, the engine download from the download-server stand-in, the ad gate and leaving. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final DownloadServer server = new DownloadServer();
    private File served;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        served = new File(app.getCacheDir(), "served");
        served.mkdirs();
        // The same URL goes to Helper and AppPrefs2, so both engine downloads reach this server.
        String url = server.start(served);
        Helper.base_url = url;
        AppPrefs2.baseUrl = url;
        // The counter is static, so a leftover count would shift which tap the ad gate catches.
        AdConfig.clickCount = 0;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs everything that falls due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the background download has led to the condition. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about 10 s of real time, since the download thread runs on
        // the wall clock; each idle lets its posted callbacks update the screen.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Failing here means the condition never held within the rounds.
        assertTrue(done.getAsBoolean());
    }

    private static void zip(File file, String entry) throws Exception {
        // Parent folders are made so nested server paths such as ffmpeg/arm64-v8a exist.
        file.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            // One entry of 4096 zero bytes, so an unpacked library is non-empty.
            out.write(new byte[4096]);
        }
    }

    private void engineFilesPresent() throws Exception {
        // With the library file, both ABI folders and the storage permissions in place, the taps
        // in these tests lead straight to their screens.
        new File(app.getFilesDir(), "libvideokit.so").createNewFile();
        new File(Helper.getFolder(app), "armeabi-v7a").mkdirs();
        new File(Helper.getFolder(app), "arm64-v8a").mkdirs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Closes the custom ad dialog the activity shows, through its close view. */
    private static void closeCustomAd(FullCustomAdsDailog dialog) {
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());
        // Not cancelable, so the close view is the only way out, and closing it is what lets the
        // delayed screen start.
        assertFalse(dialog.isCancelable());
        dialog.getDialog().findViewById(R.id.mIVClose).performClick();
        // Runs what the close posted, such as the next activity start.
        idle(0);
    }

    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started, so tests can assert that a step is still held.
        return intent == null ? null : shadowOf(intent).getIntentClass();
    }

    @Test
    public void splashOnlineReachesHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 3 s the splash has started nothing yet.
        idle(3000);
        assertNull(next(splash));
        idle(2000);
        // With full ads off, the custom dialog stands between the splash and Home and must be
        // closed.
        if (!AdConfig.fullAdsEnabled) {
            closeCustomAd(splash.fullCustomAdsDailog);
        }
        assertEquals(HomeActivity.class, next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashOfflineShowsDialogAndRetries() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // No active network makes the splash offline; the original info is kept to restore later.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(5000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(next(splash));

        // A retry while still offline shows the dialog again.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Back online, the next retry proceeds to Home.
        shadowOf(cm).setActiveNetworkInfo(online);
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        idle(2000);
        if (!AdConfig.fullAdsEnabled) {
            closeCustomAd(splash.fullCustomAdsDailog);
        }
        assertEquals(HomeActivity.class, next(splash));
    }

    @Test
    public void customAdDueInTheBackgroundShowsOnReturn() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        // Switched off after creation, so the ad that falls due uses the custom dialog.
        AdConfig.fullAdsEnabled = false;
        controller.pause().stop();
        // Five seconds pass while the splash is stopped; the dialog must wait for the return, not
        // show in the background.
        idle(5000);
        controller.start().resume();
        idle(0);
        closeCustomAd(controller.get().fullCustomAdsDailog);
        assertEquals(HomeActivity.class, next(controller.get()));
    }

    @Test
    public void homeDownloadsAndUnpacksTheEngine() throws Exception {
        for (String abi : new String[]{"armeabi-v7a", "arm64-v8a"}) {
            // Each ABI gets the video library archive under ffmpeg/<abi>/ and an inpaint archive
            // <abi>.zip whose entry sits in an <abi> folder.
            zip(new File(served, "ffmpeg/" + abi + "/libvideokit.zip"), "libvideokit.so");
            zip(new File(served, abi + ".zip"), abi + "/libinpaint.so");
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Done when the progress view is hidden and isFile reports the libraries present.
        await(() -> home.mRelProgress.getVisibility() == View.GONE && home.isFile());

        assertTrue(ShadowDialog.getShownDialogs().contains(home.alertDialog));
        assertFalse(home.alertDialog.isShowing());
        assertEquals(100, home.progressBar.getProgress());
        assertEquals("100%", home.tv_progress.getText().toString());
        assertEquals(100, home.progress.getProgress());
        assertTrue(new File(app.getFilesDir(), "libvideokit.so").length() > 0);
        assertTrue(new File(Helper.sofile_url, "libinpaint.so").exists());
        // deletefilename names the downloaded archive, which must be deleted once unpacked.
        assertFalse(new File(Helper.getFolder(app), home.deletefilename).exists());
    }

    @Test
    public void anUnlistedAbiStillGetsTheEngine() throws Exception {
        zip(new File(served, "ffmpeg/arm64-v8a/libvideokit.zip"), "libvideokit.so");
        zip(new File(served, "arm64-v8a.zip"), "arm64-v8a/libinpaint.so");
        String abi = Build.CPU_ABI;
        // An ABI the server has no folder for, so the fallback download path is exercised; the
        // real value is restored in finally so later tests see it.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "riscv64");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            await(() -> home.mRelProgress.getVisibility() == View.GONE && home.isFile());
            assertTrue(new File(app.getFilesDir(), "libvideokit.so").length() > 0);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", abi);
        }
    }

    @Test
    public void failedDownloadsKeepTheGateClosed() throws Exception {
        // Nothing is served, so the downloads fail.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().contains(home.alertDialog));
        await(() -> !home.alertDialog.isShowing());
        assertFalse(new File(app.getFilesDir(), "libvideokit.so").exists());
        assertFalse(new File(app.getFilesDir(), "libvideokit.zip").exists());
        // With the engine missing, the tap starts nothing and shows the download dialog again.
        home.mMCVAdd.performClick();
        assertNull(next(home));
        assertTrue(home.alertDialog.isShowing());
        await(() -> !home.alertDialog.isShowing());

        // The video engine is there, the inpaint engine's server is down.
        new File(app.getFilesDir(), "libvideokit.so").createNewFile();
        server.stop();
        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await(() -> second.deletefilename != null && second.mRelProgress.getVisibility() == View.GONE);
        assertFalse(second.isFile());
        // Even after a failed download the archive named by deletefilename is not left behind.
        assertFalse(new File(Helper.getFolder(app), second.deletefilename).exists());
    }

    @Test
    public void adCounterSendsTheNthOpenThroughTheCustomDialog() throws Exception {
        engineFilesPresent();
        AdConfig.fullAdsEnabled = false;
        // With a limit of 2, the first two opens go straight through and the third is routed
        // through the ad.
        AdConfig.clickLimit = 2;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (int i = 0; i < 2; i++) {
            home.mMCVAdd.performClick();
            idle(0);
            assertEquals(GalleryActivity.class, next(home));
        }
        home.mMCVRemove.performClick();
        idle(0);
        assertNull(next(home));
        // The counter restarts once the ad is due.
        assertEquals(0, AdConfig.clickCount);
        closeCustomAd(home.fullCustomAdsDailog);
        assertEquals(GalleryActivity.class, next(home));
        // The held open still carries the remove mode into the gallery.
        assertEquals(2, home.mType);

        home.mMCVCreation.performClick();
        idle(0);
        assertEquals(com.altarel.ai.inpaint.MycreationActivity.class, next(home));
    }

    @Test
    public void backReachesTheExitScreen() throws Exception {
        engineFilesPresent();
        // With full ads on, back goes straight to the exit screen.
        AdConfig.fullAdsEnabled = true;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        idle(0);
        assertEquals(CustomAdsActivity.class, next(home));
        assertTrue(home.isFinishing());

        AdConfig.fullAdsEnabled = false;
        // With full ads off, the custom dialog comes first.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        again.onBackPressed();
        idle(0);
        closeCustomAd(again.fullCustomAdsDailog);
        assertEquals(CustomAdsActivity.class, next(again));

        CustomAdsActivity exit = Robolectric.buildActivity(CustomAdsActivity.class).setup().get();
        // Cancel on the exit screen returns to Home and closes the exit screen.
        exit.findViewById(R.id.mBtnCancel).performClick();
        assertEquals(HomeActivity.class, next(exit));
        assertTrue(exit.isFinishing());
    }
}
