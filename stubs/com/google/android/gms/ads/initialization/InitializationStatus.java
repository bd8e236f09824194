// Stand-in for Google Mobile Ads' InitializationStatus: the status handed to the initialisation
// listener. The ad service is not rebuilt, so it holds no adapter states.
package com.google.android.gms.ads.initialization;

/**
 * This declares no getAdapterStatusMap(), which the real interface declares to give each adapter's
 * state.
 */
public interface InitializationStatus {
}
