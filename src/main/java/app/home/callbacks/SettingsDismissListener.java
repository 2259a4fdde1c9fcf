/*
 * Clears HomeActivity.isTaskRunning whenever the dialog is dismissed, whether by a button, the
 * back key or a dismiss call.
 */
package app.home.callbacks;

import android.content.DialogInterface;

import com.sytenia.s20launcher.activity.HomeActivity;

public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final HomeActivity home;

    public SettingsDismissListener(HomeActivity home) {
        this.home = home;
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        home.isTaskRunning = false;
    }
}
