/*
 * Arms a one-shot delay for a ListFilesTask: if the listing has not finished when the timer fires,
 * the fragment's list is cleared and its progress dialog shown. DismissProgressRunnable cancels
 * the timer when the results arrive first.
 */
package app.filemanager;

import android.app.Activity;
import android.os.CountDownTimer;

import androidx.fragment.app.Fragment;

import app.settings.FileManagerFragment;

public final class StartTimerRunnable implements Runnable {
    public final ListFilesTask task;

    public StartTimerRunnable(ListFilesTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        Fragment fragment = task.fragment;
        Activity activity = fragment.getActivity();
        if (fragment.isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // millisInFuture is 100 and the tick interval 300, so no tick falls due before the end
            // and onFinish fires about 100 ms after start; onTick is empty.
            task.timer = new CountDownTimer(100, 300) {
                @Override
                public final void onFinish() {
                    FileManagerFragment fragment = task.fragment;
                    Activity activity = fragment.getActivity();
                    if (fragment.isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        fragment.fileList.clear();
                        fragment.fileAdapter.notifyDataSetChanged();
                        try {
                            fragment.progressDialog.show();
                        } catch (Exception exp) {}
                    }
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                }
            }.start();
        }
    }
}
