/*
 * Background Runnable for the compress action. It reads the selection and current directory from
 * the fragment held by the power-menu listener, zips the selection, and reports through UI-thread
 * runnables that share one ZipRequest. It must run off the UI thread and needs at least one
 * selected item, since it reads index 0.
 */
package app.settings;

import app.filemanager.CreateItemRunnable;
import app.filemanager.ShowZipProgressRunnable;
import app.filemanager.ZipErrorRunnable;
import app.filemanager.ZipRequest;
import app.launcher.ui2.FileTool;

import java.io.File;
import java.io.IOException;

/**
 * Compress, run on a worker thread: zips fragment.selectedItems into "<first name>.zip" in the
 * current directory. Dialogs and the result go to the UI thread.
 */
public final class ActivityHost implements Runnable {
    public final PowerMenuItemListener listener;

    public ActivityHost(PowerMenuItemListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = listener.fragment;
        // Named like unzipArchive names its folder: the text before the first dot.
        String name = fragment.selectedItems.get(0).name.split("\\.")[0] + ".zip";
        ZipRequest request = new ZipRequest(fragment, fragment.currentDir, name);
        // The progress runnable is posted before zipping starts, so it reaches the UI thread ahead
        // of whichever result runnable follows.
        fragment.activity.runOnUiThread(new ShowZipProgressRunnable(request));
        boolean zipped;
        try {
            // The zip file is the ZipRequest's directory plus its name, so the result runnables
            // see the same target.
            zipped = FileTool.zipFiles(fragment.selectedItems, new File(request.directory, request.name));
        } catch (IOException e) {
            // An IOException is treated the same as a false result and leads to the error
            // runnable.
            zipped = false;
        }
        if (zipped) {
            fragment.activity.runOnUiThread(new CreateItemRunnable(request));
        } else {
            fragment.activity.runOnUiThread(new ZipErrorRunnable(request));
        }
    }
}
