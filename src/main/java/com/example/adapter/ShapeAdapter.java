/*
 * Shows thumbnails of image files from one assets subfolder. The constructor copies the given
 * names into the adapter's own list. onBindViewHolder builds an asset URI for the row and loads it
 * through the shared ImageLoader instance into the row's thumbnail. It then gives both the card
 * and the image a click listener that carries the adapter and the position.
 */
package com.example.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.watermark.R;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;

import app.adapter.AssetShapeClickListener;
import app.adapter.ShapeAdapterCallback;

import app.image.loader.core.ImageLoader;
import app.image.loader.core.ImageRequestListener;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int selectedPosition;
    /**
     * The adapter's own list is filled in the constructor, so later changes to the caller's list
     * do not change the item count.
     */
    public ArrayList<String> shapeNames = new ArrayList<>();
    public ShapeClickListener listener;
    public Context context;
    public String folder;

    public interface ShapeClickListener {
        void onItemClick(String name);
    }

    @Override
    public int getItemCount() {
        return this.shapeNames.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.mImgThumb)
        public ImageView mImgThumb;

        @BindView(R.id.mCardView)
        public MaterialCardView mCardView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shape, parent, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        MyViewHolder holder = (MyViewHolder) holder1;

        StringBuilder name = new StringBuilder()
                .append("file:///android_asset")
                .append("/")
                .append(folder)
                .append("/")
                .append(shapeNames.get(position));

        try {
            // The shared loader is created the first time any row binds, and every later bind
            // reuses it.
            if (ImageLoader.instance == null) {
                ImageLoader.instance = new ImageLoader();
            }

            ImageLoader loader = ImageLoader.instance.withContext(context);
            // A new callback and request listener are made on each bind.
            ShapeAdapterCallback callback = new ShapeAdapterCallback();
            loader.requestBuilder.listener(new ImageRequestListener(callback));

            ImageLoader imageLoader = ImageLoader.instance;
            Uri uri = Uri.parse(name.toString());
            ImageView mImgThumb = holder.mImgThumb;
            // Apply the default request options only when both resources are set
            if (imageLoader.placeholderResId != -1 && imageLoader.errorResId != -1) {
                imageLoader.requestBuilder.apply(new RequestOptions().placeholder(imageLoader.placeholderResId).error(imageLoader.errorResId));
            }
            // The load targets this holder's ImageView, so a recycled holder is pointed at the new
            // row's image.
            imageLoader.requestBuilder.load(uri).into(mImgThumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listeners on both the card and the thumbnail mean a tap on either one is handled for
        // this position.
        holder.mCardView.setOnClickListener(new AssetShapeClickListener(this, position));
        holder.mImgThumb.setOnClickListener(new AssetShapeClickListener(this, position));
    }

    public ShapeAdapter(Context context, String folderName, ArrayList<String> shapeNames, ShapeClickListener listener) {
        this.context = context;
        this.folder = folderName;
        // clear has no effect on the new list here, and addAll copies the caller's names into it.
        this.shapeNames.clear();
        this.shapeNames.addAll(shapeNames);
        this.listener = listener;
    }
}
