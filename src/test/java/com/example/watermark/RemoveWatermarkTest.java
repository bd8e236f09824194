/*
 * Tests the remove-watermark screen end to end: playback and seeking, moving the crop rectangle
 * over a bright box, saving through delogo and checking the real output with ffmpeg, then the
 * result screen's play, share and home actions. Media shadows cannot decode, so probe reads each
 * file's facts with ffprobe and tell hands them to the retriever, player and extractor shadows
 * before open builds the screen on that path. open also fires the SurfaceView callbacks
 * Robolectric would never fire. Saving runs off the main thread, so waitForFinish idles on real
 * time until the screen finishes; AppPrefs2.videoPath carries the input in and the output path
 * out.
 */
package com.example.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.example.ads.AdConfig;
import com.example.cropper.CropImageView;
import com.example.utils.AppPrefs2;
import com.example.view.videotimeline.CutVideoFramesBlackgroundView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.video.decode.FrameExtractor;

/**
 * The remove screen plays the clip, the rectangle is dragged over a bright box, Save runs
 * delogo through the ffmpeg stand-in and SaveVideoActivity plays, shares and leaves the result.
 * Robolectric has no decoder, so the player, retriever and extractor shadows are told each file's
 * real facts (ffprobe).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemoveWatermarkTest {
    /**
     * Size of the made clip; frame and mean index grey bytes as y * W + x, so these must match
     * what ffmpeg writes.
     */
    private static final int W = 480, H = 360;
    private static File clip, bad;

    /** A 2 s clip, dark grey with a white 72x48 box near its corner, and a file that is no video. */
    @BeforeClass
    public static void makeMedia() throws Exception {
        File dir = Files.createTempDirectory("remove-media").toFile();
        clip = new File(dir, "clip.mp4");
        // Dark grey with a filled white box at x 12 to 84 and y 12 to 60, 10 frames per second for
        // 2 s.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=0x202020:s=" + W + "x" + H + ":d=2:r=10,drawbox=x=12:y=12:w=72:h=48:c=white:t=fill",
                "-pix_fmt", "yuv420p", clip.getPath());
        bad = new File(dir, "bad.mp4");
        Files.write(bad.toPath(), "not a video".getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] run(String... command) throws Exception {
        // Standard output is kept apart because frame reads raw pixels from it; standard error
        // only feeds the failure message.
        Process process = new ProcessBuilder(command).redirectErrorStream(false).start();
        byte[] out;
        try (InputStream in = process.getInputStream()) {
            // Standard output is drained first, so a process writing a whole raw frame is not
            // stalled on its pipe.
            out = readAll(in);
        }
        String err = new String(readAll(process.getErrorStream()), StandardCharsets.UTF_8);
        assertEquals(err, 0, process.waitFor());
        return out;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[65536];
        // Ends at end of stream, where read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** ffprobe's width, height, rotation, duration (ms) and frame rate of the video. */
    private static Map<String, String> probe(File video) throws Exception {
        // default=nw=1 prints bare key=value lines, which the loop below splits.
        String text = new String(run("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height,r_frame_rate:stream_side_data=rotation:format=duration",
                "-of", "default=nw=1", video.getPath()), StandardCharsets.UTF_8);
        Map<String, String> facts = new HashMap<>();
        // A clip with no rotation side data prints no rotation line, so 0 is the default.
        facts.put("rotation", "0");
        for (String line : text.split("\n")) {
            // The split limit of 2 keeps any later '=' inside the value.
            String[] kv = line.trim().split("=", 2);
            if (kv.length == 2) {
                facts.put(kv[0], kv[1]);
            }
        }
        // Seconds become rounded milliseconds, so "2.000000" gives "2000".
        facts.put("duration", "" + Math.round(Double.parseDouble(facts.get("duration")) * 1000));
        String[] rate = facts.get("r_frame_rate").split("/");
        // The rate fraction is divided as integers, so "10/1" gives 10; a fractional rate would be
        // truncated.
        facts.put("r_frame_rate", "" + Integer.parseInt(rate[0]) / Integer.parseInt(rate[1]));
        return facts;
    }

    /** Tells the media shadows the facts of the video at path, as a device would read them. */
    private static void tell(String path, Map<String, String> facts) {
        int width = Integer.parseInt(facts.get("width"));
        int height = Integer.parseInt(facts.get("height"));
        int ms = Integer.parseInt(facts.get("duration"));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        // The ffprobe angle is turned around: 0 stays 0, 90 becomes 270 and -90 becomes (360 + 90)
        // % 360 = 90.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION,
                "" + ((360 - Integer.parseInt(facts.get("rotation"))) % 360));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A blank frame of the video's size is registered at times 1 and -1, so a frame lookup at
        // either time finds one.
        ShadowMediaMetadataRetriever.addFrame(path, 1L, frame);
        ShadowMediaMetadataRetriever.addFrame(path, -1L, frame);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Integer.parseInt(facts.get("r_frame_rate")));
        // The extractor gets a track with no sample data; only its size and frame rate are read
        // from it.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[0]);
    }

    /** The grey value of every pixel of frame 5. */
    private static byte[] frame(File video) throws Exception {
        // select=eq(n,5) keeps the sixth frame (n counts from 0), written as one grey byte per
        // pixel.
        byte[] gray = run("ffmpeg", "-v", "error", "-i", video.getPath(), "-vf", "select=eq(n\\,5)",
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "gray", "-");
        // Holds for turned clips too, since 360x480 has as many pixels as 480x360.
        assertEquals(W * H, gray.length);
        return gray;
    }

    private static double mean(byte[] gray, int x0, int y0, int x1, int y1) {
        double sum = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                // Masking with 0xff reads each byte as 0 to 255 instead of a signed value.
                sum += gray[y * W + x] & 0xff;
            }
        }
        // Average over the half-open area, so (20, 18, 76, 54) averages 56 x 36 pixels.
        return sum / ((x1 - x0) * (y1 - y0));
    }

    private static double meanDiff(byte[] a, byte[] b, int x0, int y0, int x1, int y1) {
        double sum = 0;
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                sum += Math.abs((a[y * W + x] & 0xff) - (b[y * W + x] & 0xff));
            }
        }
        return sum / ((x1 - x0) * (y1 - y0));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the screen finishes, or a minute passes. */
    private static void waitForFinish(RemoveWaterMarkActivity activity) throws Exception {
        // Saving runs on another thread on the wall clock, so this waits in real time and idles to
        // deliver its callbacks.
        long end = System.currentTimeMillis() + 60000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        assertTrue("the screen finishes", activity.isFinishing());
    }

    /** Starts what the SurfaceView's holder would start once its surface exists. */
    private static void surfaceCreated(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // Robolectric never creates the surface itself, so the registered callbacks are called by
        // hand with the view's holder.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        idle();
    }

    /** A tap, then the looper runs what it posted (the click debounce among it). */
    private static void tap(View view) {
        view.performClick();
        idle();
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        // Down, two moves through the midpoint and up, 10 ms apart, in the view's own pixels.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static boolean shows(ImageView view, int drawable) {
        // Drawables are compared by their pixels at 24x24, which needs the native graphics mode
        // set on the class.
        return render(view.getDrawable()).sameAs(render(view.getContext().getDrawable(drawable)));
    }

    private static Bitmap render(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 24, 24);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Before
    public void setUp() {
        // The interstitial stand-in has no ad, so the save goes on through its failure callback.
        AdConfig.fullAdsEnabled = true;
        // The screen reads its input from this static, so a path left by a previous test must not
        // leak in.
        AppPrefs2.videoPath = null;
    }

    private ActivityController<RemoveWaterMarkActivity> controller;

    private RemoveWaterMarkActivity open(File video, Map<String, String> facts) {
        // The facts are registered before the screen is built, since it reads the file while being
        // created.
        tell(video.getPath(), facts);
        AppPrefs2.videoPath = video.getPath();
        controller = Robolectric.buildActivity(RemoveWaterMarkActivity.class).setup();
        idle();
        RemoveWaterMarkActivity activity = controller.get();
        // Playback starts only once the surface exists.
        surfaceCreated(activity.mSurfaceView);
        return activity;
    }

    @Test
    public void removesTheBoxAndShowsTheResult() throws Exception {
        Map<String, String> facts = probe(clip);
        RemoveWaterMarkActivity activity = open(clip, facts);

        // Plays, with the length shown; play and pause follow taps.
        assertTrue(activity.mMediaPlayer.isPlaying());
        assertEquals(AppPrefs2.formatTime(2000), activity.mTxtVideoSize.getText().toString());
        tap(activity.mIVPlay);
        assertFalse(activity.mMediaPlayer.isPlaying());
        assertTrue(shows(activity.mIVPlay, R.drawable.ic_play));
        tap(activity.mIVPlay);
        assertTrue(activity.mMediaPlayer.isPlaying());

        // Dragging the timeline half way seeks to the middle.
        int track = AppPrefs2.getDisplayWidth(activity) - AppPrefs2.dpToPx(activity, 34.0f);
        long t = SystemClock.uptimeMillis();
        // The down event marks the scroll as the user's own, so the scroll below seeks the player.
        activity.mObservableScrollView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        activity.mObservableScrollView.scrollTo(track / 2 + 1, 0);
        idle();
        // The timeline task polls the player every 100 ms and shows the position it reaches.
        Thread.sleep(300);
        idle();
        // Allows 150 ms because the position comes from polling.
        assertEquals(1000, activity.mMediaPlayer.getCurrentPosition(), 150);
        assertEquals(AppPrefs2.formatTime(1000), activity.mTxtDuration.getText().toString());
        // Cancel ends the touch so later scrolls do not seek.
        activity.mObservableScrollView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 10, 10, 0));

        // The 480x360 clip fits the 320 px screen as 320x240, so the view is 2/3 of the video.
        CropImageView cropper = activity.mCropperView;
        assertEquals(320, cropper.getWidth());
        assertEquals(240, cropper.getHeight());
        // Moved past the far corner, then its corner dragged into the box's corner, the rectangle
        // stops its handles' radius (6 px) inside the view.
        drag(cropper, 160, 120, 400, 300);
        assertEquals(314f, CropImageView.cropRight, 0.01f);
        assertEquals(234f, CropImageView.cropBottom, 0.01f);
        // Its top-left corner pulled to 0, 0 stops at 6, 6; the bottom-right then goes to 60, 44,
        // past the box's view corner.
        drag(cropper, CropImageView.cropLeft, CropImageView.cropTop, 0, 0);
        drag(cropper, CropImageView.cropRight, CropImageView.cropBottom, 60, 44);
        assertEquals(6f, CropImageView.cropLeft, 0.01f);
        assertEquals(6f, CropImageView.cropTop, 0.01f);
        assertEquals(60f, CropImageView.cropRight, 0.01f);
        assertEquals(44f, CropImageView.cropBottom, 0.01f);

        tap(activity.findViewById(R.id.mTxtSave));
        waitForFinish(activity);

        // delogo got the rectangle in video pixels, and the dialog closed at 100%.
        assertEquals(9, activity.leftTopX);
        assertEquals(9, activity.leftTopY);
        assertEquals(81, activity.mWidth);
        assertEquals(57, activity.mHeight);
        assertEquals(100, activity.mCustomPb.getProgress());
        assertEquals("100%", activity.mTVPercentage.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(dialog.isShowing());

        // The result is in the remove folder, scanned, as long as the clip; the box is gone and the
        // far corner is as it was.
        File out = new File(AppPrefs2.videoPath);
        assertTrue(out.isFile());
        assertEquals(AppPrefs2.getFolder(activity, activity.getString(R.string.remove_folder)), out.getParentFile());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(out.getPath()));
        Map<String, String> outFacts = probe(out);
        assertEquals(Double.parseDouble(facts.get("duration")), Double.parseDouble(outFacts.get("duration")), 150);
        byte[] before = frame(clip);
        byte[] after = frame(out);
        // The area 20 to 76 by 18 to 54 lies inside the box, bright before and dark after.
        assertTrue(mean(before, 20, 18, 76, 54) > 200);
        assertTrue("box area changed", mean(after, 20, 18, 76, 54) < 100);
        // The far corner lies outside the rectangle and may differ by less than 4 grey levels on
        // average.
        assertTrue("far corner unchanged", meanDiff(before, after, 380, 280, 470, 350) < 4);

        // SaveVideoActivity opens and plays the result.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), next.getComponent().getClassName());
        // The result is a new file, so its own facts are registered before the result screen reads
        // it.
        tell(out.getPath(), outFacts);
        SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, save.mPreview.getVisibility());
        assertEquals(View.GONE, save.mImageView.getVisibility());
        surfaceCreated(save.mPreview);
        assertTrue(save.mMediaPlayer.isPlaying());
        assertTrue(shows(save.mImgPlay, R.drawable.ic_pause));
        tap(save.mImgPlay);
        assertFalse(save.mMediaPlayer.isPlaying());
        assertTrue(shows(save.mImgPlay, R.drawable.ic_play));
        tap(save.mImgPlay);
        assertTrue(save.mMediaPlayer.isPlaying());
        assertTrue(shows(save.mImgPlay, R.drawable.ic_pause));

        // Share offers the file through the FileProvider.
        tap(save.mBtnShare);
        Intent chooser = shadowOf(save).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The share URI comes from the app's FileProvider, whose authority is the package name
        // plus ".provider".
        assertEquals(save.getPackageName() + ".provider", uri.getAuthority());
        assertEquals(out.getName(), uri.getLastPathSegment());

        // Home goes back to HomeActivity.
        tap(save.mImgHome);
        Intent home = shadowOf(save).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(save.isFinishing());
    }

    @Test
    public void playersOpenedForTheLengthAreReleased() throws Exception {
        List<ShadowMediaPlayer> created = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(shadow));
        RemoveWaterMarkActivity activity = open(clip, probe(clip));
        // More than one player exists because some are opened only to read the length.
        assertTrue(created.size() > 1);
        for (ShadowMediaPlayer player : created) {
            // Every player except the one playing on screen must have been released.
            if (player != shadowOf(activity.mMediaPlayer)) {
                assertEquals(ShadowMediaPlayer.State.END, player.getState());
            }
        }
        controller.destroy();
    }

    @Test
    public void aClipTheRetrieverCannotReadClosesOnSave() throws Exception {
        // No shadow knows the file, so the screen sets up no output and the command fails validation.
        AppPrefs2.videoPath = bad.getPath();
        controller = Robolectric.buildActivity(RemoveWaterMarkActivity.class).setup();
        idle();
        RemoveWaterMarkActivity activity = controller.get();
        tap(activity.findViewById(R.id.mTxtSave));
        waitForFinish(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        controller.destroy();
    }

    @Test
    public void aCustomAdDueInTheBackgroundShowsOnReturn() throws Exception {
        AdConfig.fullAdsEnabled = false;
        // With full ads off, the custom dialog carries the save on.
        RemoveWaterMarkActivity activity = open(clip, probe(clip));
        tap(activity.findViewById(R.id.mTxtSave));
        controller.pause().stop();
        long end = System.currentTimeMillis() + 60000;
        // The app is stopped while the save finishes and the dialog gets created; the dialog is
        // only closed after the return.
        while (activity.fullCustomAdsDailog == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        controller.start().resume();
        idle();
        activity.fullCustomAdsDailog.getDialog().findViewById(R.id.mIVClose).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aTurnedClipLosesTheBoxWhereItShows() throws Exception {
        // Turned either way, the clip shows upright as 360x480 in a 240x320 view; the box is found in
        // the upright frame, the rectangle dragged over it, and the box must be gone there.
        for (String rotate : new String[]{"90", "270"}) {
            File turned = new File(clip.getParentFile(), "turned" + rotate + ".mp4");
            // Copies the stream and only adds rotation metadata, so the pixels stay 480x360 while
            // players show the frame turned.
            run("ffmpeg", "-v", "error", "-y", "-i", clip.getPath(), "-c", "copy", "-metadata:s:v:0", "rotate=" + rotate,
                    turned.getPath());
            // ffmpeg applies the rotation when decoding, so this frame is upright, 360 wide and
            // 480 tall.
            byte[] before = frame(turned);
            // Starts at the largest possible values for the minima and zero for the maxima, so any
            // bright pixel narrows the box.
            int x0 = H, y0 = W, x1 = 0, y1 = 0;
            for (int i = 0; i < before.length; i++) {
                if ((before[i] & 0xff) > 200) {
                    // Rows are 360 pixels wide here, so the column is i % H and the row is i / H.
                    x0 = Math.min(x0, i % H);
                    x1 = Math.max(x1, i % H);
                    y0 = Math.min(y0, i / H);
                    y1 = Math.max(y1, i / H);
                }
            }
            RemoveWaterMarkActivity activity = open(turned, probe(turned));
            CropImageView cropper = activity.mCropperView;
            // The top-left goes to its clamped corner first, so moving the bottom-right never
            // crosses it.
            drag(cropper, CropImageView.cropLeft, CropImageView.cropTop, 0, 0);
            // The view is 240x320 for 360x480, so dividing by 1.5 maps frame pixels to view
            // pixels; the 4 px margin puts the rectangle just outside the box.
            drag(cropper, CropImageView.cropRight, CropImageView.cropBottom, x1 / 1.5f + 4, y1 / 1.5f + 4);
            drag(cropper, CropImageView.cropLeft, CropImageView.cropTop, x0 / 1.5f - 4, y0 / 1.5f - 4);
            tap(activity.findViewById(R.id.mTxtSave));
            waitForFinish(activity);
            byte[] after = frame(new File(AppPrefs2.videoPath));
            double sum = 0;
            // The area is shrunk by 8 px on each side so the blended border around the removed box
            // is left out.
            for (int y = y0 + 8; y < y1 - 8; y++) {
                for (int x = x0 + 8; x < x1 - 8; x++) {
                    sum += after[y * H + x] & 0xff;
                }
            }
            assertTrue(rotate, sum / ((y1 - y0 - 16) * (x1 - x0 - 16)) < 100);
            controller.destroy();
        }
    }

    @Test
    public void aTurnedSmallClipKeepsItsUprightShape() throws Exception {
        // Stored 240x144 and 144x240, both turned: upright 144x240 and 240x144 on the 320 px screen,
        // on the remove screen and on the result screen.
        String[][] cases = {{"240x144", "192", "320"}, {"144x240", "320", "192"}};
        for (String[] size : cases) {
            File plain = new File(clip.getParentFile(), "plain" + size[0] + ".mp4");
            File turned = new File(clip.getParentFile(), "turned" + size[0] + ".mp4");
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=gray:s=" + size[0] + ":d=1:r=10",
                    "-pix_fmt", "yuv420p", plain.getPath());
            run("ffmpeg", "-v", "error", "-y", "-i", plain.getPath(), "-c", "copy", "-metadata:s:v:0", "rotate=90",
                    turned.getPath());
            RemoveWaterMarkActivity activity = open(turned, probe(turned));
            // Upright 144x240 scaled by 4/3 gives 192x320; upright 240x144 gives 320x192.
            assertEquals(size[0], Integer.parseInt(size[1]), activity.mCropperView.getWidth());
            assertEquals(size[0], Integer.parseInt(size[2]), activity.mCropperView.getHeight());
            // The video surface must match the crop view's height so the rectangle lines up with
            // the picture.
            assertEquals(activity.mCropperView.getHeight(), activity.mSurfaceView.getHeight());
            controller.destroy();
            // The result screen shows the same clip in the same upright shape.
            SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class).setup().get();
            assertEquals(size[0], Integer.parseInt(size[1]), save.mPreview.getWidth());
            assertEquals(size[0], Integer.parseInt(size[2]), save.mPreview.getHeight());
        }
    }

    @Test
    public void aFailedRunClosesTheScreen() throws Exception {
        // Told the clip's facts, the screen opens as for a video; ffmpeg then cannot read it.
        RemoveWaterMarkActivity activity = open(bad, probe(clip));
        tap(activity.findViewById(R.id.mTxtSave));
        waitForFinish(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A failed run leaves no output file and keeps the input as the chosen video.
        assertFalse(new File(activity.videoOutPath).exists());
        assertEquals(bad.getPath(), AppPrefs2.videoPath);
        controller.destroy();
    }

    @Test
    public void aSecondVideoStopsTheTimelinesFirstDecode() throws Exception {
        CutVideoFramesBlackgroundView timeline = open(clip, probe(clip)).mCutVideoFBV;
        // With samples to decode, the first run waits for frames that the host never shows.
        File first = new File(clip.getParentFile(), "first.mp4");
        Files.copy(clip.toPath(), first.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // 1 MiB of sample data gives the first decode something to wait on.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(first.getPath()),
                MediaFormat.createVideoFormat("video/avc", W, H), new byte[1 << 20]);
        timeline.loadVideo(first.getPath(), 2000);
        FrameExtractor old = timeline.frameExtractor;
        assertNotNull(old.decoder);
        // The next video stops that run, which releases its decoder as it ends.
        timeline.loadVideo(clip.getPath(), 2000);
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 s, since the decode thread releases its decoder when it ends.
        while (old.decoder != null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNull(old.decoder);
        controller.destroy();
    }
}
