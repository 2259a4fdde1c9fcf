/*
 * Checks whether this package is among the enabled notification listeners; only when it is not
 * does it flag the activity and post the prompt.
 */
package app.home.callbacks;

import androidx.core.app.NotificationManagerCompat;

import com.sytenia.s20launcher.activity.HomeActivity;

/**
 * Runs on the background executor when gesture notifications are on: without notification access
 * for this package, the prompt is shown on the UI thread. isTaskRunning stays set until the
 * prompt is dismissed (SettingsDismissListener).
 */
public final class NotificationAccessTask implements Runnable {
    public final HomeActivity home;

    public NotificationAccessTask(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void run() {
        HomeActivity home = this.home;
        if (!NotificationManagerCompat.getEnabledListenerPackages(home).contains(home.getPackageName())) {
            // The flag is set before the prompt is posted, so it is already true while the dialog
            // is pending.
            home.isTaskRunning = true;
            home.runOnUiThread(new NotificationAccessPrompt(home));
        }
    }
}
