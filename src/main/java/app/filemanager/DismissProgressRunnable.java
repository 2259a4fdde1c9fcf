/*
 * Ends the loading state of a ListFilesTask on the UI thread: cancels the delay timer so its
 * onFinish cannot clear the list or reopen the dialog, then closes the fragment's progress dialog
 * if it is showing.
 */
package app.filemanager;

import android.app.Activity;
import android.util.Log;

import app.settings.FileManagerFragment;

public final class DismissProgressRunnable implements Runnable {
    public final ListFilesTask task;

    public DismissProgressRunnable(ListFilesTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = task.fragment;
        Activity activity = fragment.getActivity();
        // Does nothing when the fragment is detached or its activity is finishing or destroyed.
        if (fragment.isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            task.timer.cancel();
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                try {
                    fragment.progressDialog.dismiss();
                } catch (Exception exp) {
                    Log.e("FileManagerFragment", "Error dismissing progressDialog", exp);
                }
            }
        }
    }
}
