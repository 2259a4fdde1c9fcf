/*
 * Builds and shows the notification-access dialog; it must run on the UI thread, which
 * NotificationAccessTask arranges through runOnUiThread.
 */
package app.home.callbacks;

import android.view.ContextThemeWrapper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.HomeActivity;

/**
 * The dialog asking for notification access; its positive button opens the listener settings.
 */
public final class NotificationAccessPrompt implements Runnable {
    public final HomeActivity home;

    public NotificationAccessPrompt(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void run() {
        HomeActivity home = this.home;
        // The wrapper applies the AlertDialogMaterial style whatever the activity theme is. The
        // dismiss listener runs after either button or a cancel, so SettingsDismissListener sees
        // every way the dialog closes.
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(home, R.style.AlertDialogMaterial))
                .setTitle(R.string.notification_access_title)
                .setMessage(R.string.notification_access_message)
                .setPositiveButton(android.R.string.ok, new NotificationAccessClickListener(home))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new SettingsDismissListener(home))
                .show();
    }
}
