/*
 * Shows DeleteTask's non-cancelable "Please Wait" spinner on the UI thread, naming the target
 * being deleted; DeleteTask sets target before posting this runnable. An IllegalStateException
 * while building or showing the dialog is logged, not rethrown.
 */
package app.filemanager;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.appcompat.view.ContextThemeWrapper;

import app.settings.FileManagerFragment;
import com.launcher.galaxys20.ultra.R;

public final class ShowWaitDialogRunnable implements Runnable {
    public final DeleteTask task;

    public ShowWaitDialogRunnable(DeleteTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = task.fragment;
        try {
            task.progressDialog = new ProgressDialog(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogCustom));
            task.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            task.progressDialog.setTitle("Please Wait");
            // Fragment.getString throws IllegalStateException when the fragment is detached, which
            // the catch below absorbs; task.progressDialog is already assigned by then.
            task.progressDialog.setMessage(fragment.getString(R.string.deleting_path, task.target.getName()));
            task.progressDialog.setCancelable(false);
            task.progressDialog.show();
        } catch (IllegalStateException exp) {
            Log.e("ShowWaitDialogRunnable", "Error showing wait dialog in Trasher", exp);
        }
    }
}
