/*
 * Decides what follows once the consent form has loaded, acting only while the activity is alive.
 * With consent status 2 it shows the form and leaves the follow-up to ConsentDismissListener.
 * Otherwise it schedules the delayed ad right away if ads are not enabled.
 */
package app.home.callbacks;

import android.util.Log;

import com.sytenia.s20launcher.activity.HomeActivity;

import consent.ConsentDialog;
import consent.FormLoadSuccessListener;

public final class ConsentLoadListener implements FormLoadSuccessListener {
    public final HomeActivity home;

    public ConsentLoadListener(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentDialog consentForm) {
        HomeActivity home = this.home;

        if (!home.isFinishing() && !home.isDestroyed()) {
            if (home.consentInformation.getConsentStatus() == 2) {
                try {
                    consentForm.show(home, new ConsentDismissListener(this));
                } catch (Exception e) {
                    Log.e("HomeActivity", "Error showing consent form", e);
                    if (!HomeActivity.adsEnabled) {

                        home.scheduleDelayedAd();
                    }
                }
            } else if (!HomeActivity.adsEnabled) {

                home.scheduleDelayedAd();
            }
        }
    }
}
