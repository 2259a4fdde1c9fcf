/*
 * Reacts to the full-screen lifecycle of an interstitial set up by InterstitialLoadListener,
 * reaching HomeActivity through that listener.
 */
package app.home.callbacks;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class InterstitialCallback extends FullScreenContentCallback {
    public final InterstitialLoadListener callback;

    public InterstitialCallback(InterstitialLoadListener callback) {
        this.callback = callback;
    }
    // Called when ad is dismissed.
    @Override
    public void onAdDismissedFullScreenContent() {
        callback.activity.handlePendingAction();
    }

    // Called when ad is shown.
    @Override
    public void onAdShowedFullScreenContent() {

        // An interstitial can be shown only once, so the reference is dropped as soon as it
        // appears.
        callback.activity.interstitialAd = null;
    }
}
