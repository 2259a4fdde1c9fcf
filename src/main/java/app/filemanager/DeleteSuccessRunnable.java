/*
 * Completes a successful DeleteTask on the UI thread: closes the wait dialog, passes the deleted
 * path to scanFile, notifies the callback and reloads the current folder.
 */
package app.filemanager;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;

public final class DeleteSuccessRunnable implements Runnable {
    public final DeleteTask task;

    public DeleteSuccessRunnable(DeleteTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.progressDialog.dismiss();
        FileManagerFragment fragment = task.fragment;
        FileTool.scanFile(fragment.activity, task.target);
        if (task.callback != null)
            task.callback.onSuccess();
        fragment.loadFiles(fragment.currentDir, null);
    }
}
