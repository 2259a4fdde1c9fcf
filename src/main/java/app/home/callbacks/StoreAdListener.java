/*
 * Shows the store's banner ad only once it has loaded. Success makes the container visible and
 * puts adView in it alone, while failure empties and hides the container.
 */
package app.home.callbacks;

import android.view.View;

import com.sytenia.s20launcher.activity.StoreActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class StoreAdListener extends AdListener {
    public final StoreActivity activity;

    public StoreAdListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        activity.adContainer.removeAllViews();
        activity.adContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        activity.adContainer.setVisibility(View.VISIBLE);
        // Clearing first keeps adView from being added twice, because adding a view that already
        // has a parent throws IllegalStateException.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(activity.adView);
    }
}
