package b.x;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.InputStream;

/**
 * Stand-in for a class that the shrinker merged from several libraries' static helpers: the ad
 * service's initialise call (R), a FileProvider Uri for a file (Q), a bitmap read from a Uri (N)
 * and the colour wheel's renderer (M).
 */
public class t {

    /** Starts the ad service: it has nothing to set up, so it reports done at once. */
    public static void R(Context context, final OnInitializationCompleteListener listener) {
        // The listener is always called on the next main-loop turn with a status that declares no
        // methods, while Google Mobile Ads first sets up its adapters before reporting.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {
        }));
    }

    /** The Uri other apps may read a file of ours through: the FileProvider at <package>.provider. */
    public static Uri Q(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    /** The colour wheel's renderer of the given type. */
    public static d.e.a.l.c_2 M(d.e.a.c_2.b_2 type) {
        return new d.e.a.l.c_2(type);
    }

    /** The bitmap behind a content or file Uri; null when it can't be read. */
    public static Bitmap N(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
