/*
 * Tests the gallery that lists media rows and hands the picked file on to the next screen. Each
 * test registers MediaProvider under the MediaStore authority, copies the media files made once
 * per class into shared storage with add, and records one row per file. It then opens
 * GalleryActivity with open, which sets the mode Home would have set, and drives the lists with
 * click. Background loading runs inline by default, so the only order the tests must keep is
 * idling the main looper before reading lists or started intents. The fragments' static instances
 * and AppPrefs2/AdConfig statics carry state between steps and are reset in setUp.
 */
package com.example.watermark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.altarel.ai.inpaint.PhotoActivity;
import com.example.ads.AdConfig;
import com.example.utils.AppPrefs2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.folder.AllFolderFragment;
import app.folder.VideoPickerFragment;
import app.model.MediaItem;
import b.x.t;

/**
 * The gallery lists MediaStore rows and hands the picked file on. Robolectric has no media
 * provider, so MediaProvider below serves the rows; the media files are made with ffmpeg and the
 * player shadows are told their real duration (ffprobe).
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private static File made;
    private ContentProvider provider;
    private ActivityController<GalleryActivity> controller;

    /** MediaStore's tables for images and videos, in an in-memory SQLite database. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so every provider built in setUp starts
            // empty and loses its rows on shutdown.
            db = SQLiteDatabase.create(null);
            for (String table : new String[]{"images", "video"}) {
                db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY, title TEXT, _display_name TEXT,"
                        + " _data TEXT, orientation INTEGER, datetaken INTEGER, date_added INTEGER, height INTEGER,"
                        + " width INTEGER, _size INTEGER, bucket_display_name TEXT, resolution TEXT)");
            }
            return true;
        }

        private static String table(Uri uri) {
            // Any URI whose path has an "images" segment goes to the images table and every other
            // URI to video. For example, the Images external content URI ends in images/media and
            // picks "images", while the Video one picks "video".
            return uri.getPathSegments().contains("images") ? "images" : "video";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Selection, arguments and sort order pass straight to SQLite with no grouping, so
            // whatever ordering the gallery asks for is SQLite's own.
            return db.query(table(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI carries the new row id; if SQLite rejects the row, insert yields -1
            // and the URI ends in -1.
            return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete(table(uri), selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update(table(uri), values, selection, args);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public void shutdown() {
            // Closing here drops the in-memory tables, which is how tearDown keeps one test's rows
            // out of the next.
            db.close();
        }
    }

    @BeforeClass
    public static void makeMedia() throws Exception {
        // Made once for the class; add copies from here, so the same source file can back several
        // rows under different names.
        made = Files.createTempDirectory("gallery-media").toFile();
        // A 2 s, 128x96, 10 fps mp4: the format the gallery accepts for the editors.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=128x96:rate=10",
                "-pix_fmt", "yuv420p", new File(made, "clip.mp4").getPath());
        // A 176x144 H.263 3gp, the non-mp4 video used for ordering and for the format alert.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=176x144:rate=10",
                "-c:v", "h263", new File(made, "clip.3gp").getPath());
        // One 16x16 frame saved as png, the image used for the albums and photo paths.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=red:s=16x16", "-frames:v", "1",
                new File(made, "a.png").getPath());
    }

    private static String run(String... command) throws Exception {
        // Standard error is merged into the output, so a failing ffmpeg or ffprobe puts its
        // message into the assertion below.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // The output is drained before waitFor, so a chatty process cannot stall on a full pipe
        // while the test waits for it.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, process.waitFor());
        // Trimmed, so ffprobe's single duration line parses directly as a number in add.
        return out.toString().trim();
    }

    @Before
    public void setUp() {
        ProviderInfo info = new ProviderInfo();
        // Registering under MediaStore.AUTHORITY makes the app's own MediaStore queries reach
        // MediaProvider.
        info.authority = MediaStore.AUTHORITY;
        provider = Robolectric.buildContentProvider(MediaProvider.class).create(info).get();
        // The tasks run where they are started; their results still go through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These statics steer the app's screens, so each test starts with no counted clicks, no
        // pending ad and no chosen video.
        AdConfig.clickCount = 0;
        AdConfig.pendingAd = false;
        AppPrefs2.videoPath = null;
    }

    @After
    public void tearDown() {
        provider.shutdown();
    }

    /** Copies a made file into shared storage and adds its MediaStore row. */
    private File add(String madeName, String folder, String name, long dateAdded) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // Files.copy refuses an existing target, so a name may be added only once per folder
        // within a test.
        Files.copy(new File(made, madeName).toPath(), file.toPath());
        // Everything not ending in .png is treated as a video and goes to the video table.
        boolean video = !name.endsWith(".png");
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        // The title drops the extension, so "new.mp4" becomes "new"; a name without a dot would
        // make substring throw.
        row.put("title", name.substring(0, name.lastIndexOf('.')));
        row.put("_display_name", name);
        row.put("date_added", dateAdded);
        row.put("_size", file.length());
        // The bucket is the last folder only, so "Pictures/Trip" is listed as "Trip".
        row.put("bucket_display_name", dir.getName());
        if (video) {
            row.put("resolution", "128x96");
            // ffprobe prints seconds, and this keeps whole milliseconds by truncation, so
            // "2.000000" gives 2000.
            int ms = (int) (Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", file.getPath())) * 1000);
            // Robolectric decodes nothing, so the player shadow for this path is told the
            // duration; a MediaPlayer prepared on the file then reports ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                    Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(ms, 0));
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        }
        // The row goes to the Video or Images URI according to the png test above, which
        // MediaProvider.table then maps to its table.
        RuntimeEnvironment.getApplication().getContentResolver().insert(video
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** Opens the gallery as Home does after setting mType. */
    private GalleryActivity open(int type) {
        // Only constructed, never started: the gallery reads mType through the static
        // homeActivity, so Home's own lifecycle is not needed.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        home.mType = type;
        HomeActivity.homeActivity = home;
        // setup runs create, start and resume, and the idle after it delivers the first load's
        // results to the lists.
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void click(RecyclerView list, int position) {
        // The idle lets pending list updates reach the adapter before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Without a measure and layout pass the RecyclerView binds no view holders and the lookup
        // below would return null; 1080x1920 leaves room for every row these tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs what the click posted, such as a started activity or a swapped list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> paths(List<MediaItem> items) {
        List<String> paths = new ArrayList<>();
        for (MediaItem item : items) {
            paths.add(item.path);
        }
        return paths;
    }

    /**
     * The 3gp is dated 100 and the mp4 200, and the list must show the mp4 first, so the
     * all-videos grid is ordered newest first. Tapping row 0 must open the editor for this mode
     * and store the mp4's path.
     */
    private void pickingMp4Opens(int type, Class<?> editor) throws Exception {
        File old = add("clip.3gp", "Movies", "old.3gp", 100);
        File mp4 = add("clip.mp4", "Movies", "new.mp4", 200);
        GalleryActivity gallery = open(type);
        VideoPickerFragment all = VideoPickerFragment.activeInstance;
        assertEquals(Arrays.asList(mp4.getPath(), old.getPath()), paths(all.items));
        assertEquals(2, all.recyclerView.getAdapter().getItemCount());
        click(all.recyclerView, 0);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(editor.getName(), next.getComponent().getClassName());
        assertEquals(mp4.getPath(), AppPrefs2.videoPath);
    }

    @Test
    public void mp4OfTwoSecondsOpensAddEditor() throws Exception {
        // Mode 1 leads to the add-watermark editor.
        pickingMp4Opens(1, AddVideoWatermarkActivity.class);
    }

    @Test
    public void mp4OfTwoSecondsOpensRemoveEditor() throws Exception {
        // Mode 2 leads to the remove-watermark editor.
        pickingMp4Opens(2, RemoveWaterMarkActivity.class);
    }

    @Test
    public void otherFormatGetsTheFormatAlert() throws Exception {
        // With only a 3gp listed, row 0 is that file.
        add("clip.3gp", "Movies", "clip.3gp", 100);
        GalleryActivity gallery = open(1);
        click(VideoPickerFragment.activeInstance.recyclerView, 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select video formate..!!", shadowOf(alert).getMessage().toString());
        // A rejected format starts nothing and leaves the chosen path unset.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertNull(AppPrefs2.videoPath);
    }

    @Test
    public void folderTapListsImagesAndPickedImageReachesPhotoActivity() throws Exception {
        // Two images in one folder, dated 1 and 2, so the albums tab shows a single folder of size
        // 2.
        File a = add("a.png", "Pictures/Trip", "a.png", 1);
        File b = add("a.png", "Pictures/Trip", "b.png", 2);
        GalleryActivity gallery = open(3);
        AllFolderFragment albums = AllFolderFragment.instance;
        assertEquals(1, albums.recyclerView.getAdapter().getItemCount());
        assertEquals("Trip", albums.items.get(0).name);
        assertEquals(2, albums.items.get(0).size);

        click(albums.recyclerView, 0);
        // After the folder tap the same list holds that folder's files, a before b.
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), paths(albums.items));
        // Back on the albums tab returns to the folder list first.
        gallery.mViewPager.setCurrentItem(1, false);
        gallery.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gallery.isFinishing());
        assertEquals("Trip", albums.items.get(0).name);

        // Reopens the folder, then taps row 1, which is b.
        click(albums.recyclerView, 0);
        click(albums.recyclerView, 1);
        Intent next = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), next.getComponent().getClassName());
        // The photo screen gets the image through this extra, compared against t.Q applied to the
        // gallery and b.
        assertEquals(t.Q(gallery, b), next.getParcelableExtra(AppPrefs2.EXTRA_IMAGE_URI));
        // Handing an image on also finishes the gallery.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void pickedVideosLeaveNoPlayerOpen() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the app creates is collected here, including players made only to read
        // a length.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        add("clip.mp4", "Movies", "new.mp4", 200);
        open(1);
        // Picked on the all-videos tab, then through the albums tab's folder.
        click(VideoPickerFragment.activeInstance.recyclerView, 0);
        AllFolderFragment albums = AllFolderFragment.instance;
        // The first tap opens the Movies folder and the second picks its only video.
        click(albums.recyclerView, 0);
        click(albums.recyclerView, 0);
        // One player per pick, and END means each was released rather than left open.
        assertEquals(2, players.size());
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void folderScanReplacesTheListOnTheMainThread() throws Exception {
        File a = add("a.png", "Pictures/Trip", "a.png", 1);
        open(3);
        AllFolderFragment albums = AllFolderFragment.instance;
        List<Runnable> background = new ArrayList<>();
        // From here background work is queued instead of run, so the test decides when the scan
        // happens.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        click(albums.recyclerView, 0);
        // The scan runs on the test thread, but its result is still posted to the main looper.
        background.get(0).run();
        // Until the main thread takes the scan's result, the list holds the folder still shown.
        assertEquals(Arrays.asList(a.getParent()), paths(albums.items));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(a.getPath()), paths(albums.items));
    }

    @Test
    public void aVideoFolderThatCannotBeListedIsLeftOut() throws Exception {
        File mp4 = add("clip.mp4", "Movies", "new.mp4", 200);
        // A stale row under a path that is now a plain file: it exists, but lists nothing.
        File gone = new File(mp4.getParentFile(), "old");
        Files.write(gone.toPath(), new byte[]{1});
        ContentValues row = new ContentValues();
        row.put("_data", new File(gone, "x.mp4").getPath());
        // The row has only _data, so it can be seen only through its path.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        open(1);
        // Only the readable Movies folder is listed; the broken one is dropped instead of failing
        // the load.
        assertEquals(Arrays.asList(mp4.getParent()), paths(AllFolderFragment.instance.items));
    }

    @Test
    public void resumeReloadsOnceAndReplacesTheListOnTheMainThread() throws Exception {
        // Each case is the mode, the made file, the first name and the name added later; each uses
        // its own folder so the copies never clash.
        String[][] cases = {{"1", "clip.mp4", "a.mp4", "b.mp4"}, {"3", "a.png", "a.png", "b.png"}};
        for (String[] c : cases) {
            add(c[1], "Resume" + c[0], c[2], 1);
            open(Integer.parseInt(c[0]));
            // Mode 3 is checked through the same picker fragment as mode 1.
            VideoPickerFragment all = VideoPickerFragment.activeInstance;
            List<String> shown = paths(all.items);
            assertEquals(1, shown.size());
            // Dated 2, later than the first file, so after the reload it must come first.
            File added = add(c[1], "Resume" + c[0], c[3], 2);
            List<Runnable> background = new ArrayList<>();
            ShadowPausedAsyncTask.overrideExecutor(background::add);
            // The first resume queues a reload; the second comes while that reload is still
            // queued.
            controller.pause().resume();
            controller.pause().resume();
            // A second resume while the reload runs starts no other.
            assertEquals(1, background.size());
            background.get(0).run();
            // The grid's list changes only when the main thread takes the result.
            assertEquals(shown, paths(all.items));
            shadowOf(Looper.getMainLooper()).idle();
            // The newer file leads after the main thread takes the result.
            assertEquals(added.getPath(), all.items.get(0).path);
            assertEquals(2, all.recyclerView.getAdapter().getItemCount());
            // Restores inline background work for the next case.
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }
    }
}
