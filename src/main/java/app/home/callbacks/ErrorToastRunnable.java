/*
 * Reports a failure on the UI thread. Type 0 shows the backup-error toast for a Context. Any other
 * type ends a CopyTask by closing its progress dialog and showing a long operation-failed toast.
 * The constructor takes value before type.
 */
package app.home.callbacks;

import android.content.Context;
import android.widget.Toast;

import com.launcher.galaxys20.ultra.R;

import app.filemanager.CopyTask;
import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;

public final class ErrorToastRunnable implements Runnable {
    public final int type;
    public final Object value;

    public ErrorToastRunnable(Object value, int type){
        this.type = type;
        this.value = value;
    }
    @Override
    public void run() {
        switch (type){
            case 0:
                Context context = (Context) this.value;
                FileTool.showToastById(context, R.string.toast_backup_error);

                break;
            default:
                CopyTask copyTask = (CopyTask) this.value;

                FileManagerFragment fragment = copyTask.fragment;

                // The dialog is dismissed only while the fragment is attached and its activity is
                // not finishing.
                if (copyTask.progressDialog.isShowing() && fragment.isAdded() && !fragment.activity.isFinishing()) {

                    copyTask.progressDialog.dismiss();
                }

                // getString needs an attached fragment, so the toast is skipped once the fragment
                // has been detached.
                if (fragment.isAdded()) {

                    Toast.makeText(fragment.activity.getApplicationContext(), fragment.getString(R.string.generic_operation_failed), Toast.LENGTH_LONG).show();
                }

                break;
        }
    }
}
