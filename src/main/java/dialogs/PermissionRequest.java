/*
 * Holds the activity and request code. request opens the settings screen for a result and falls
 * back to a second intent when the first cannot be started.
 */
package dialogs;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

/**
 * Opens the system page that grants this app all-files access. The result comes back to the
 * activity with the given request code.
 */
public final class PermissionRequest {
    public final FragmentActivity activity;
    public final int requestCode;

    public PermissionRequest(FragmentActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void request() {
        try {
            // The package URI points the settings page at this app.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            // The reply arrives in the activity's onActivityResult with this request code.
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // Some devices have no per-app page; the general list is opened instead.
            activity.startActivityForResult(
                    new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION), requestCode);
        }
    }
}
