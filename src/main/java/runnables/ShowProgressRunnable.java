/*
 * Reads the fragment and its activity through the task, and leaves the new dialog in
 * task.progressDialog for the runnables that end the unzip.
 */
package runnables;

import android.app.ProgressDialog;

import androidx.appcompat.view.ContextThemeWrapper;

import app.filemanager.UnzipTask;
import app.settings.FileManagerFragment;
import com.launcher.galaxys20.ultra.R;

/**
 * Creates the unzip task's non-cancelable spinner on the UI thread; UnzipSuccessRunnable or
 * UnzipErrorRunnable dismisses it.
 */
public final class ShowProgressRunnable implements Runnable {
    public final UnzipTask task;

    /**
     * kind is 1 at the only call site (unzip) and selects nothing else.
     */
    public ShowProgressRunnable(UnzipTask task, int kind) {
        this.task = task;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = task.fragment;
        // Replaces any earlier dialog in the field; the themed context styles the dialog with
        // AlertDialogCustom.
        task.progressDialog = new ProgressDialog(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogCustom));
        task.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        task.progressDialog.setTitle("Please Wait");
        task.progressDialog.setMessage(fragment.getString(R.string.unzipping_file));
        task.progressDialog.setCancelable(false);
        // Skips showing on a finishing activity, since adding a window there fails; the dialog is
        // stored either way.
        if (!fragment.activity.isFinishing()) task.progressDialog.show();
    }
}
