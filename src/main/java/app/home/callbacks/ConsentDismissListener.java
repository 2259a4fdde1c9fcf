/*
 * After the consent form closes, schedules the delayed ad only if the activity is still alive, the
 * consent status equals 3 and ads are not yet enabled. Otherwise it does nothing.
 */
package app.home.callbacks;

import com.sytenia.s20launcher.activity.HomeActivity;

import consent.ConsentDialog;

public final class ConsentDismissListener implements ConsentDialog.OnDismissListener {
    public final ConsentLoadListener loadListener;

    public ConsentDismissListener(ConsentLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onDismissed() {

        HomeActivity home = loadListener.home;

        if (!home.isFinishing() && !home.isDestroyed() && home.consentInformation.getConsentStatus() == 3) {
            if (!HomeActivity.adsEnabled) {

                home.scheduleDelayedAd();
            }
        }
    }
}
