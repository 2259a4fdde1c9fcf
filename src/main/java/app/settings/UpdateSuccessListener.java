/*
 * Receives the update info for the settings screen's update check. When an update is available it
 * prefers a flexible flow, registering the fragment's install listener first so the
 * download-complete snackbar can appear, and falls back to an immediate flow; otherwise it shows a
 * toast that the app is current.
 */
package app.settings;

import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.launcher.ui2.FileTool;

public final class UpdateSuccessListener implements OnSuccessListener {

    /**
     * Must be set to the SettingsMasterFragment before the task delivers a result, since onSuccess
     * casts it.
     */
    public Object target;

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo appUpdateInfo=(AppUpdateInfo) result;
        SettingsMasterFragment fragment=(SettingsMasterFragment)target;
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // Request the update.
            if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                // Before starting an update, register a listener for updates.
                fragment.appUpdateManager.registerListener(fragment.installListener);
                // Start an update.
                try {
                    // If the flow cannot be started, the listener registered just above is removed
                    // so it does not stay on the manager.
                    fragment.appUpdateManager.startUpdateFlowForResult(appUpdateInfo,
                            AppUpdateType.FLEXIBLE, fragment.getActivity(), 16);
                    return;
                } catch (IntentSender.SendIntentException e) {
                    Log.e("SettingsMasterFragment", "Error starting flexible app update", e);
                    if (fragment.appUpdateManager != null && fragment.installListener != null) {
                        fragment.appUpdateManager.unregisterListener(fragment.installListener);
                    }
                }
            } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                SettingsMasterFragment.startImmediateUpdate(fragment, appUpdateInfo);
            }
        } else {
            FileTool.showToast(fragment.activity, "You have latest version");
        }
    }
}
