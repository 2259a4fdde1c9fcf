package app.settings;

import com.google.android.gms.tasks.OnFailureListener;

import app.launcher.ui2.FileTool;

/**
 * The update check fails when the app was not installed from the Play Store (no update service
 * answers); the installed version is then the latest one on offer.
 */
public final class UpdateFailureListener implements OnFailureListener {
    public final SettingsMasterFragment fragment;

    public UpdateFailureListener(SettingsMasterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Exception e) {
        FileTool.showToast(fragment.activity, "You have latest version");
    }
}
