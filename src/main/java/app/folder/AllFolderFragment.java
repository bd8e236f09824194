/*
 * Lists media folders, or the files inside one folder, in a RecyclerView, and sends a chosen image
 * or video on to an editor screen, sometimes after an ad. onViewCreated starts ImageFolderTask
 * when HomeActivity's mType is 3 and VideoFolderTask otherwise. Each task scans off the main
 * thread into its own found list, and its onPostExecute swaps that list into the shared items
 * list, switches between the list and the empty view, and rebuilds the adapter. FileListTask and
 * DirectoryScanTask read currentPath instead and show a four-column grid. openVideo and
 * getNextActivity handle selections and share static ad counters in AdConfig.
 */
package app.folder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MediaAdapter;

import b.x.t;

import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.base.MyStaggeredGridLayoutManager;
import com.example.watermark.AddVideoWatermarkActivity;
import com.example.watermark.GalleryActivity;
import com.example.watermark.HomeActivity;
import com.example.watermark.R;
import com.example.watermark.RemoveWaterMarkActivity;
import com.altarel.ai.inpaint.PhotoActivity;

import com.example.ads.AdCallback;
import com.example.ads.AdConfig;
import com.example.ads.AdManager;
import app.base.BaseFragment;
import app.model.MediaItem;
import com.example.utils.AppPrefs2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The fragment is handed to each new MediaAdapter as its OnItemSelectListener, so selections come
 * back here however the layout was last built.
 */
