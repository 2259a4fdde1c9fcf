/*
 * Creates a non-cancelable "Please Wait" spinner for a ZipRequest on the UI thread and stores it
 * in the request, where the zip result runnables dismiss it later.
 */
package app.filemanager;

import android.app.ProgressDialog;

import androidx.appcompat.view.ContextThemeWrapper;

import app.settings.FileManagerFragment;
import com.launcher.galaxys20.ultra.R;

public final class ShowZipProgressRunnable implements Runnable {
    public final ZipRequest task;

    public ShowZipProgressRunnable(ZipRequest task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = task.fragment;
        task.progressDialog = new ProgressDialog(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogCustom));
        task.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        task.progressDialog.setTitle("Please Wait");
        task.progressDialog.setMessage(fragment.getString(R.string.zipping_file));
        task.progressDialog.setCancelable(false);
        // The dialog is assigned even when not shown, so later dismiss calls find a non-null
        // dialog.
        if (!fragment.activity.isFinishing()) task.progressDialog.show();
    }
}
