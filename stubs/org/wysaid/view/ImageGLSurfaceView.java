// Stand-in for the GL image view of the wysaid GPU image library (a renderer, not rebuilt here):
// a plain view that shows the bitmap it is given, runs queued events on the UI thread and hands the
// current bitmap back in getResultBitmap.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageGLSurfaceView extends ImageView {

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public Bitmap mImage;
    public OnSurfaceCreatedCallback mSurfaceCreatedCallback;
    /**
     * True while the "surface" exists: from attaching until onPause, and again after onResume.
     */
    public boolean mSurfaceReady;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        mSurfaceCreatedCallback = callback;
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bmp) {
        mImage = bmp;
        super.setImageBitmap(bmp);
    }

    public void queueEvent(Runnable event) {
        // Runs the event on the UI thread, unlike GLSurfaceView, whose queueEvent runs it on its
        // render thread.
        post(event);
    }

    /**
     * The callback gets a copy of the shown bitmap, or null when none is shown.
     */
    public void getResultBitmap(final QueryResultBitmapCallback callback) {
        queueEvent(new Runnable() {
            public void run() {
                // Hands back the shown bitmap with no filter rendered, unlike the real view, which
                // reads back its rendered output.
                callback.get(mImage == null ? null : mImage.copy(Bitmap.Config.ARGB_8888, true));
            }
        });
    }

    /**
     * Drops the shown image, as freeing the GL image does.
     */
    public void release() {
        setImageBitmap(null);
    }

    public void onPause() {
        mSurfaceReady = false;
    }

    public void onResume() {
        if (!mSurfaceReady && isAttachedToWindow()) {
            createSurface();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mSurfaceReady) {
            createSurface();
        }
    }

    private void createSurface() {
        mSurfaceReady = true;
        if (mSurfaceCreatedCallback != null) {
            mSurfaceCreatedCallback.surfaceCreated();
        }
    }
}
