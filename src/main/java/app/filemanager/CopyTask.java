/*
 * Pastes the pending source held by FileTool into a target directory on a background thread, while
 * a spinner dialog offers run-in-background and cancel buttons. The cancel button sets the shared
 * CancelFlag, the same object handed to FileTool.pasteFile. After a successful paste the recorded
 * pending paths are compacted and media-scanned, and when FileTool's parity is 1 the source is
 * deleted. onPostExecute clears the pending source for a move and posts TaskFinishRunnable, or
 * posts an error toast on failure.
 */
package app.filemanager;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;

import app.home.callbacks.ErrorToastRunnable;
import app.launcher.ui2.CancelFlag;
import app.launcher.ui2.FileTool;
import app.launcher.ui2.MediaScanListener;
import app.settings.FileManagerFragment;
import com.launcher.galaxys20.ultra.R;
import callback.Callback;

import java.io.File;
import java.util.ArrayList;

/**
 * AsyncTask for copying files and directories.
 */
public final class CopyTask extends AsyncTask<File, Integer, Boolean> {
    public final FileManagerFragment fragment;
    public ProgressDialog progressDialog;
    /**
     * Mode 1 switches the dialog to the "Moving" title and text and makes onPostExecute clear the
     * pending source; other values get the copy wording and leave the source set.
     */
    public final int mode; // 0 for copy, 1 for move
    public final Callback callback;
    /**
     * Written by the cancel button on the UI thread and passed to pasteFile on the worker thread;
     * the write is made under this object's monitor.
     */
    public final CancelFlag cancelFlag = new CancelFlag();

    public CopyTask(FileManagerFragment fragment, int mode, Callback callback) {
        this.fragment = fragment;
        this.mode = mode;
        this.callback = callback;
        cancelFlag.cancelled = false;
    }

    /**
     * Pastes the base dir into the given directory.
     *
     * @param params the target directory
     * @return true on success
     */
    @Override
    public final Boolean doInBackground(File... params) {
        File targetDir = params[0];
        FragmentActivity activity = fragment.activity;
        boolean success = false;
        if (FileTool.getBaseDir() != null) {
            // Built before the paste from the source's parent and name, and used only for the
            // delete step that follows a paste with parity 1.
            File srcFile = new File(FileTool.getBaseDir().getParent(), FileTool.getBaseDir().getName());
            if (FileTool.pasteFile(FileTool.getBaseDir(), targetDir, cancelFlag, activity)) {
                if (FileTool.pendingPaths != null) {
                    // Filter out null values from pendingPaths
                    ArrayList<String> tempList = new ArrayList<>();
                    // Example: a pendingPaths of {"a", null, "b"} is rebuilt as {"a", "b"}, so the
                    // scanner receives no null path.
                    for (String path : FileTool.pendingPaths) {
                        if (path != null) {
                            tempList.add(path);
                        }
                    }

                    // Resize pendingPaths to remove null values
                    FileTool.pendingPaths = new String[tempList.size()];
                    for (int i = 0; i < tempList.size(); i++) {
                        FileTool.pendingPaths[i] = tempList.get(i);
                    }

                    // Scan the filtered paths
                    if (FileTool.pendingPaths.length > 0) {
                        MediaScannerConnection.scanFile(activity, FileTool.pendingPaths, null, new MediaScanListener());
                    }
                }
                success = true;
                // With parity 1 the paste acts as a move: the source is deleted after a successful
                // copy, and for a directory the old path is also passed to scanFile.
                if (FileTool.getParity() == 1) {
                    if (srcFile.isFile())
                        FileTool.deleteFile(activity, srcFile);
                    else {
                        FileTool.deleteFile(activity, srcFile);
                        FileTool.scanFile(activity, srcFile);
                    }
                }
            }
        }
        return success;
    }

    @Override
    public final void onPostExecute(Boolean result) {
        /*
         * Dismiss the progress dialog and refresh the list
         */
        if (result) {
            // After a move the pending source is cleared with parity 0, so a second paste sees
            // getBaseDir null, returns false and shows the error toast without touching files.
            if (mode == 1)
                FileTool.setBaseDir(null, 0);
            // onPostExecute already runs on the UI thread, where runOnUiThread executes the
            // runnable immediately.
            fragment.activity.runOnUiThread(new TaskFinishRunnable(this));
        } else fragment.activity.runOnUiThread(new ErrorToastRunnable(this, 1));
    }

    @Override
    public final void onPreExecute() {
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // The dialog is created even when the fragment is detached, because
                // TaskFinishRunnable later calls isShowing on it; it is shown only when attached.
                progressDialog = new ProgressDialog(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogCustom));
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setTitle("Copying");
                // getString needs an attached fragment, so messages, buttons and show are all
                // inside this check.
                if (fragment.isAdded()) {
                    String message = fragment.getString(R.string.copying_path, FileTool.getBaseDir().getName());
                    if (mode == 1) {
                        message = fragment.getString(R.string.moving_path, FileTool.getBaseDir().getName());
                        progressDialog.setTitle("Moving");
                    }
                    progressDialog.setMessage(message);
                    progressDialog.setButton(fragment.getString(R.string.run_in_background), new RunInBackgroundListener());
                    progressDialog.setButton2(fragment.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Writes under the flag's monitor, the same object passed to pasteFile
                            // on the worker thread.
                            synchronized (cancelFlag) {
                                cancelFlag.cancelled = true; /* Cancel the file operation */
                            }
                        }
                    });
                    progressDialog.show();
                }
            }
        });
    }
}
