/*
 * Runs the creations screens under Robolectric against real files: setUp writes two files into
 * each of the two output folders that AppPrefs2 makes, and each test opens MycreationActivity or
 * MyShareActivity over them. The fragments are reached through their static getInstance and
 * imagedata, so the asserts read the same lists the screens show. Scanner replaces the media
 * scanner, and idle drains the main looper after each step that posts work, so callbacks have run
 * before the asserts.
 */
package com.altarel.ai.inpaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.altarel.ai.inpaint.fragment.ObjectRemoveFragment;
import com.altarel.ai.inpaint.fragment.WatermarkFragment;
import com.example.utils.AppPrefs2;
import com.example.watermark.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.watermark.utils.ScreenUtils;

/**
 * Both tabs list their folder, Delete in MyShareActivity removes the file and its row, and
 * an unknown extension only gets the toast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MyCreationsTest.Scanner.class)
public class MyCreationsTest {
    /**
     * Resolved through AppPrefs2.getFolder and the same string resources the app uses, so the test
     * writes exactly where the screens look.
     */
    private File saveFolder, removeFolder;

    /** Robolectric has no media scanner: a scan finds nothing in the store, as for a deleted file. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * The callback is called right away, once per path, with a null Uri.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            for (String path : paths) {
                if (callback != null) {
                    callback.onScanCompleted(path, null);
                }
            }
        }
    }

    private static void idle() {
        // Runs everything posted to the main looper so far, so list updates and activity results
        // are done before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every test file is an 8 x 8 PNG, even under an .mp4 or .xyz name; only the extension
            // differs.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // No active network, so every screen in these tests runs as if offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        saveFolder = AppPrefs2.getFolder(context, context.getString(R.string.save_folder));
        removeFolder = AppPrefs2.getFolder(context, context.getString(R.string.remove_folder));
        // Two files per folder, so each tab should show two rows.
        write(new File(saveFolder, "one.mp4"));
        write(new File(saveFolder, "two.mp4"));
        write(new File(removeFolder, "one.png"));
        write(new File(removeFolder, "two.png"));
    }

    private MycreationActivity open() {
        // setup() takes the activity through create, start and resume before the looper is
        // drained.
        MycreationActivity activity = Robolectric.buildActivity(MycreationActivity.class).setup().get();
        idle();
        return activity;
    }

    @Test
    public void tabsListFoldersAndDeleteDropsRow() {
        MycreationActivity activity = open();
        assertEquals(2, activity.mTabLayout.getTabCount());
        WatermarkFragment watermarks = WatermarkFragment.getInstance();
        ObjectRemoveFragment removed = ObjectRemoveFragment.getInstance();
        // One row per file written in setUp.
        assertEquals(2, watermarks.mImageAdepter.getItemCount());
        assertEquals(2, removed.mImageAdepter.getItemCount());
        assertEquals(4, ((GridLayoutManager) removed.mRecyclerView.getLayoutManager()).getSpanCount());

        // Remembered before the click, since the delete below removes it from disk and, after the
        // result, from the list.
        String path = ObjectRemoveFragment.imagedata.get(0);
        removed.onClick(0);
        // The row opens MyShareActivity for a result, passing the file path under "imagePath".
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(path, started.intent.getStringExtra("imagePath"));
        // Built from the captured intent, so it opens the very file the row showed.
        MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, started.intent).setup().get();
        idle();
        assertEquals(View.VISIBLE, share.ivImage.getVisibility());
        share.findViewById(R.id.mTXTDelete).performClick();
        idle();
        // Delete must remove the file on disk, finish the screen and report RESULT_OK.
        assertFalse(new File(path).exists());
        assertTrue(share.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // The result is fed back by hand, since Robolectric does not deliver it between activities
        // built separately.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        idle();
        // The list drops from 2 to 1 and no longer holds the deleted path.
        assertEquals(1, removed.mImageAdepter.getItemCount());
        assertFalse(ObjectRemoveFragment.imagedata.contains(path));
    }

    @Test
    public void unknownExtensionOnlyToasts() throws Exception {
        // A third file with an extension the screen does not handle, added before the activity
        // opens so it is listed.
        File odd = new File(saveFolder, "notes.xyz");
        write(odd);
        MycreationActivity activity = open();
        WatermarkFragment watermarks = WatermarkFragment.getInstance();
        assertEquals(3, watermarks.mImageAdepter.getItemCount());
        // The row is found by path, since the order of the list is not fixed by this test.
        watermarks.onClick(WatermarkFragment.imagedata.indexOf(odd.getAbsolutePath()));
        idle();
        assertEquals("File can`t open..!", ShadowToast.getTextOfLatestToast());
        // The toast is the only effect: no activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** A small video turned 90 is previewed in its upright shape: stored 3:4 shows 4:3, and 4:3 shows 3:4. */
    @Test
    public void turnedSmallVideoPreviewIsUpright() {
        int screen = ScreenUtils.getScreenWidth();
        String[] names = {"one.mp4", "two.mp4"};
        // Each row is stored width, stored height, expected width, expected height; with a 1080
        // screen, 120 x 160 turned 90 shows 1080 x 810, and 160 x 120 shows 810 x 1080.
        int[][] sizes = {{120, 160, screen, screen * 3 / 4}, {160, 120, screen * 3 / 4, screen}};
        for (int i = 0; i < 2; i++) {
            String path = new File(saveFolder, names[i]).getAbsolutePath();
            // Metadata is keyed by the absolute path, so the screen must read the same path passed
            // in the intent.
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + sizes[i][0]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + sizes[i][1]);
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyShareActivity.class)
                    .putExtra("imagePath", path).putExtra("TYPE", "Video");
            MyShareActivity share = Robolectric.buildActivity(MyShareActivity.class, intent).setup().get();
            idle();
            ViewGroup.LayoutParams params = share.mPreview.getLayoutParams();
            // The int arguments widen to the double overload, so a difference of 1 pixel from
            // rounding still passes.
            assertEquals(sizes[i][2], params.width, 1);
            assertEquals(sizes[i][3], params.height, 1);
        }
    }

    /** A tap on a row while the list changes under it, before the rows are laid out again, opens nothing. */
    @Test
    public void tapWhileListChangesOpensNothing() {
        MycreationActivity activity = open();
        ObjectRemoveFragment removed = ObjectRemoveFragment.getInstance();
        // Taken after open has laid out the list, so it is the first row as it stood before the
        // change.
        View row = removed.mRecyclerView.getChildAt(0);
        // The adapter is changed through setChanges(1) with no layout pass afterwards, so the old
        // row is still on screen when it is tapped.
        removed.mImageAdepter.setChanges(1);
        row.performClick();
        idle();
        // The tap must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
