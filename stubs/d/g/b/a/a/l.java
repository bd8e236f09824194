// Stand-in for the Google Mobile Ads FullScreenContentCallback (obfuscated d.g.b.a.a.l). The ad
// stand-in never shows an ad, so nothing calls these; callers override the ones they need.
package d.g.b.a.a;

public abstract class l {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(a_2 adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
