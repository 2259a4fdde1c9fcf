package app.settings;

import com.google.android.gms.internal.consent_sdk.zza;

import consent.ConsentDialog;

public final class ConsentDismissedListener implements ConsentDialog.OnDismissListener {
    public final SettingsMasterFragment fragment;

    public ConsentDismissedListener(SettingsMasterFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed() {
        // Preloads a fresh form after each dismissal without showing it, so the next tap shows it
        // directly.
        loadConsentForm(false);
    }

    private void loadConsentForm(boolean showOnLoad) {
        fragment.consentInfo.getConsentStatus();
        zza.zza(fragment.activity).zzc().zzb(
                new ConsentFormLoadListener(fragment, showOnLoad),
                new ConsentFormLoadErrorListener(fragment));
    }
}
