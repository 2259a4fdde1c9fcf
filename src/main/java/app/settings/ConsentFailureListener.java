package app.settings;

import android.util.Log;

import consent.ConsentFormError;
import consent.ConsentInfoCallbacks;

public final class ConsentFailureListener implements ConsentInfoCallbacks.OnConsentFailureListener {
    @Override
    public void onConsentInfoUpdateFailure(ConsentFormError error) {
        // The consent row simply stays hidden.
        Log.w("SettingsMasterFragment", "Consent update failed: " + error.message);
    }
}
