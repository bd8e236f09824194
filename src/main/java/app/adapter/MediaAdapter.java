/*
 * Shows media items as Glide-loaded thumbnails with names and routes taps on them. Binding picks
 * an image or video placeholder from HomeActivity's mType, and cutoutMode switches both the item
 * layout and a square, quarter-screen thumbnail size. A tap casts the listener to
 * AllFolderFragment and reads the tapped entry from that fragment's items. A readable file goes
 * through an ad gate and then opens an image, or it is handed to the fragment as a video; a path
 * that is not a file starts a background scan task and a gallery transaction. The ad gate reads
 * and changes static state in AdConfig, so its counters carry over between taps.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.watermark.GalleryActivity;
import com.example.watermark.HomeActivity;
import com.example.watermark.R;

import com.example.ads.AdConfig;
import com.example.ads.AdManager;
import app.model.MediaItem;
import app.folder.AllFolderFragment;
import app.folder.FolderAdCloseListener;
import app.folder.FolderDialogListener;
import app.folder.VideoPickerFragment;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter {

    public ArrayList<MediaItem> items = new ArrayList<>();
    public boolean cutoutMode = false;
    public Context context;
    public int selectedPosition;
    public MediaAdapter.OnItemSelectListener listener;

    public MediaAdapter(Context context, ArrayList<MediaItem> data, MediaAdapter.OnItemSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // Copies the entries into this adapter's own list, so later adds or removes on the
        // caller's list do not change what is shown.
        items.clear();
        items.addAll(data);
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        MediaHolder holder = (MediaHolder) viewHolder;
        MediaItem item = items.get(position);
        if (item != null) {
            if (cutoutMode) {
                android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int widthWin = dm.widthPixels;
                // A quarter of the screen width is used for both sides: a 1080-pixel-wide display
                // gives 270 by 270 thumbnails with a 2-pixel margin.
                widthWin = widthWin / 4;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthWin, widthWin);
                params.setMargins(2, 2, 2, 2);
                holder.thumbnail.setLayoutParams(params);
            }
            // mType 3 picks the image placeholder and any other value picks the video one; the
            // same test steers the click handling below.
            if (HomeActivity.getInstance().mType == 3) {
                Glide.with(context).load(item.uri).placeholder(R.drawable.ic_image_thumb_all).into(holder.thumbnail);
            } else {
                Glide.with(context).load(item.uri).placeholder(R.drawable.ic_video_thumb_all).into(holder.thumbnail);
            }

            if (item.selected) {
                if (HomeActivity.getInstance().mType == 3) {
                    Glide.with(context).load(item.uri).placeholder(R.drawable.ic_image_thumb_all).into(holder.thumbnail);
                } else {
                    Glide.with(context).load(item.uri).placeholder(R.drawable.ic_video_thumb_all).into(holder.thumbnail);
                }
            }
            holder.nameText.setText(item.name);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout is chosen here, so cutoutMode must be set before holders are created;
        // changing it later only affects holders made after that.
        if (cutoutMode) {
            return new MediaAdapter.MediaHolder(LayoutInflater.from(context).inflate(R.layout.item_cutout_image, viewGroup, false));
        }
        return new MediaAdapter.MediaHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_file, viewGroup, false));
    }

    /**
     * Declares no methods; MediaHolder casts the listener to AllFolderFragment, so any other
     * implementation fails with a ClassCastException on tap.
     */
    public interface OnItemSelectListener {

    }

    public class MediaHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public TextView nameText;

        public MediaHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            nameText = view.findViewById(R.id.mTxtFileName);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            selectedPosition = getAdapterPosition();
            if (listener != null) {
                int pos = getAdapterPosition();
                AllFolderFragment fragment = (AllFolderFragment) listener;
                fragment.firstLoad = false;
                if (HomeActivity.getInstance().mType == 3) {
                    // The tapped position indexes the fragment's items, not this adapter's, so
                    // both lists must stay in the same order for the right entry to open.
                    fragment.currentPath = fragment.items.get(pos).path;
                    File file = new File(fragment.currentPath);
                    if (file.isFile()) {
                        // A file that exists but cannot be read falls through with no action or
                        // message.
                        if (file.canRead()) {
                            if (VideoPickerFragment.activeInstance != null) {
                                VideoPickerFragment.activeInstance.loading = true;
                            }
                            try {

                                String path = fragment.items.get(pos).path;
                                // The extension runs from the last dot and is lowercased, so
                                // "PHOTO.JPG" matches ".jpg"; a path with no dot makes
                                // substring(-1) throw, and the catch below shows the toast.
                                String ext = path.substring(path.lastIndexOf(".")).toLowerCase();
                                // Only the listed image extensions go on; any other extension
                                // leaves the switch without opening anything or showing a message.
                                switch (ext) {
                                    case ".img":
                                    case ".jpg":
                                    case ".jpeg":
                                    case ".gif":
                                    case ".png":
                                    case ".tiff":
                                    case ".bmp":
                                        // Saved before the ad gate, so the index is kept even when
                                        // the tap ends in an ad.
                                        fragment.selectedIndex = pos;
                                        // Ad gate: a pending ad is shown first and cleared.
                                        // Otherwise, once clickCount reaches clickLimit an ad is
                                        // shown and the count restarts at 0; otherwise the count
                                        // grows and the image opens. With a limit of 2, taps at
                                        // counts 0 and 1 open directly and the third tap shows an
                                        // ad. Both ad paths return before getNextActivity.
                                        if (AdConfig.isAdsEnabled(fragment.getActivity())) {
                                            // fullAdsEnabled chooses between an AdManager ad with
                                            // a FolderAdCloseListener and a non-cancelable custom
                                            // dialog; both are given the fragment.
                                            if (AdConfig.pendingAd) {
                                                if (AdConfig.fullAdsEnabled) {
                                                    AdManager.getInstance().showAd(fragment.getActivity(), new FolderAdCloseListener(fragment));
                                                } else {
                                                    fragment.adsDialog = new FullCustomAdsDailog(new FolderDialogListener(fragment));
                                                    fragment.adsDialog.setCancelable(false);
                                                    fragment.adsDialog.show(fragment.getActivity().getSupportFragmentManager(), "");
                                                }
                                                AdConfig.pendingAd = false;
                                                return;
                                            } else if (AdConfig.clickCount == AdConfig.clickLimit) {
                                                if (AdConfig.fullAdsEnabled) {
                                                    AdManager.getInstance().showAd(fragment.getActivity(), new FolderAdCloseListener(fragment));
                                                } else {
                                                    fragment.adsDialog = new FullCustomAdsDailog(new FolderDialogListener(fragment));
                                                    fragment.adsDialog.setCancelable(false);
                                                    fragment.adsDialog.show(fragment.getActivity().getSupportFragmentManager(), "");
                                                }
                                                AdConfig.clickCount = 0;
                                                return;
                                            } else {
                                                AdConfig.clickCount++;
                                            }
                                        }
                                        fragment.getNextActivity();
                                        break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(fragment.getContext(), "Image can`t open..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A path that is not a regular file starts FileListTask on the shared
                        // thread pool and runs the gallery transaction without waiting for the
                        // task.
                        fragment.new FileListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        GalleryActivity.performNoBackStackTransaction();
                    }
                } else {
                    fragment.currentPath = fragment.items.get(pos).path;
                    File file = new File(fragment.currentPath);
                    if (file.isFile()) {
                        if (file.canRead()) {
                            if (VideoPickerFragment.activeInstance != null) {
                                // Here the loading flag is cleared, the reverse of the image
                                // branch.
                                VideoPickerFragment.activeInstance.loading = false;
                            }
                            try {
                                String path = fragment.items.get(pos).path;
                                String ext = path.substring(path.lastIndexOf(".")).toLowerCase();
                                // Files with any extension are handed to the player.
                                switch (ext) {
                                    case ".mp4":
                                    case ".3gp":
                                    case ".mkv":
                                    case ".mov":
                                    case ".avi":
                                    case ".flv":
                                    case ".wmv":
                                    case ".vcf":
                                    case ".divx":
                                    default: {

                                        try {
                                            // Only the path part of the stored URI string is
                                            // passed on. If opening fails, the inner catch logs
                                            // it and shows the toast.
                                            fragment.openVideo(Uri.parse(fragment.items.get(pos).uri).getPath());
                                            // Runs only if openVideo returns normally; a throw
                                            // skips closing the gallery.
                                            GalleryActivity.getInstance().finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(fragment.getContext(), "Video can`t play..!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(fragment.getContext(), "Video can`t play..!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // In this branch a path that is not a file starts DirectoryScanTask
                        // instead of FileListTask, again on the thread pool and without waiting
                        // for it.
                        fragment.new DirectoryScanTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        GalleryActivity.performNoBackStackTransaction();
                    }
                }
            }
        }
    }

}
