/*
 * Holds one Glide drawable request and two resource ids, shared by everything that uses the
 * loader.
 */
package app.image.loader.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

/**
 * Shared Glide loader of the lists: withContext gives it a fresh request for the context; the
 * placeholder and error images apply only when both are set (-1 is unset).
 */
public class ImageLoader {
    public static ImageLoader instance;

    public RequestBuilder<Drawable> requestBuilder;
    public int placeholderResId = -1;
    public int errorResId = -1;

    /**
     * Each call replaces requestBuilder with a new request for the context, so options must be set
     * after it; it returns this for chaining.
     */
    public ImageLoader withContext(Context context) {
        requestBuilder = Glide.with(context).asDrawable();
        return this;
    }
}
