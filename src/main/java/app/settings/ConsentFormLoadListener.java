package app.settings;

import consent.ConsentDialog;
import consent.FormLoadSuccessListener;

public final class ConsentFormLoadListener implements FormLoadSuccessListener {
    public final SettingsMasterFragment fragment;
    public final boolean showOnLoad;

    public ConsentFormLoadListener(SettingsMasterFragment fragment, boolean showOnLoad) {
        this.fragment=fragment;
        this.showOnLoad=showOnLoad;
    }

    @Override
    public final void onConsentFormLoadSuccess(ConsentDialog consentForm) {
        // The form is stored first so later taps reuse it. While the activity is finishing, the
        // dialogs are left alone. With showOnLoad false, the form is only preloaded.
        fragment.consentForm = consentForm;
        if (fragment.progressDialog != null && !fragment.activity.isFinishing()) {
            fragment.progressDialog.dismiss();
        }
        if(showOnLoad && !fragment.activity.isFinishing())
            fragment.consentForm.show(fragment.activity, new ConsentDismissedListener(fragment));
    }
}
