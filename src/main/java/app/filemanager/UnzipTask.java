/*
 * Extracts the given archive item off the UI thread through FileTool.unzipArchive and routes the
 * result to UnzipSuccessRunnable or UnzipErrorRunnable. The File argument is not what gets
 * unpacked: it is kept as target, and the success runnable scans its children.
 */
package app.filemanager;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;
import runnables.ShowProgressRunnable;
import model.FileItem;

import java.io.File;

/**
 * AsyncTask for the decompression of a zip file.
 */
public final class UnzipTask extends AsyncTask<File, Void, Boolean> {
    public final FileManagerFragment fragment;
    public File target;
    public ProgressDialog progressDialog;
    public final FileItem item;

    public UnzipTask(FileManagerFragment fragment, FileItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final Boolean doInBackground(File... files) {
        target = files[0];
        fragment.activity.runOnUiThread(new ShowProgressRunnable(this, 1));
        try {
            // Any exception from extraction becomes false, which leads to the error dialog.
            return FileTool.unzipArchive(fragment.activity, item);
        } catch (Exception exp) { return false; }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        if (result)
            fragment.activity.runOnUiThread(new UnzipSuccessRunnable(this));
        else
            fragment.activity.runOnUiThread(new UnzipErrorRunnable(this));
    }
}
