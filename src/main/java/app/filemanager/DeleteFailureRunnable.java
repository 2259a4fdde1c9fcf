/*
 * Reports a failed DeleteTask on the UI thread: notifies the callback with a generic Exception
 * that carries no message, dismisses the wait dialog and shows an error dialog naming the target.
 */
package app.filemanager;

import androidx.appcompat.view.ContextThemeWrapper;

import app.settings.FileManagerFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;

public final class DeleteFailureRunnable implements Runnable {
    public final DeleteTask task;

    public DeleteFailureRunnable(DeleteTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = task.fragment;
        if (task.callback != null)
            task.callback.onFailure(new Exception());
        // progressDialog is assigned by ShowWaitDialogRunnable, which DeleteTask posts at the
        // start of doInBackground.
        task.progressDialog.dismiss();
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogMaterial)).setIcon(R.drawable.alert_icon).setTitle(fragment.getString(R.string.error)).setMessage(fragment.getString(R.string.delete_failed, task.target.getName())).show();
    }
}
