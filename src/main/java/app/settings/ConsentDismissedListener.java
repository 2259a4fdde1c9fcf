/*
 * Reacts to the consent dialog being dismissed by loading the consent form again without showing
 * it, so the fragment holds a preloaded form for the next tap; load results go to
 * ConsentFormLoadListener and ConsentFormLoadErrorListener.
 */
package app.settings;

import consent.ConsentDialog;

public final class ConsentDismissedListener implements ConsentDialog.OnDismissListener {
    public final SettingsMasterFragment fragment;

    public ConsentDismissedListener(SettingsMasterFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onDismissed() {
        loadConsentForm(false);
    }

    private void loadConsentForm(boolean showOnLoad) {
        fragment.consentInfo.getConsentStatus();
        ConsentDialog.load(fragment.activity,
                new ConsentFormLoadListener(fragment, showOnLoad),
                new ConsentFormLoadErrorListener(fragment));
    }
}
