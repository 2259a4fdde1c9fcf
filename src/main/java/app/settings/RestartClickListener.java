/*
 * Snackbar action that tells the fragment's update manager to complete a downloaded update, which
 * installs it and restarts the app.
 */
package app.settings;

import android.view.View;

public final class RestartClickListener implements View.OnClickListener {

    public final SettingsMasterFragment fragment;

    public RestartClickListener(SettingsMasterFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.appUpdateManager.completeUpdate();
    }
}
