/*
 * Reports a failed UnzipTask on the UI thread by dismissing its progress dialog and showing an
 * error dialog with the alert icon and the unzipping error message; no callback is notified.
 */
package app.filemanager;

import androidx.appcompat.view.ContextThemeWrapper;

import app.settings.FileManagerFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;

public final class UnzipErrorRunnable implements Runnable {
    public final UnzipTask task;

    public UnzipErrorRunnable(UnzipTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.progressDialog.dismiss();
        FileManagerFragment fragment = task.fragment;
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogMaterial)).setIcon(R.drawable.alert_icon).setTitle(fragment.getString(R.string.error)).setMessage(fragment.getString(R.string.unzipping_error)).show();
    }
}
