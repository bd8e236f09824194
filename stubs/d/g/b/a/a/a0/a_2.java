// Stand-in for the Google Mobile Ads InterstitialAd (obfuscated d.g.b.a.a.a0.a_2). The ad service
// is not rebuilt: it never has an ad, so every load reports its failure on the main looper and the
// callers go on through their failure path. No network is used.
package d.g.b.a.a.a0;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d.g.b.a.a.f;
import d.g.b.a.a.l;
import d.g.b.a.a.m;

public abstract class a_2 {
    /** Loads an interstitial for the ad unit; here always fails. */
    public static void a(Context context, String adUnitId, f request, final b_2 callback) {
        // Unlike the SDK, this stub never uses the context, the unit id or the request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new m());
            }
        });
    }

    /** Sets the callback for the shown ad. */
    public abstract void b(l callback);

    /** Shows the ad over the activity. */
    public abstract void c(Activity activity);
}
