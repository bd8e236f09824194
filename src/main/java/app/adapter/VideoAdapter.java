/*
 * Shows media items as square Glide thumbnails and handles taps on them. A video icon is shown or
 * hidden per holder from HomeActivity's mType, and the same value splits how taps are handled.
 * With mType 3 a tap passes an AdConfig ad gate and then calls getNextActivity on the
 * VideoPickerFragment that the listener must be. With any other value, the entry's URI path goes
 * to handleVideoSelection. Positions index both this adapter's list and the fragment's items, so
 * the two must stay in the same order.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.FullAdsCustom.FullCustomAdsDailog;
import com.example.watermark.HomeActivity;
import com.example.watermark.R;

import com.example.ads.AdConfig;
import com.example.ads.AdManager;
import app.model.MediaItem;
import app.folder.AdCloseNavigator;
import app.folder.DeleteClickHandler;
import app.folder.VideoPickerFragment;

import java.util.ArrayList;

public class VideoAdapter extends RecyclerView.Adapter {

    public final OnVideoSelectListener listener;
    public ArrayList<MediaItem> items;
    public int selectedPosition;
    public Context context;

    public VideoAdapter(OnVideoSelectListener listener, ArrayList<MediaItem> items, Context context) {
        this.listener = listener;
        // Keeps the caller's list itself, not a copy, so later changes the caller makes to that
        // list are what gets bound.
        this.items = items;
        this.context = context;
    }

    public int getItemCount() {
        return items.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoHolder videoHolder = (VideoHolder) viewHolder;

        try {
            // An exception while binding is only printed, and the holder keeps whatever it showed
            // before.
            if (items != null && items.size() > 0) {
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int widthWin = dm.widthPixels;
                // Both sides are a quarter of the screen width, so a 1440-pixel-wide display gives
                // 360 by 360 thumbnails.
                widthWin = widthWin / 4;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(widthWin, widthWin);
                params.setMargins(2, 2, 2, 2);
                videoHolder.thumbnail.setLayoutParams(params);
                Context mctx = videoHolder.itemView.getContext();
                MediaItem item = items.get(position);
                if (HomeActivity.getInstance().mType == 3) {
                    Glide.with(mctx).load(item.uri).placeholder(R.drawable.ic_image_thumb_all).into(videoHolder.thumbnail);
                } else {
                    Glide.with(mctx).load(item.uri).placeholder(R.drawable.ic_video_thumb_all).into(videoHolder.thumbnail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cutout, viewGroup, false));
    }

    public interface OnVideoSelectListener {

    }

    public class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail, videoIcon;

        public VideoHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);
            videoIcon = view.findViewById(R.id.mVideoIcon);

            // Decided once, when the holder is created; binding does not revisit it, so a holder
            // keeps this visibility if mType changes later.
            if (HomeActivity.getInstance().mType == 3) {
                videoIcon.setVisibility(View.GONE);
            } else {
                videoIcon.setVisibility(View.VISIBLE);
            }
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            selectedPosition = getAdapterPosition();
            if (listener != null) {
                int pos = getAdapterPosition();
                // The listener must be a VideoPickerFragment; the interface has no methods, and
                // this cast is what reaches the fragment's fields.
                VideoPickerFragment fragment = (VideoPickerFragment) listener;
                // Set before the ad gate, so the fragment has the tapped index even when the tap
                // ends in an ad.
                fragment.selectedIndex = pos;
                if (HomeActivity.getInstance().mType == 3) {
                    // Same gate as in MediaAdapter, sharing AdConfig's static pendingAd and
                    // clickCount. With ads enabled, only a tap that increments clickCount reaches
                    // getNextActivity. The ad callbacks here are AdCloseNavigator and
                    // DeleteClickHandler.
                    if (AdConfig.isAdsEnabled(fragment.getActivity())) {
                        if (AdConfig.pendingAd) {
                            if (AdConfig.fullAdsEnabled) {
                                AdManager.getInstance().showAd(fragment.getActivity(), new AdCloseNavigator(fragment));
                            } else {
                                fragment.adsDialog = new FullCustomAdsDailog(new DeleteClickHandler(fragment));
                                fragment.adsDialog.setCancelable(false);
                                fragment.adsDialog.show(fragment.getActivity().getSupportFragmentManager(), "");
                            }
                            AdConfig.pendingAd = false;
                            return;
                        } else if (AdConfig.clickCount == AdConfig.clickLimit) {
                            if (AdConfig.fullAdsEnabled) {
                                AdManager.getInstance().showAd(fragment.getActivity(), new AdCloseNavigator(fragment));
                            } else {
                                fragment.adsDialog = new FullCustomAdsDailog(new DeleteClickHandler(fragment));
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
                } else {
                    try {
                        // Only the path part of the stored URI string is passed on; a failure is
                        // printed, with no message to the user.
                        String path = fragment.items.get(pos).uri;
                        fragment.handleVideoSelection(Uri.parse(path).getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
