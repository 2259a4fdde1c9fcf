/*
 * Finishes a successful zip request on the UI thread: closes its progress dialog unless the
 * activity is finishing, media-scans the new file at directory plus name, reloads the current
 * folder and toasts the name.
 */
package app.filemanager;

import android.widget.Toast;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;

import java.io.File;

public final class CreateItemRunnable implements Runnable {
    public final ZipRequest task;

    public CreateItemRunnable(ZipRequest task) {
        this.task = task;
    }

    @Override
    public final void run() {
        String filename = task.name;
        FileManagerFragment fragment = task.fragment;
        if (!fragment.activity.isFinishing()) task.progressDialog.dismiss();
        FileTool.scanFile(fragment.activity, new File(task.directory.getAbsolutePath() + "/" + filename));
        fragment.loadFiles(fragment.currentDir, null);
        Toast.makeText(fragment.activity, filename + " created", Toast.LENGTH_LONG).show();
    }
}