public class AllFolderFragment extends BaseFragment implements MediaAdapter.OnItemSelectListener {
    /**
     * Set in onViewCreated and cleared in onDestroy, so code reading it from elsewhere must expect
     * null once the fragment is destroyed.
     */
    public static AllFolderFragment instance;
    /**
     * Index into items that getNextActivity opens; an index outside items throws inside its try
     * block and ends in the error toast.
     */
    public int selectedIndex;
    public LinearLayout emptyView;
    public RecyclerView recyclerView;
    /**
     * One list object shared with every MediaAdapter built here; the tasks clear and refill it in
     * place rather than replacing it.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();
    public MediaAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    public boolean firstLoad = true;
    /**
     * Holds the most recent alert so its own button handler can find and dismiss it.
     */
    public AlertDialog dialog;
    /**
     * Kept in a field because the dialog's delete callbacks, including FolderDialogListener, reach
     * back here to dismiss it.
     */
    public FullCustomAdsDailog adsDialog;
    /**
     * Folder read by FileListTask and DirectoryScanTask, so it must be set before either task
     * runs.
     */
    public String currentPath = "";
    /**
     * Pull-to-refresh only rebinds the rows already in items; it starts no new scan, then stops
     * the spinner at once.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (AllFolderFragment.this.adapter != null) {
                AllFolderFragment.this.adapter.notifyDataSetChanged();
            }
            AllFolderFragment.this.swipeRefresh.setRefreshing(false);
        }
    };

    /**
     * Builds a fresh adapter over items on each call, with cutout mode on and four columns, so any
     * state held by the previous adapter is dropped.
     */
    public static void setupGridLayout(AllFolderFragment allFolderFragment) {
        allFolderFragment.recyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(allFolderFragment.getContext(), 4));
        allFolderFragment.adapter = new MediaAdapter(allFolderFragment.getContext(), allFolderFragment.items, allFolderFragment);
        allFolderFragment.adapter.cutoutMode = true;
        allFolderFragment.recyclerView.setAdapter(allFolderFragment.adapter);
    }

    /**
     * Same as setupGridLayout but with one column and cutout mode off; the folder tasks use this
     * after a scan.
     */
    public static void setupListLayout(AllFolderFragment allFolderFragment) {
        allFolderFragment.recyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(allFolderFragment.getContext(), 1));
        allFolderFragment.adapter = new MediaAdapter(allFolderFragment.getContext(), allFolderFragment.items, allFolderFragment);
        allFolderFragment.adapter.cutoutMode = false;
        allFolderFragment.recyclerView.setAdapter(allFolderFragment.adapter);
    }

    /**
     * Opens the photo editor for items[selectedIndex], then finishes GalleryActivity.
     * FolderAdCloseListener and FolderDialogListener call this once an ad step ends.
     */
    public void getNextActivity() {
        try {
            AppPrefs2.prepareWorkspace(getActivity());
            // The File for the selected path goes through t.Q, and its result is what the editor
            // receives under EXTRA_IMAGE_URI.
            Uri uri = t.Q(getContext(), new File(this.items.get(this.selectedIndex).path));
            Intent intent = new Intent(getActivity(), PhotoActivity.class);
            intent.putExtra(AppPrefs2.EXTRA_IMAGE_URI, uri);
            startActivity(intent);
            GalleryActivity.getInstance().finish();
        } catch (Exception e) {
            // Any failure, such as a bad selectedIndex, resets AppPrefs2 and shows a toast instead
            // of moving on.
            AppPrefs2.reset();
            e.printStackTrace();
            Toast.makeText(getContext(), "Image can`t open..!", Toast.LENGTH_SHORT).show();
        }
    }

    // Only non-empty mp4 videos are accepted; an interstitial or custom ad may be shown before the editor opens.
    public final void openVideo(String path) {
        // A null or missing path returns without any message.
        if (path != null && new File(path).exists()) {
            try {
                String extension;
                // The extension is the text after the last dot, lowercased: "/x/clip.MP4" gives
                // "mp4". lastDot must be above 0, so a name that starts with its only dot, like
                // ".mp4", gives null. A dot in a folder name with none in the file, as in
                // "/a.b/clip", gives "b/clip", which fails the check.
                int lastDot = path.lastIndexOf(".");
                if (lastDot > 0) {
                    extension = path.substring(lastDot + 1);
                    extension = extension.toLowerCase();
                } else {
                    extension = null;
                }
                if (extension != null && extension.equalsIgnoreCase("mp4")) {
                    // The player exists only to read the duration and is released straight away.
                    // If create returns null, getDuration throws and the catch block shows the
                    // "empty" message.
                    MediaPlayer player = MediaPlayer.create(getActivity(), Uri.parse(path));
                    int duration = player.getDuration();
                    player.release();
                    // getDuration is in milliseconds and the division is integer, so a 999 ms clip
                    // gives 0 and counts as empty, while a 1000 ms clip gives 1 and passes.
                    if (duration / 1000 > 0) {
                        AppPrefs2.videoPath = null;
                        // The path goes into the static AppPrefs2.videoPath before branching; the
                        // intents started below carry no extras.
                        AppPrefs2.videoPath = path;
                        // mType 1 leads to the add-watermark screen and any other value to the
                        // remove-watermark screen; both branches follow the same ad ladder.
                        if (GalleryActivity.getInstance().mType == 1) {
                            if (!AdConfig.isAdsEnabled(getActivity())) {
                                openAddWatermark();
                                return;
                            } else if (AdConfig.pendingAd) {
                                if (AdConfig.fullAdsEnabled) {
                                    AdManager.getInstance().showAd(getActivity(),new AdCallback() {
                                        // Navigation goes ahead whether the ad closes or fails to
                                        // load, so the video opens either way.
                                        @Override
                                        public void onAdClosed() {
                                            openAddWatermark();
                                        }

                                        @Override
                                        public void onAdFailedToLoad() {
                                            openAddWatermark();
                                        }
                                    });
                                } else {
                                    this.adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            AllFolderFragment.this.adsDialog.dismiss();
                                            AllFolderFragment.this.openAddWatermark();
                                        }
                                    });
                                    // Not cancelable, so the only way past the dialog is its
                                    // delete callback, which dismisses it and opens the screen.
                                    this.adsDialog.setCancelable(false);
                                    this.adsDialog.show(getActivity().getSupportFragmentManager(), "");
                                }
                                AdConfig.pendingAd = false;
                                return;
                            } else if (AdConfig.clickCount != AdConfig.clickLimit) {
                                AdConfig.clickCount += 1;
                                openAddWatermark();
                                return;
                            } else if (AdConfig.fullAdsEnabled) {
                                AdManager.getInstance().showAd(getActivity(), new AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        openAddWatermark();
                                    }

                                    @Override
                                    public void onAdFailedToLoad() {
                                        openAddWatermark();
                                    }
                                });
                            } else {
                                this.adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                    @Override
                                    public void delete() {
                                        AllFolderFragment.this.adsDialog.dismiss();
                                        AllFolderFragment.this.openAddWatermark();
                                    }
                                });
                                this.adsDialog.setCancelable(false);
                                this.adsDialog.show(getActivity().getSupportFragmentManager(), "");
                            }
                        } else if (!AdConfig.isAdsEnabled(getActivity())) {
                            openRemoveWatermark();
                            return;
                        } else if (AdConfig.pendingAd) {
                            if (AdConfig.fullAdsEnabled) {
                                AdManager.getInstance().showAd(getActivity(), new AdCallback() {
                                    @Override
                                    public void onAdClosed() {
                                        openRemoveWatermark();
                                    }

                                    @Override
                                    public void onAdFailedToLoad() {
                                        openRemoveWatermark();
                                    }
                                });
                            } else {
                                this.adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                    @Override
                                    public void delete() {
                                        AllFolderFragment.this.adsDialog.dismiss();
                                        AllFolderFragment.this.openRemoveWatermark();
                                    }
                                });
                                this.adsDialog.setCancelable(false);
                                this.adsDialog.show(getActivity().getSupportFragmentManager(), "");
                            }
                            AdConfig.pendingAd = false;
                            return;
                        } else if (AdConfig.clickCount != AdConfig.clickLimit) {
                            AdConfig.clickCount += 1;
                            openRemoveWatermark();
                            return;
                        } else if (AdConfig.fullAdsEnabled) {
                            AdManager.getInstance().showAd(getActivity(), new AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    openRemoveWatermark();
                                }

                                @Override
                                public void onAdFailedToLoad() {
                                    openRemoveWatermark();
                                }
                            });
                        } else {
                            this.adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                @Override
                                public void delete() {
                                    AllFolderFragment.this.adsDialog.dismiss();
                                    AllFolderFragment.this.openRemoveWatermark();
                                }
                            });
                            this.adsDialog.setCancelable(false);
                            this.adsDialog.show(getActivity().getSupportFragmentManager(), "");
                        }
                        // Reached only after an ad was started because the counter hit the limit,
                        // in either destination branch, so the count starts again from zero.
                        AdConfig.clickCount = 0;
                        return;
                    }
                    // Shown when the duration rounds down to zero seconds.
                    this.dialog = new AlertDialog.Builder(getContext()).setMessage("Sorry..Video is empty!!").setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (AllFolderFragment.this.dialog != null && AllFolderFragment.this.dialog.isShowing()) {
                                AllFolderFragment.this.dialog.dismiss();
                            }
                        }
                    }).setCancelable(false).show();
                } else {
                    // Shown for any extension other than mp4, and when there is none.
                    this.dialog = new AlertDialog.Builder(getContext()).setMessage("Select video formate..!!").setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (AllFolderFragment.this.dialog != null && AllFolderFragment.this.dialog.isShowing()) {
                                AllFolderFragment.this.dialog.dismiss();
                            }
                        }
                    }).setCancelable(false).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception here, such as a null player or a failed dialog, shows the same
                // "empty" message.
                this.dialog = new AlertDialog.Builder(getContext()).setMessage("Sorry..Video is empty!!").setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (AllFolderFragment.this.dialog != null && AllFolderFragment.this.dialog.isShowing()) {
                            AllFolderFragment.this.dialog.dismiss();
                        }
                    }
                }).setCancelable(false).show();
            }
        }
    }

    /**
     * Expects the leading dot and matches case-sensitively, so ".mp4" passes but "mp4" and ".MP4"
     * do not.
     */
    public static boolean isVideoExtension(String extension) {
        return ".3gp".equals(extension) || ".mp4".equals(extension) || ".webm".equals(extension) || ".mkv".equals(extension);
    }

    public void openAddWatermark() {
        startActivity(new Intent(getActivity(), AddVideoWatermarkActivity.class));
    }

    public void openRemoveWatermark() {
        startActivity(new Intent(getActivity(), RemoveWaterMarkActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_folder_img;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here, not in a view-destroy callback, so it stays set while only the view is
        // gone.
        instance = null;
    }

    @Override
    public View onViewCreated(View view) {
        // Published before the views are looked up, so other code can reach this fragment while
        // the scan is running.
        instance = this;
        this.swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        this.recyclerView = view.findViewById(R.id.mRecyclerView);
        this.emptyView = view.findViewById(R.id.mLLNoFolder);
        // The listener is attached only if the layout has the refresh view.
        if (!(this.swipeRefresh == null || this.refreshListener == null)) {
            this.swipeRefresh.setOnRefreshListener(this.refreshListener);
        }
        // Without an activity or context, no scan starts and the view is returned as it is.
        if (getActivity() == null || getContext() == null) {
            return view;
        }
        if (HomeActivity.getInstance().mType == 3) {
            // THREAD_POOL_EXECUTOR lets the scan run alongside other AsyncTasks instead of queuing
            // behind them on the serial default.
            new ImageFolderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new AllFolderFragment.VideoFolderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
        return view;
    }

    /**
     * Builds one row per folder that currently holds images, ordered by path.
     */
    public class ImageFolderTask extends AsyncTask<Void, Void, Void> {
        /** The scan's result, put into items on the main thread in onPostExecute. */
        public ArrayList<MediaItem> found = new ArrayList<>();

        public ImageFolderTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AllFolderFragment.this.swipeRefresh.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            if (AllFolderFragment.this.getActivity() != null) {
                // Clears the picker's loading flag, if a picker instance exists, before scanning.
                if (VideoPickerFragment.activeInstance != null) {
                    VideoPickerFragment.activeInstance.loading = false;
                }
                // The result stays empty if the query returns null.
                ArrayList<MediaItem> folders = new ArrayList<>();
                // Only the _data file-path column is read, sorted by that path.
                Cursor query = AllFolderFragment.this.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, "_data");
                if (query != null) {
                    boolean hasRows = query.moveToFirst();
                    int columnIndex = query.getColumnIndex("_data");
                    ArrayList<String> folderPaths = new ArrayList<>();
                    if (hasRows) {
                        do {
                            String filePath = query.getString(columnIndex);
                            // Keeps the parent folder: "/s/DCIM/a.jpg" gives "/s/DCIM".
                            folderPaths.add(filePath.substring(0, filePath.lastIndexOf("/")));
                        } while (query.moveToNext());
                    }
                    if (!query.isClosed()) {
                        query.close();
                    }
                    // Removes duplicates and keeps the order in which folders first appear.
                    // Sorting by path does not group folders: "/a/x.jpg", "/a/b/y.jpg", "/a/z.jpg"
                    // give "/a", "/a/b", "/a".
                    ArrayList<String> uniqueFolderPaths = new ArrayList<>();
                    for (int i = 0; i < folderPaths.size(); i++) {
                        if (!uniqueFolderPaths.contains(folderPaths.get(i))) {
                            uniqueFolderPaths.add(folderPaths.get(i));
                        }
                    }
                    Iterator<String> it = uniqueFolderPaths.iterator();
                    while (it.hasNext()) {
                        String folderPath = it.next();
                        File file = new File(folderPath);
                        String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
                        // Each folder is listed again on disk through ImageFileFilter, so the
                        // count and cover reflect the files there now rather than MediaStore rows.
                        File[] listFiles = file.listFiles(new ImageFileFilter());
                        // Folders that cannot be listed or hold no matching image are left out.
                        if (listFiles != null && listFiles.length > 0) {
                            // The first entry listFiles returns becomes the cover; File does not
                            // define that order.
                            String absolutePath = listFiles.length > 0 ? listFiles[0].getAbsolutePath() : "";
                            boolean isFile = new File(folderPath).isFile();
                            folders.add(new MediaItem(folderPath, folderName, absolutePath, null, isFile, new File(folderPath).isDirectory(), false, listFiles.length, null));
                        }
                    }
                }
                // found is filled on the worker thread and read only in onPostExecute, which
                // AsyncTask runs after doInBackground ends.
                this.found.addAll(folders);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            // items is replaced before the lifecycle checks, so the shared list changes even if
            // the views are gone.
            AllFolderFragment.this.items.clear();
            AllFolderFragment.this.items.addAll(this.found);
            if (!(AllFolderFragment.this.getActivity() == null || AllFolderFragment.this.getContext() == null || AllFolderFragment.this.swipeRefresh == null || AllFolderFragment.this.recyclerView == null)) {
                AllFolderFragment.this.swipeRefresh.setRefreshing(false);
                if (AllFolderFragment.this.items == null || AllFolderFragment.this.items.size() == 0) {
                    AllFolderFragment.this.swipeRefresh.setRefreshing(false);
                    AllFolderFragment.this.recyclerView.setVisibility(View.GONE);
                    AllFolderFragment.this.emptyView.setVisibility(View.VISIBLE);
                } else {
                    // Image folders are sorted by full path, ignoring case.
                    Collections.sort(AllFolderFragment.this.items, new PathComparator());
                    AllFolderFragment.this.recyclerView.setVisibility(View.VISIBLE);
                    AllFolderFragment.this.swipeRefresh.setRefreshing(false);
                    AllFolderFragment.this.emptyView.setVisibility(View.GONE);
                    AllFolderFragment.setupListLayout(AllFolderFragment.this);
                }
            }
        }
    }

    /**
     * Builds one row per folder holding videos and keeps folders with none, as the comment below
     * explains.
     */
    public class VideoFolderTask extends AsyncTask<Void, Void, Void> {
        /** The scan's result, put into items on the main thread in onPostExecute. */
        public ArrayList<MediaItem> found = new ArrayList<>();

        public VideoFolderTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AllFolderFragment.this.swipeRefresh.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            if (AllFolderFragment.this.getActivity() != null) {
                // Same path-only query as the image scan, against video rows.
                Cursor query = AllFolderFragment.this.getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, "_data");
                if (query != null) {
                    ArrayList<String> folderPaths = new ArrayList<>();
                    boolean hasRows = query.moveToFirst();
                    int columnIndex = query.getColumnIndex("_data");
                    if (hasRows) {
                        do {
                            String filePath = query.getString(columnIndex);
                            folderPaths.add(filePath.substring(0, filePath.lastIndexOf("/")));
                        } while (query.moveToNext());
                    }
                    if (!query.isClosed()) {
                        query.close();
                    }
                    ArrayList<String> uniqueFolderPaths = new ArrayList<>();
                    for (int i = 0; i < folderPaths.size(); i++) {
                        if (!uniqueFolderPaths.contains(folderPaths.get(i))) {
                            uniqueFolderPaths.add(folderPaths.get(i));
                        }
                    }
                    ArrayList<MediaItem> folders = new ArrayList<>();
                    Iterator<String> it = uniqueFolderPaths.iterator();
                    while (it.hasNext()) {
                        String folderPath = it.next();
                        File file = new File(folderPath);
                        String folderName = folderPath.substring(folderPath.lastIndexOf("/") + 1);
                        // A folder that exists is kept even with no matching video, giving a count
                        // of 0 and an empty cover path; one that cannot be listed is left out.
                        File[] listFiles = file.listFiles(new VideoFileFilter());
                        if (file.exists() && listFiles != null) {
                            boolean isFile = file.isFile();
                            // The number of matching files, not a byte size, goes in this slot.
                            long length = listFiles.length;
                            String absolutePath = listFiles.length > 0 ? listFiles[0].getAbsolutePath() : "";
                            folders.add(new MediaItem(folderPath, folderName, absolutePath, null, isFile, file.isDirectory(), false, length, null));
                        }
                    }
                    if (!query.isClosed()) {
                        query.close();
                    }
                    // The rows stay in first-seen order, which follows the sorted cursor; no sort
                    // is applied in onPostExecute.
                    this.found.addAll(folders);
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            AllFolderFragment.this.items.clear();
            AllFolderFragment.this.items.addAll(this.found);
            if (!(AllFolderFragment.this.getActivity() == null || AllFolderFragment.this.getContext() == null || AllFolderFragment.this.swipeRefresh == null || AllFolderFragment.this.recyclerView == null)) {
                AllFolderFragment.this.swipeRefresh.setRefreshing(false);
                if (AllFolderFragment.this.items == null || AllFolderFragment.this.items.size() == 0) {
                    AllFolderFragment.this.swipeRefresh.setRefreshing(false);
                    AllFolderFragment.this.emptyView.setVisibility(View.VISIBLE);
                    AllFolderFragment.this.recyclerView.setVisibility(View.GONE);
                } else {
                    AllFolderFragment.this.emptyView.setVisibility(View.GONE);
                    AllFolderFragment.this.recyclerView.setVisibility(View.VISIBLE);
                    AllFolderFragment.this.swipeRefresh.setRefreshing(false);
                    AllFolderFragment.setupListLayout(AllFolderFragment.this);
                }
            }
        }
    }

    /**
     * Lists the images directly inside currentPath, sorted by name, in the grid.
     */
    public class FileListTask extends AsyncTask<Void, Void, Void> {
        /** The scan's result, put into items on the main thread in onPostExecute. */
        public ArrayList<MediaItem> found = new ArrayList<>();

        public FileListTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AllFolderFragment.this.swipeRefresh.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            if (VideoPickerFragment.activeInstance != null) {
                VideoPickerFragment.activeInstance.loading = false;
            }
            ArrayList<MediaItem> files = new ArrayList<>();
            File file = new File(AllFolderFragment.this.currentPath);
            if (file.exists()) {
                // Only entries accepted by ImageFileFilter are considered, and no subfolders are
                // visited.
                for (File child : file.listFiles(new ImageFileFilter())) {
                    boolean isFile = child.isFile();
                    boolean isDirectory = child.isDirectory();
                    // Zero-byte files are skipped.
                    if (child.length() > 0) {
                        // The file's own path doubles as its cover, and its size in bytes fills
                        // the slot the folder tasks use for counts.
                        files.add(new MediaItem(child.getAbsolutePath(), child.getName(), child.getAbsolutePath(), null, isFile, isDirectory, false, child.length(), null));
                    }
                }
            }
            this.found.addAll(files);
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            AllFolderFragment.this.items.clear();
            AllFolderFragment.this.items.addAll(this.found);
            AllFolderFragment.this.swipeRefresh.setRefreshing(false);
            if (AllFolderFragment.this.items == null || AllFolderFragment.this.items.size() == 0) {
                AllFolderFragment.this.swipeRefresh.setRefreshing(false);
                AllFolderFragment.this.recyclerView.setVisibility(View.GONE);
                AllFolderFragment.this.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // Sorted by file name, ignoring case, before the grid adapter is built.
            Collections.sort(AllFolderFragment.this.items, new NameComparator());
            AllFolderFragment.this.recyclerView.setVisibility(View.VISIBLE);
            AllFolderFragment.this.emptyView.setVisibility(View.GONE);
            AllFolderFragment.this.swipeRefresh.setRefreshing(false);
            AllFolderFragment.setupGridLayout(AllFolderFragment.this);
        }
    }

    /**
     * Lists the entries of currentPath that DirectoryScanFilter accepts, sorted by name, in the
     * grid.
     */
    public class DirectoryScanTask extends AsyncTask<Void, Void, Void> {
        /** The scan's result, put into items on the main thread in onPostExecute. */
        public ArrayList<MediaItem> found = new ArrayList<>();

        public DirectoryScanTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            AllFolderFragment.this.swipeRefresh.setRefreshing(true);
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            File file = new File(AllFolderFragment.this.currentPath);
            if (file.exists()) {
                ArrayList<MediaItem> entries = new ArrayList<>();
                for (File child : file.listFiles(new DirectoryScanFilter())) {
                    // Unlike FileListTask, entries are kept whatever their length.
                    entries.add(new MediaItem(child.getAbsolutePath(), child.getName(), child.getAbsolutePath(), null, child.isFile(), child.isDirectory(), false, child.length(), null));
                }
                this.found.addAll(entries);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            super.onPostExecute(voidR);
            AllFolderFragment.this.items.clear();
            AllFolderFragment.this.items.addAll(this.found);
            AllFolderFragment.this.swipeRefresh.setRefreshing(false);
            if (AllFolderFragment.this.items == null || AllFolderFragment.this.items.size() == 0) {
                AllFolderFragment.this.swipeRefresh.setRefreshing(false);
                AllFolderFragment.this.recyclerView.setVisibility(View.GONE);
                AllFolderFragment.this.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            Collections.sort(AllFolderFragment.this.items, new NameComparator());
            AllFolderFragment.this.recyclerView.setVisibility(View.VISIBLE);
            AllFolderFragment.this.emptyView.setVisibility(View.GONE);
            AllFolderFragment.this.swipeRefresh.setRefreshing(false);
            AllFolderFragment.setupGridLayout(AllFolderFragment.this);
        }
    }
}
