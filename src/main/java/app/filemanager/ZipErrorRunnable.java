/*
 * Reports a failed ZipRequest on the UI thread: dismisses its progress dialog unless the activity
 * is finishing, then shows an error dialog with the alert icon and the zipping error message.
 */
package app.filemanager;

import androidx.appcompat.view.ContextThemeWrapper;

import app.settings.FileManagerFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;

public final class ZipErrorRunnable implements Runnable {
    public final ZipRequest task;

    public ZipErrorRunnable(ZipRequest task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = task.fragment;
        // Matches ShowZipProgressRunnable, which shows the dialog only when the activity is not
        // finishing.
        if (!fragment.activity.isFinishing()) task.progressDialog.dismiss();
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogMaterial)).setIcon(R.drawable.alert_icon).setTitle(fragment.getString(R.string.error)).setMessage(fragment.getString(R.string.zipping_error)).show();
    }
}
