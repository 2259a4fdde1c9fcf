/*
 * Handles a failed consent form load by dismissing the fragment's progress dialog, if one exists,
 * while the activity is not finishing; the error itself is not inspected.
 */
package app.settings;

import consent.ConsentFormError;
import consent.FormLoadFailureListener;

public final class ConsentFormLoadErrorListener implements FormLoadFailureListener {
    public final SettingsMasterFragment fragment;

    public ConsentFormLoadErrorListener(SettingsMasterFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public final void onConsentFormLoadFailure(ConsentFormError consentFormError) {
        if (fragment.progressDialog != null && !fragment.activity.isFinishing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
