/*
 * Finishes a successful UnzipTask on the UI thread: dismisses its dialog, passes each direct child
 * of the task's target directory to scanFile, reloads the current folder and shows a toast.
 */
package app.filemanager;

import android.widget.Toast;

import app.settings.FileManagerFragment;
import app.launcher.ui2.FileTool;
import com.launcher.galaxys20.ultra.R;

import java.io.File;

public final class UnzipSuccessRunnable implements Runnable {
    public final UnzipTask task;

    public UnzipSuccessRunnable(UnzipTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = task.fragment;
        task.progressDialog.dismiss();
        for (File file : task.target.listFiles()) FileTool.scanFile(fragment.activity, file);
        fragment.loadFiles(fragment.currentDir, null);
        Toast.makeText(fragment.activity, R.string.file_decompressed, Toast.LENGTH_LONG).show();
    }
}
