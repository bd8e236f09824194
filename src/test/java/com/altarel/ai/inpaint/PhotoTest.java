/*
 * Drives the inpainting photo screen under Robolectric with native graphics. setUp writes a
 * synthetic PNG to the cache, opens PhotoActivity on its file Uri and idles the main looper so
 * layout and loading finish. Tests paint on the mask view through touch(), which maps image pixels
 * to view coordinates, then press the apply and OK controls. They check the result bitmap pixel by
 * pixel, the saved file and the intent to the result screen. AsyncTask bodies run inline, so an
 * idle() after a click completes both the task and its main-thread callbacks.
 */
package com.altarel.ai.inpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.utils.AppPrefs2;
import com.example.watermark.SaveVideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Paint the mask over a dark square on a flat image, Apply inpaints it away, OK saves
 * the result and the result screen shows it; Apply with no mask shows the snackbar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    /**
     * BG is the flat background color. W and H are the test image size, and also the coordinate
     * space touch() maps from.
     */
    private static final int BG = 0xFF4080C0, W = 200, H = 150;
    private PhotoActivity activity;
    /**
     * Kept in memory as the reference image; the result is compared against it pixel for pixel.
     */
    private Bitmap image;

    /**
     * Runs every task queued on the paused main looper, so work posted by a click is finished
     * before assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No network: no ad on the way to the result screen.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Runs AsyncTask bodies synchronously on the caller's thread instead of a pool, so
        // inpainting completes within the click and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // This is a static field, so it is reset here; otherwise a value set by another test would
        // carry over.
        AppPrefs2.videoPath = null;
        image = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        image.eraseColor(BG);
        // A checked band, where any inpainting shows.
        for (int y = 20; y < 40; y++) {
            for (int x = 20; x < 80; x++) {
                image.setPixel(x, y, (x + y) % 2 == 0 ? Color.WHITE : Color.BLACK);
            }
        }
        // The dark square the brush later covers: x 94..105, y 69..80, a 12x12 block around (100,
        // 75).
        for (int y = 69; y < 81; y++) {
            for (int x = 94; x < 106; x++) {
                image.setPixel(x, y, 0xFF101010);
            }
        }
        // PNG is lossless, so the activity loads exactly the pixels the reference bitmap holds.
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(context, PhotoActivity.class)
                .putExtra(AppPrefs2.EXTRA_IMAGE_URI, Uri.fromFile(file));
        // setup() runs the lifecycle through resume and makes the window visible, so the mask view
        // gets a size before any touch.
        activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        idle();
    }

    /** Touches the mask view at image pixel x, y. */
    private void touch(int action, float x, float y) {
        View mask = activity.maskView;
        // Assumes fit-center drawing: s is the uniform scale that fits WxH in the view, and the
        // spare space is split equally on both sides. For example, a 400x400 view gives s = min(2,
        // 2.667) = 2, and the image fills 400x300 with 50 px above and below, so image (100, 75)
        // maps to view (200, 200).
        float s = Math.min(mask.getWidth() / (float) W, mask.getHeight() / (float) H);
        float vx = (mask.getWidth() - W * s) / 2 + x * s, vy = (mask.getHeight() - H * s) / 2 + y * s;
        long now = SystemClock.uptimeMillis();
        // The event is obtained from the pool, so it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, vx, vy, 0);
        mask.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void paintedSquareIsInpaintedAndSaved() throws InterruptedException {
        // With a zero width, s would be 0 and every touch would land at the view origin.
        assertTrue(activity.maskView.getWidth() > 0);
        // A stroke over the band, erased again at the same size, leaves nothing to inpaint.
        touch(MotionEvent.ACTION_DOWN, 35, 30);
        touch(MotionEvent.ACTION_MOVE, 50, 31);
        touch(MotionEvent.ACTION_UP, 65, 30);
        // The same three points are replayed in erase mode. The unchanged-pixel check further down
        // covers this band, so any mask left here would show up as altered checker pixels.
        activity.mTXTErase.performClick();
        touch(MotionEvent.ACTION_DOWN, 35, 30);
        touch(MotionEvent.ACTION_MOVE, 50, 31);
        touch(MotionEvent.ACTION_UP, 65, 30);
        activity.mTXTBrush.performClick();
        // The stroke runs x 96..104 along y 75, inside the square. The brush width has to reach
        // the square's top and bottom rows for the color check to pass.
        touch(MotionEvent.ACTION_DOWN, 96, 75);
        touch(MotionEvent.ACTION_MOVE, 100, 75);
        touch(MotionEvent.ACTION_UP, 104, 75);
        assertTrue(activity.maskView.mISTouch());

        activity.mTXTApply.performClick();
        idle();
        // A second round drains anything the first round posted.
        idle();
        // The save button becoming visible marks that the inpainted result was installed.
        assertEquals(View.VISIBLE, activity.BtnSave.getVisibility());
        Bitmap result = activity.mBitmap;
        for (int y = 69; y < 81; y++) {
            for (int x = 94; x < 106; x++) {
                int c = result.getPixel(x, y);
                // Each channel must be within 24 of BG (64, 128, 192), so red must lie in 41..87.
                // The dark square (16 per channel) fails this on every channel.
                assertTrue(Math.abs(Color.red(c) - Color.red(BG)) < 24 && Math.abs(Color.green(c) - Color.green(BG)) < 24
                        && Math.abs(Color.blue(c) - Color.blue(BG)) < 24);
            }
        }
        // Well away from the brush, and along the erased stroke, nothing changed.
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                // Pixels may change only in the 61x61 window x 70..130, y 45..105. Everything else
                // must be exact, including the checked band at y 20..39, which proves the erased
                // stroke left no mask.
                if (Math.abs(x - 100) > 30 || Math.abs(y - 75) > 30) {
                    assertEquals(x + "," + y, image.getPixel(x, y), result.getPixel(x, y));
                }
            }
        }

        // Called directly with the button as its view argument, rather than through a click.
        activity.okBtnClicked(activity.BtnSave);
        idle();
        File saved = new File(AppPrefs2.imagePath);
        assertTrue(saved.length() > 0);
        // The first activity started after saving must be the result screen; its intent then
        // builds that screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveVideoActivity.class.getName(), next.getComponent().getClassName());
        SaveVideoActivity save = Robolectric.buildActivity(SaveVideoActivity.class, next).setup().get();
        assertTrue(save.ISImage);
        assertEquals(saved.getAbsolutePath(), save.ImagePath);
        assertEquals(View.VISIBLE, save.mImageView.getVisibility());
        // Glide decodes the saved file off the main thread, then shows it.
        for (int i = 0; i < 100 && save.mImageView.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNotNull(save.mImageView.getDrawable());
    }

    @Test
    public void applyWithoutMaskShowsSnackbar() {
        // assertSame below proves Apply did not swap in a new bitmap.
        Bitmap before = activity.mBitmap;
        activity.mTXTApply.performClick();
        idle();
        assertNotNull(activity.mSnackbar);
        assertTrue(activity.mSnackbar.isShownOrQueued());
        assertSame(before, activity.mBitmap);
        // The button stays INVISIBLE, the state it has before any successful apply.
        assertEquals(View.INVISIBLE, activity.BtnSave.getVisibility());
    }

    /** A picture from the camera over the loaded one gets its own mask and undo copy. */
    @Test
    public void cameraPictureGetsItsOwnMask() throws Exception {
        // 90x120 differs from 200x150 in both dimensions, so the width and mask-height checks show
        // the new picture was adopted.
        Bitmap photo = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        File file = new File(Constant.CAMERA_TMP_IMAGE_PATH);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The intent is empty; the picture exists only at CAMERA_TMP_IMAGE_PATH, so the activity
        // has to read it from there.
        activity.onActivityResult(ImageManager.CAMERA_REQUEST_CODE, Activity.RESULT_OK, new Intent());
        idle();
        assertEquals(90, activity.mBitmap.getWidth());
        assertEquals(120, activity.maskView.getMask().getHeight());
        // A red center pixel shows the undo copy holds the camera picture, not the earlier image.
        assertEquals(Color.RED, activity.origBitmap.getPixel(45, 60));
    }
}
