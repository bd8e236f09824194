/*
 * Lists the device's images or videos from MediaStore in a four-column grid and routes a picked
 * item onward. Each resume starts one AsyncTask that reads rows off the main thread, guarded by
 * the loading flag. On the main thread it replaces items and shows either the grid or the empty
 * view. A picked video must be an mp4 that plays for at least one second; it is stored in
 * AppPrefs2.videoPath and opens a watermark screen, sometimes after an ad chosen by shared
 * counters in AdConfig. getNextActivity opens the photo screen for the item at selectedIndex, and
 * AdCloseNavigator and DeleteClickHandler call it once their ad ends.
 */
package app.folder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import b.x.t;

import com.example.ads.AdCallback;
import com.example.ads.AdConfig;
import com.example.ads.AdManager;
import app.adapter.VideoAdapter;
import app.base.BaseFragment;
import app.model.MediaItem;
import com.example.utils.AppPrefs2;

import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.base.MyStaggeredGridLayoutManager;
import com.example.watermark.AddVideoWatermarkActivity;
import com.example.watermark.GalleryActivity;
import com.example.watermark.HomeActivity;
import com.example.watermark.R;
import com.example.watermark.RemoveWaterMarkActivity;
import com.altarel.ai.inpaint.PhotoActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Each VideoAdapter built in setupGridAdapter receives this fragment as its first argument.
 */
public class VideoPickerFragment extends BaseFragment implements VideoAdapter.OnVideoSelectListener {
    /**
     * Static handle to the fragment whose view was last created; set in onViewCreated and cleared
     * in onDestroy, so readers must expect null.
     */
    public static VideoPickerFragment activeInstance;
    public LinearLayout emptyView;
    public VideoAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public FullCustomAdsDailog adsDialog;
    /**
     * True from the moment onResume starts a load until that task's onPostExecute runs; a resume
     * in between starts no second load.
     */
    public boolean loading = false;
    /**
     * Position in items that getNextActivity opens; it must be valid for the current contents of
     * items, which each load replaces.
     */
    public int selectedIndex;
    /**
     * Holds the last message dialog so its button handler can dismiss it.
     */
    public AlertDialog alertDialog;
    /**
     * The list shown by the grid. The object is never reassigned; each load empties it and refills
     * it on the main thread.
     */
    public ArrayList<MediaItem> items = new ArrayList<>();

    public int getLayoutId() {
        return R.layout.fragment_all_folder_img;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only clears the static handle; a load task still running can finish afterwards and
        // update this fragment's fields.
        activeInstance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list on every resume unless a load is still running. HomeActivity's mType 3
        // loads images; any other value loads videos.
        if (getActivity() != null && getContext() != null && !loading) {
            loading = true;
            // HomeActivity.getInstance() must return a non-null activity here, or onResume throws.
            if (HomeActivity.getInstance().mType == 3) {
                // THREAD_POOL_EXECUTOR runs the load in parallel with other AsyncTasks instead of
                // queueing it behind them on the default serial executor.
                new ImageLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new VideoLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Pull-to-refresh does not query MediaStore again: it only redraws the adapter with the
     * current items and stops the spinner. New rows appear after the next resume.
     */
    public SwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        swipeRefresh.setRefreshing(false);
    };

    public View onViewCreated(View view) {
        activeInstance = VideoPickerFragment.this;
        // The views are looked up once here; the tasks' onPostExecute methods check swipeRefresh
        // and recyclerView for null before using them.
        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = view.findViewById(R.id.mRecyclerView);
        emptyView = view.findViewById(R.id.mLLNoFolder);
        if (swipeRefresh != null && refreshListener != null) {
            swipeRefresh.setOnRefreshListener(refreshListener);
        }

        return view;
    }

    /**
     * Loads every image in MediaStore external storage, newest first, and keeps only rows whose
     * file exists with nonzero length.
     */
    public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
        /** The rows read, put into items on the main thread in onPostExecute. */
        public ArrayList<MediaItem> found = new ArrayList<>();

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Cleared before the view checks below, so a fragment that has lost its view or host
            // can still start a new load on its next resume.
            loading = false;
            // items is refreshed even when the fragment is detached; only the view updates are
            // skipped.
            items.clear();
            items.addAll(found);
            if (getActivity() == null || getContext() == null || swipeRefresh == null || recyclerView == null) {
                return;
            }
            swipeRefresh.setRefreshing(false);
            // With no rows the grid is hidden and emptyView shown; otherwise a fresh adapter is
            // built over items.
            if (items.size() == 0) {
                swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                setupGridAdapter();
            }
        }

        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner is visible for the
            // whole query.
            swipeRefresh.setRefreshing(true);
        }

