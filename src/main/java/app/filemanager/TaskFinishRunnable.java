/*
 * Completes a successful CopyTask on the UI thread: closes the progress dialog when it is showing
 * and the fragment and activity are still alive, reports success to the callback and reloads the
 * current folder.
 */
package app.filemanager;

import app.settings.FileManagerFragment;
import callback.Callback;

public final class TaskFinishRunnable implements Runnable {
    public final CopyTask task;

    public TaskFinishRunnable(CopyTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Callback callback = task.callback;
        FileManagerFragment fragment = task.fragment;
        /*
         * Dismiss the progress dialog
         */
        if (task.progressDialog.isShowing() && fragment.isAdded() && !fragment.activity.isFinishing())
            task.progressDialog.dismiss();
        if (task.mode == 0)
            callback.onSuccess();
        else
            callback.onSuccess();
        fragment.loadFiles(fragment.currentDir, null);
    }
}
