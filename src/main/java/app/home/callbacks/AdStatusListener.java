/*
 * Shows or hides the settings screen's ad container as the ad load finishes: a failed load empties
 * and collapses it, and a successful load makes it visible with the activity's ad view inside.
 */
package app.home.callbacks;

import android.view.View;

import com.sytenia.s20launcher.activity.SettingsActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdStatusListener extends AdListener {
    public final SettingsActivity activity;
    public AdStatusListener(SettingsActivity activity) { this.activity = activity; }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        this.activity.adContainer.removeAllViews();
        this.activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
        // Removing all children first leaves the ad view as the container's only child, even if
        // this callback runs more than once.
        this.activity.adContainer.removeAllViews();
        this.activity.adContainer.addView(this.activity.adView);
    }
}
