package app.settings;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class InstallStateListener implements InstallStateUpdatedListener {

    public final SettingsMasterFragment fragment;

    public InstallStateListener(SettingsMasterFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Every other status is ignored. The listener stays registered until showUpdateSnackbar or
        // a cancelled flow removes it.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            SettingsMasterFragment.showUpdateSnackbar(fragment);
        }
    }
}
