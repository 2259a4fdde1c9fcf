/*
 * Deletes one file or directory off the UI thread and routes the outcome to DeleteSuccessRunnable
 * or DeleteFailureRunnable. If the target is FileTool's pending paste source, that source is
 * cleared before the delete and restored when the delete fails, with parity left unchanged.
 */
package app.filemanager;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;
import callback.Callback;

import java.io.File;

/**
 * AsyncTask for deleting files and directories.
 */
public final class DeleteTask extends AsyncTask<File, Void, Boolean> {
    public final FileManagerFragment fragment;
    public File target;
    public ProgressDialog progressDialog;
    public final Callback<Void> callback;
    public static final int DEFAULT_FLAG = 0;
    /** Whether the target was the pending paste source, so a failed delete can restore it. */
    public boolean wasBaseDir;

    public DeleteTask(FileManagerFragment fragment, Callback<Void> callback) {
        this.fragment = fragment;
        // A null callback becomes DefaultDeleteCallback, so a task built here always carries a
        // callback.
        if (callback != null)
            this.callback = callback;
        else
            this.callback = new DefaultDeleteCallback();
    }

    @Override
    public final Boolean doInBackground(File... params) {
        // target must be set before ShowWaitDialogRunnable is posted, because it reads the
        // target's name for the message.
        target = params[0];
        fragment.activity.runOnUiThread(new ShowWaitDialogRunnable(this));
        try {
            // Comparing canonical paths matches the same file reached through different spellings,
            // such as one containing ".." segments.
            wasBaseDir = FileTool.getBaseDir() != null && FileTool.getBaseDir().getCanonicalPath().equals(target.getCanonicalPath());
            if (wasBaseDir)
                FileTool.setBaseDir(null, FileTool.getParity());
            return FileTool.deleteFile(fragment.activity, target);
        } catch (Exception exp) {
            Log.e("DeleteTask", "Error deleting file in Trasher background: " + target, exp);
            return false;
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        if (result) {
            fragment.activity.runOnUiThread(new DeleteSuccessRunnable(this));
        } else {
            // on failure, set the target as base dir again
            if (wasBaseDir)
                FileTool.setBaseDir(target, FileTool.getParity());
            fragment.activity.runOnUiThread(new DeleteFailureRunnable(this));
        }
    }
}
