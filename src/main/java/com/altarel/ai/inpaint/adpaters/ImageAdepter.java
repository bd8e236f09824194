/*
 * Shows a list of media paths as square thumbnails loaded through Glide, and marks any entry whose
 * name does not look like an image with a video icon. Each view holder passes taps on to the
 * Listener with the adapter position. setChanges removes an entry and, once the list is empty,
 * calls mSetVisibility on either the watermark fragment instance or the object-remove fragment
 * instance, depending on which fragment type was passed in. The adapter keeps the caller's own
 * list object, so removals made here also change the caller's list.
 */
package com.altarel.ai.inpaint.adpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.watermark.R;
import com.altarel.ai.inpaint.fragment.ObjectRemoveFragment;
import com.altarel.ai.inpaint.fragment.WatermarkFragment;

import java.net.URLConnection;
import java.util.ArrayList;

public class ImageAdepter extends RecyclerView.Adapter<ImageAdepter.MainViewHolder> {


    /**
     * The constructor replaces this with the list passed in, whose order defines the item
     * positions.
     */
    public ArrayList<String> m_images = new ArrayList<>();
    public Context context;
    public Fragment mFragment;

    /**
     * Last tapped adapter position, written on each click.
     */
    public int mPos = 0;


    public final Listener callback;

    public interface Listener {
        void onClick(int pos);
    }

    public ImageAdepter(Listener callback, ArrayList<String> phonImageList, Context context, Fragment mFragment) {
        this.callback = callback;
        this.m_images = phonImageList;
        this.context = context;
        this.mFragment = mFragment;
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cutout, parent, false);
        MainViewHolder holder = new MainViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {

        // Any exception thrown while binding is printed and swallowed, leaving that row's views as
        // they were.
        try {
            if (m_images != null && m_images.size() > 0) {
                // Square thumbnails, a quarter of the screen width
                int awidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
                // For a 1080-pixel-wide screen, each thumbnail is 270 by 270 pixels with a 2-pixel
                // margin on every side.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(awidth, awidth);
                layoutParams.setMargins(2, 2, 2, 2);
                holder.thumbnail.setLayoutParams(layoutParams);
                Glide.with(holder.itemView.getContext())
                        .load(m_images.get(position))
                        .into(holder.thumbnail);
                // Classification goes by the name's extension only: a path ending in .jpg hides
                // the video icon, while .mp4 or a name with no known extension shows it.
                if (isImageFile(m_images.get(position))) {
                    holder.mVideoIcon.setVisibility(View.GONE);
                } else {
                    holder.mVideoIcon.setVisibility(View.VISIBLE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Returns false when no content type can be guessed from the name, so unknown files count as
     * non-images.
     */
    public static boolean isImageFile(final String path) {
        final String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    @Override
    public int getItemCount() {
        return m_images.size();
    }

    public class MainViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail, mVideoIcon;

        public MainViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            mVideoIcon = itemView.findViewById(R.id.mVideoIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Records the last tapped position; this may be NO_POSITION if the holder is no longer
            // bound, and such a tap is not passed on.
            mPos = getAdapterPosition();
            if (callback != null && mPos != RecyclerView.NO_POSITION)
                callback.onClick(mPos);

        }
    }

    /**
     * Expects a valid index into the list; the whole list is redrawn afterwards because every
     * position after the removed one shifts down by one.
     */
    public void setChanges(int position) {
        m_images.remove(position);
        if (m_images.size() == 0) {
            // Any fragment that is not a WatermarkFragment, including null, takes the
            // ObjectRemoveFragment branch.
            if (mFragment instanceof WatermarkFragment) {
                WatermarkFragment.getInsance().mSetVisibility();
            } else {
                ObjectRemoveFragment.getInstance().mSetVisibility();

            }
        }
        notifyDataSetChanged();


    }

}
