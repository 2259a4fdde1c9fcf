/*
 * Records the outcome of an interstitial ad request on HomeActivity. Failure clears the ad and the
 * pending-request flag. Success stores the ad and its load time, turns on immersive mode on API 35
 * and later, and attaches an InterstitialCallback.
 */
package app.home.callbacks;

import android.os.Build;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Date;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback {
    public final HomeActivity activity;

    public InterstitialLoadListener(HomeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {

        activity.interstitialAd = null;
        // interstitialRequested is cleared on both paths, so another request can be made
        // afterwards.
        activity.interstitialRequested = false;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {

        // Wall-clock milliseconds since the epoch, the same value System.currentTimeMillis()
        // returns.
        long currentTime = (new Date()).getTime();

        activity.lastAdLoadedTime = currentTime;
        activity.interstitialRequested = false;
        activity.interstitialAd = ad;

        if (Build.VERSION.SDK_INT >= 35) {

            activity.interstitialAd.setImmersiveMode(true);
            // We're configuring this to be in immersive mode
        }

        ad.setFullScreenContentCallback(new InterstitialCallback(this));
    }
}
