/*
 * Receives Glide's outcome for one drawable request and never consumes it, keeping the adapter
 * callback it was built with.
 */
package app.image.loader.core;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import lib.adapter.callback.AdapterCallback;

/**
 * Glide listener of one list row, holding the adapter's callback. It lets Glide show the image or
 * the error image itself.
 */
public class ImageRequestListener implements RequestListener<Drawable> {
    public final AdapterCallback callback;

    public ImageRequestListener(AdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // false lets Glide go on to the target's own failure handling, which shows any error
        // drawable; true would stop that step.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                   DataSource dataSource, boolean isFirstResource) {
        // false lets Glide put the drawable on the target; true would mean the listener had set
        // it.
        return false;
    }
}