        public Void doInBackground(Void... params) {
            // Without a host activity nothing is added to found, so onPostExecute leaves items
            // empty.
            if (getActivity() != null) {
                // Rows go into a temporary list, which replaces items in onPostExecute.
                ArrayList<MediaItem> itemsTmp = new ArrayList<>();
                // With no selection, every image row is returned, sorted by date added, newest
                // first.
                Cursor cc = getContext().getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{
                                MediaStore.Images.ImageColumns._ID,
                                MediaStore.Images.ImageColumns.TITLE,
                                MediaStore.Images.Media.DISPLAY_NAME,
                                MediaStore.Images.Media.DATA,
                                "orientation",
                                MediaStore.Images.ImageColumns.DATE_TAKEN,
                                MediaStore.Images.Media.DATE_ADDED,
                                MediaStore.Images.Media.HEIGHT,
                                MediaStore.Images.Media.WIDTH,
                                MediaStore.Images.Media.SIZE,
                                MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                        },
                        null,
                        null,
                        MediaStore.Video.Media.DATE_ADDED + " DESC");
                // query can return null, in which case no rows are added.
                if (cc != null) {
                    // moveToFirst returns false on an empty result, so the do-while body never
                    // runs for zero rows.
                    if (cc.moveToFirst()) {
                        do {
                            // MediaItem receives the id, title, file path, date added as a string,
                            // bucket display name, then null and false.
                            MediaItem item = new MediaItem(
                                    cc.getLong(cc.getColumnIndex(MediaStore.Images.ImageColumns._ID)),
                                    cc.getString(cc.getColumnIndex(MediaStore.Images.ImageColumns.TITLE)),
                                    cc.getString(cc.getColumnIndex(MediaStore.Images.Media.DATA)),
                                    cc.getString(cc.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)),
                                    cc.getString(cc.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)),
                                    null, false);
                            // Only files that exist and are longer than zero bytes are listed; a
                            // 0-byte leftover is dropped.
                            if (new File(item.path).exists() && new File(item.path).length() > 0) {
                                itemsTmp.add(item);
                            } else {
                                // A missing or empty file has its MediaStore row deleted by
                                // matching DATA against the path, so later queries skip it. The
                                // context is checked again because the fragment may detach during
                                // the load.
                                Context mContext = getContext();
                                String imagePath = item.path;
                                if (mContext != null) {
                                    mContext.getContentResolver().delete(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            MediaStore.MediaColumns.DATA + "=?",
                                            new String[]{imagePath});
                                }
                            }
                        } while (cc.moveToNext());
                    }
                    if (!cc.isClosed()) {
                        cc.close();
                    }
                }
                // Moved into found in one step once the cursor has been read.
                found.addAll(itemsTmp);
            }
            return null;
        }
    }

    /**
     * Same flow as ImageLoadTask for videos, but every column is queried, there is no file check
     * or deletion, and rows go straight into found.
     */
    public class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        /** The rows read, put into items on the main thread in onPostExecute. */
        public ArrayList<MediaItem> found = new ArrayList<>();

        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Same order as ImageLoadTask: the flag and the list are updated before the view
            // checks.
            loading = false;
            items.clear();
            items.addAll(found);
            if (getActivity() == null || getContext() == null || swipeRefresh == null || recyclerView == null) {
                return;
            }
            swipeRefresh.setRefreshing(false);
            if (items.size() == 0) {
                swipeRefresh.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            swipeRefresh.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            setupGridAdapter();
        }

        public void onPreExecute() {
            super.onPreExecute();
            swipeRefresh.setRefreshing(true);
        }

        public Void doInBackground(Void... params) {
            if (getActivity() != null) {
                // A null projection returns all columns, which lets "resolution" be looked up by
                // name below.
                Cursor cc = getContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
                if (cc != null) {
                    try {
                        // An empty cursor still runs the loop body once; getLong then throws, the
                        // inner catch logs it, and found stays empty.
                        cc.moveToFirst();
                        do {
                            // Per-row try: a row that throws, for example when a missing column
                            // makes getColumnIndex return -1, is logged and skipped while the loop
                            // continues.
                            try {
                                // MediaItem receives the id, display name, path, date added, size
                                // and resolution as strings, then false.
                                MediaItem item = new MediaItem(cc.getLong(cc.getColumnIndex(MediaStore.Video.Media._ID)),
                                        cc.getString(cc.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)),
                                        cc.getString(cc.getColumnIndex(MediaStore.Video.Media.DATA)),
                                        cc.getString(cc.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)),
                                        cc.getString(cc.getColumnIndex(MediaStore.Video.Media.SIZE)),
                                        cc.getString(cc.getColumnIndex("resolution")), false);
                                found.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } while (cc.moveToNext());
                        if (!cc.isClosed()) {
                            cc.close();
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Builds a new four-column staggered grid and a new VideoAdapter over items on each call; an
     * empty items leaves the previous layout and adapter in place.
     */
    protected void setupGridAdapter() {
        if (items != null && items.size() > 0) {
            recyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(getContext(), 4));
            adapter = new VideoAdapter(VideoPickerFragment.this, items, getContext());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Checks that the path exists, ends in mp4 and plays for at least a second, then stores it and
     * opens AddVideoWatermarkActivity when GalleryActivity's mType is 1, or
     * RemoveWaterMarkActivity otherwise, possibly behind an ad. A null or missing path does
     * nothing and shows no dialog.
     */
    public final void handleVideoSelection(final String mVideoPath) {
        if (mVideoPath != null && new File(mVideoPath).exists()) {
            try {
                String extension;
                // The extension is the text after the last dot, lowercased: "/sdcard/Clip.MP4"
                // gives "mp4". No dot, or a dot only at index 0, gives null, which leads to the
                // format dialog.
                int lastDot = mVideoPath.lastIndexOf(".");
                if (lastDot > 0)
                    extension = mVideoPath.substring(lastDot + 1).toLowerCase();
                else
                    extension = null;

                if (extension != null && extension.equalsIgnoreCase("mp4")) {
                    // MediaPlayer.create returns null when it cannot open the file; getDuration
                    // then throws, and the catch below shows the empty-video message.
                    MediaPlayer mMediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(mVideoPath));
                    int mVideoDuration = mMediaPlayer.getDuration();
                    mMediaPlayer.release();
                    // Integer division to whole seconds: 999 ms becomes 0 and is treated as empty,
                    // while 1500 ms becomes 1 and passes.
                    mVideoDuration = mVideoDuration / 1000;
                    if (mVideoDuration > 0) {
                        AppPrefs2.videoPath = null;
                        AppPrefs2.videoPath = mVideoPath;
                        if (GalleryActivity.getInstance().mType == 1) {
                            // Gating order, the same in both branches: with ads off the screen
                            // opens at once; a pending ad is shown and consumed; otherwise
                            // clickCount counts free opens until it equals clickLimit, and then an
                            // ad is shown.
                            if (!AdConfig.isAdsEnabled(getActivity())) {
                                openAddWatermark();
                                return;
                            }
                            // pendingAd takes priority over the counter: the ad shows now and
                            // pendingAd is cleared. clickCount is left unchanged because this
                            // branch returns before the reset at the end.
                            if (AdConfig.pendingAd) {
                                // When fullAdsEnabled is set, AdManager shows its ad, and both its
                                // close and its load failure continue to the screen; otherwise the
                                // custom dialog is shown.
                                if (AdConfig.fullAdsEnabled) {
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
                                    // The listener dismisses through the adsDialog field, so that
                                    // field must still hold this dialog when delete fires.
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            openAddWatermark();
                                        }
                                    });
                                    // Not cancelable, so back or an outside tap cannot close it;
                                    // only the listener's delete dismisses it and moves on.
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(getActivity().getSupportFragmentManager(), "");
                                }
                                AdConfig.pendingAd = false;
                                return;
                            } else {
                                // Example with clickLimit 3 and clickCount 0: the first three
                                // picks raise clickCount to 1, 2 and 3 and open directly. The
                                // fourth finds 3 equal to 3, shows an ad, and the reset below sets
                                // clickCount back to 0.
                                if (AdConfig.clickCount != AdConfig.clickLimit) {
                                    AdConfig.clickCount++;
                                    openAddWatermark();
                                    return;
                                }
                                if (AdConfig.fullAdsEnabled) {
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
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            openAddWatermark();
                                        }
                                    });
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(getActivity().getSupportFragmentManager(), "");
                                }
                            }
                        } else {
                            // Same gating as the branch above, leading to RemoveWaterMarkActivity
                            // instead.
                            if (!AdConfig.isAdsEnabled(getActivity())) {
                                openRemoveWatermark();
                                return;
                            }
                            if (AdConfig.pendingAd) {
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
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            openRemoveWatermark();
                                        }
                                    });
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(getActivity().getSupportFragmentManager(), "");
                                }
                                AdConfig.pendingAd = false;
                                return;
                            } else {
                                if (AdConfig.clickCount != AdConfig.clickLimit) {
                                    AdConfig.clickCount++;
                                    openRemoveWatermark();
                                    return;
                                }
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
                                    adsDialog = new FullCustomAdsDailog(new FullCustomAdsDailog.OnClickListener() {
                                        @Override
                                        public void delete() {
                                            adsDialog.dismiss();
                                            openRemoveWatermark();
                                        }
                                    });
                                    adsDialog.setCancelable(false);
                                    adsDialog.show(getActivity().getSupportFragmentManager(), "");
                                }
                            }
                        }
                        // Reached only from the two at-limit branches, since every other path
                        // returns first; the counter restarts while the ad is still on screen.
                        AdConfig.clickCount = 0;
                    } else {
                        // A duration under one second shows a message and opens no screen.
                        alertDialog = new AlertDialog.Builder(getContext()).setMessage("Sorry..Video is empty!!")
                                .setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Dismisses through the alertDialog field; show() has
                                        // already returned and assigned it before the button can
                                        // be tapped.
                                        if (alertDialog != null && alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                        }
                                    }
                                }).setCancelable(false).show();
                    }
                } else {
                    // Any extension other than mp4, in any letter case, ends here.
                    alertDialog = new AlertDialog.Builder(getContext()).setMessage("Select video formate..!!")
                            .setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                }
                            }).setCancelable(false).show();
                }
            } catch (Exception e) {
                // Any exception in the checks or the ad setup ends in the same empty-video
                // message.
                e.printStackTrace();
                alertDialog = new AlertDialog.Builder(getContext()).setMessage("Sorry..Video is empty!!")
                        .setPositiveButton(android.R.string.VideoView_error_button, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                }
                            }
                        }).setCancelable(false).show();
            }
        }
    }

    /**
     * Opens PhotoActivity for the item at selectedIndex, passing the Uri from t.Q as
     * EXTRA_IMAGE_URI, then finishes GalleryActivity. Any exception, such as an index outside
     * items, is logged and no screen opens.
     */
    public void getNextActivity() {
        try {
            Uri selectedImage = t.Q(getContext(), new File(items.get(selectedIndex).path));
            Intent i = new Intent(getActivity(), PhotoActivity.class);
            i.putExtra(AppPrefs2.EXTRA_IMAGE_URI, selectedImage);
            startActivity(i);
            // finish() runs after startActivity, so GalleryActivity leaves once the photo screen
            // is launched. If getInstance() returns null, the catch logs it after the photo screen
            // has already started.
            GalleryActivity.getInstance().finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes no extras; handleVideoSelection sets AppPrefs2.videoPath before calling this.
     */
    public void openAddWatermark() {
        startActivity(new Intent(getActivity(), AddVideoWatermarkActivity.class));
    }

    /**
     * Like openAddWatermark, it passes no extras and relies on AppPrefs2.videoPath being set
     * first.
     */
    public void openRemoveWatermark() {
        startActivity(new Intent(getActivity(), RemoveWaterMarkActivity.class));
    }

}
