// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback (obfuscated d.g.b.a.a.a0.b_2):
// told the result of a_2.a's load. The ad stand-in only ever calls onAdFailedToLoad.
package d.g.b.a.a.a0;

import d.g.b.a.a.m;

public abstract class b_2 {
    public void onAdLoaded(a_2 interstitialAd) {
    }

    public void onAdFailedToLoad(m loadAdError) {
    }
}
