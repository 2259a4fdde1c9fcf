/*
 * Handles the dialog button that sends the user to grant notification access. On API 30 (R) and
 * later it opens the detail settings page for this app's NotificationListener, and older versions
 * get the general listener list. After starting the settings screen it shows a toast saying the
 * permission is required.
 */
package app.home.callbacks;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.notifications.NotificationListener;
import com.launcher.galaxys20.ultra.R;

import app.launcher.ui2.FileTool;

public final class NotificationAccessClickListener implements DialogInterface.OnClickListener {
    public final HomeActivity home;

    public NotificationAccessClickListener(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HomeActivity home = this.home;

        try {
            Intent intent;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS);

                ComponentName name = new ComponentName(home, NotificationListener.class);
                // The extra expects the component name as a flattened string, the form
                // flattenToString produces.
                intent.putExtra(Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME, name.flattenToString());
            } else {

                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            }

            home.startActivity(intent);
            FileTool.showToast(home, home.getString(R.string.toast_notification_permission_required));
        } catch (Exception e) {
            // Failures, for example when no activity handles the settings intent, show the
            // backup-error toast through the static HomeActivity.instance.
            FileTool.showToastById(HomeActivity.instance, R.string.toast_backup_error);
            Log.e("HomeActivity", "Error opening notification settings", e);
        }
    }
}
