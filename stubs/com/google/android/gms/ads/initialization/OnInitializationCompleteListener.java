// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: told when the ad service's
// initialisation is over.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
