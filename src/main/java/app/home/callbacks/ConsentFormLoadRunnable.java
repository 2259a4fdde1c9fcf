/*
 * Starts the consent form load and acts as its own failure listener, so a load error falls back to
 * scheduling the delayed ad.
 */
package app.home.callbacks;

import com.sytenia.s20launcher.activity.HomeActivity;

import consent.ConsentDialog;
import consent.ConsentFormError;
import consent.FormLoadFailureListener;

public final class ConsentFormLoadRunnable implements Runnable, FormLoadFailureListener {
    public final HomeActivity home;

    public ConsentFormLoadRunnable(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void run() {
        // Loads the consent form on the UI thread; ConsentLoadListener decides whether to show it.
        ConsentDialog.load(home, new ConsentLoadListener(home), this);
    }

    @Override
    public void onConsentFormLoadFailure(ConsentFormError error) {
        // Without a form, ads are scheduled as after any other consent outcome.
        if (!HomeActivity.adsEnabled) {
            // The ad is only scheduled while the static adsEnabled flag is false; otherwise the
            // failure is ignored.
            home.scheduleDelayedAd();
        }
    }
}
