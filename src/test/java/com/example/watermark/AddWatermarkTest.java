/*
 * Runs the video sticker screen end to end with real media. makeMedia renders a gray clip and a
 * red PNG with the ffmpeg command-line tool once per class, and setUp tells the MediaPlayer and
 * MediaMetadataRetriever shadows the clip's true duration and size. Tests add text and image
 * stickers through the screen's controls, move them with touch events on the gesture layout, and
 * save. The saving test then polls until the result screen starts, extracts a frame from input and
 * output with ffmpeg, and compares pixel boxes derived from each sticker's origin, size and scale.
 * Static state on the activity class is reset around each test, and ffmpeg and ffprobe must be on
 * the PATH.
 */
package com.example.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.ads.AdConfig;
import com.example.utils.AppPrefs2;
import com.example.view.PicsGestureLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.watermark.ui.PicItem;

/**
 * Stickers over a video, saved with ffmpeg's overlay. The video (gray, 320x240) and the
 * image sticker (red) are made with ffmpeg; the player and retriever shadows are told the video's
 * real size and duration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddWatermarkTest {
    /**
     * W and H must match the generated clip, because diff() indexes rgb24 frames with this width.
     */
    private static final int W = 320;
    private static final int H = 240;
    /**
     * Static: created once in makeMedia and shared by every test in the class.
     */
    private static File video;
    private static File redImage;

    @BeforeClass
    public static void makeMedia() throws Exception {
        File made = Files.createTempDirectory("add-media").toFile();
        video = new File(made, "clip.mp4");
        redImage = new File(made, "red.png");
        // A solid gray lavfi source, 320x240 at 10 fps for 2 s, encoded as yuv420p.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=gray:s=" + W + "x" + H + ":r=10:d=2",
                "-pix_fmt", "yuv420p", video.getPath());
        // A single 400x400 red frame written as PNG.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=400x400", "-frames:v", "1",
                redImage.getPath());
    }

    /**
     * Stdout is collected and stderr goes to the test console. All output is read before waitFor,
     * so a full pipe cannot stall the process, and a nonzero exit code fails the test.
     */
    private static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            in.transferTo(out);
        }
        assertEquals(0, process.waitFor());
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        String path = video.getPath();
        // ffprobe prints the duration in seconds as text, for example "2.000000", which becomes
        // 2000 ms; the cast truncates toward zero.
        int ms = (int) (Double.parseDouble(new String(run("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", path)).trim()) * 1000);
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(ms, 0);
        // The same info is registered under the plain path and under a Uri data source, so the
        // shadow knows the clip whichever form the player is given.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)), info);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + W);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + H);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        // Blank frames exist only at times -1, 0 and 1 µs; lookups at other times have nothing
        // registered.
        for (long time : new long[]{-1, 0, 1}) {
            ShadowMediaMetadataRetriever.addFrame(path, time, Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888));
        }
        AppPrefs2.videoPath = path;
        // The interstitial path: the ad stand-in has no ad, so the result screen opens at once.
        AdConfig.fullAdsEnabled = true;
        // The sticker map is static, so it is cleared here to start each test at zero stickers.
        AddVideoWatermarkActivity.mVideoStickerMap.clear();
    }

    @After
    public void tearDown() {
        // Ends the timeline task's polling thread.
        AddVideoWatermarkActivity.mLoadFrame = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static AddVideoWatermarkActivity open() {
        AddVideoWatermarkActivity activity = Robolectric.buildActivity(AddVideoWatermarkActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * The text panel is opened, filled, confirmed and then closed as a sticker, with an idle after
     * each click.
     */
    private static void addText(AddVideoWatermarkActivity activity, String text) {
        click(activity.mTXTtext);
        activity.mETView.setText(text);
        click(activity.mIVTextDone);
        click(activity.mIVStickerDone);
    }

    /**
     * The image control must start an ACTION_GET_CONTENT for a result. The shadow then answers it
     * with the red PNG's file Uri as if the user had picked it.
     */
    private static void addImage(AddVideoWatermarkActivity activity) {
        click(activity.mTXTImage);
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(redImage)));
        idle();
    }

    /** One frame of the file as rgb24 bytes. */
    private static byte[] frame(String path) throws Exception {
        // Seeks 0.5 s in and writes one raw rgb24 frame to stdout: W*H*3 = 230400 bytes, with
        // pixel (x, y) channel c at (y*W + x)*3 + c.
        return run("ffmpeg", "-v", "error", "-ss", "0.5", "-i", path, "-frames:v", "1", "-f", "rawvideo",
                "-pix_fmt", "rgb24", "-");
    }

    /** Mean absolute difference of the two frames over the box [left, right) x [top, bottom). */
    private static double diff(byte[] a, byte[] b, int left, int top, int right, int bottom) {
        long sum = 0;
        int count = 0;
        // The box is clamped to the frame so the indices stay inside the arrays. An empty box
        // gives 0/0 = NaN, which makes every < or > check false.
        for (int y = Math.max(0, top); y < Math.min(H, bottom); y++) {
            for (int x = Math.max(0, left); x < Math.min(W, right); x++) {
                for (int c = 0; c < 3; c++) {
                    int i = (y * W + x) * 3 + c;
                    // The & 0xFF is needed because Java bytes are signed.
                    sum += Math.abs((a[i] & 0xFF) - (b[i] & 0xFF));
                    count++;
                }
            }
        }
        return (double) sum / count;
    }

    /** Whether the activity has started SaveVideoActivity since the last call. */
    private static boolean resultScreenStarted(Activity activity) {
        boolean started = false;
        // Drains every queued started intent, so a later call sees only activities started after
        // this one.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            started |= intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(SaveVideoActivity.class.getName());
        }
        return started;
    }

    private static int[] box(PicItem item) {
        // Origin is the sticker's center, so the box extends width*scale/2 each way. For example,
        // width 100, height 100, scale 0.5 and origin (160, 120) give [135, 95, 185, 145]; the
        // right and bottom edges are rounded up with ceil.
        float halfW = item.width * item.scale / 2;
        float halfH = item.height * item.scale / 2;
        return new int[]{(int) (item.origin.x - halfW), (int) (item.origin.y - halfH),
                (int) Math.ceil(item.origin.x + halfW), (int) Math.ceil(item.origin.y + halfH)};
    }

    @Test
    public void stickersAreOverlaidWhereTheyStand() throws Exception {
        AddVideoWatermarkActivity activity = open();
        // Equals the width registered with the metadata shadow in setUp.
        assertEquals(W, activity.mFinalWidth);
        assertEquals(H, activity.mFinalHeight);
        addText(activity, "WATERMARK");
        addImage(activity);
        PicsGestureLayout layout = activity.mPicsGestureLayout;
        assertEquals(2, layout.items.size());
        PicItem text = layout.items.get(0);
        PicItem image = layout.items.get(1);
        // Items are in the order added: text first, image second.
        assertTrue(text.getRotateHandler().isText);
        assertEquals("WATERMARK", text.getRotateHandler().text);
        assertTrue(image.getRotateHandler().isImage);
        assertTrue(image.selected);

        // Drag the image sticker 80 px to the right.
        float x = W / 2f;
        float y = H / 2f;
        // Both stickers start at the center, as the text check at x shows; the drag moves only the
        // selected image.
        touch(layout, MotionEvent.ACTION_DOWN, x, y);
        touch(layout, MotionEvent.ACTION_MOVE, x + 20, y);
        touch(layout, MotionEvent.ACTION_MOVE, x + 80, y);
        touch(layout, MotionEvent.ACTION_UP, x + 80, y);
        assertEquals(x + 80, image.origin.x, 0.01);
        // The rotate handler's center must follow the moved origin.
        assertEquals(x + 80, image.getRotateHandler().centerX, 0.01);
        assertEquals(x, text.origin.x, 0.01);
        int[] textBox = box(text);
        int[] imageBox = box(image);

        click(activity.mTxtSave);
        boolean saved = false;
        // Polls for up to 60 s in 100 ms steps, idling so the save's completion callbacks run on
        // the main looper.
        for (long end = System.currentTimeMillis() + 60000; !saved && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            idle();
            saved = resultScreenStarted(activity);
        }
        assertTrue("the result screen opens", saved);
        File out = new File(AppPrefs2.videoPath);
        assertTrue(out.getPath(), out.exists() && out.length() > 0);
        assertEquals(AppPrefs2.getFolder(activity, activity.getString(R.string.save_folder)), out.getParentFile());

        byte[] before = frame(video.getPath());
        byte[] after = frame(out.getPath());
        // A 4 px inset keeps the check inside the red area even if the edges are blended or off by
        // a pixel. Red over gray gives a large mean difference.
        assertTrue("the red sticker shows", diff(before, after, imageBox[0] + 4, imageBox[1] + 4, imageBox[2] - 4, imageBox[3] - 4) > 60);
        // Glyphs cover only part of the text box, so the threshold is low.
        assertTrue("the text shows", diff(before, after, textBox[0], textBox[1], textBox[2], textBox[3]) > 8);
        int top = Math.min(textBox[1], imageBox[1]);
        // The strips 10 px clear of the stickers, above the higher top and left of the text box,
        // must match within 2, which allows for re-encoding noise.
        assertTrue("above the stickers is untouched", diff(before, after, 0, 0, W, top - 10) < 2);
        assertTrue("left of the stickers is untouched", diff(before, after, 0, 0, textBox[0] - 10, H) < 2);
    }

    @Test
    public void saveWithoutStickerOnlySaysSo() {
        AddVideoWatermarkActivity activity = open();
        click(activity.mTxtSave);
        assertEquals("Set One Sticker..!!", ShadowToast.getTextOfLatestToast());
        assertFalse(resultScreenStarted(activity));
        // The empty save ends at the toast and never sets the save flag.
        assertFalse(activity.mSave);
    }

    @Test
    public void deletingTheOnlyStickerLeavesNoneToSave() {
        AddVideoWatermarkActivity activity = open();
        addImage(activity);
        PicsGestureLayout layout = activity.mPicsGestureLayout;
        assertEquals(1, AddVideoWatermarkActivity.mVideoStickerMap.size());
        int[] box = box(layout.getSelectedChildImage());
        // The delete handle sits on the top-left corner.
        touch(layout, MotionEvent.ACTION_DOWN, box[0], box[1]);
        touch(layout, MotionEvent.ACTION_UP, box[0], box[1]);
        idle();
        assertTrue(layout.items.isEmpty());
        // Deleting removes both the layout item and its entry in the static map.
        assertTrue(AddVideoWatermarkActivity.mVideoStickerMap.isEmpty());
        assertNull(layout.getSelectedChildImage());

        click(activity.mTxtSave);
        assertEquals("Set One Sticker..!!", ShadowToast.getTextOfLatestToast());
        assertFalse(resultScreenStarted(activity));
    }

    @Test
    public void openingReleasesEveryPlayerButThePreview() {
        List<MediaPlayer> players = new ArrayList<>();
        // Records every MediaPlayer created while the activity opens. The listener is cleared in
        // finally so it does not reach later tests.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AddVideoWatermarkActivity activity;
        try {
            activity = open();
        } finally {
            ShadowMediaPlayer.setCreateListener(null);
        }
        assertTrue(players.contains(activity.mMediaPlayer));
        for (MediaPlayer player : players) {
            if (player != activity.mMediaPlayer) {
                // Every other player must be in END, the state reached after release().
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
            }
        }
    }
}
