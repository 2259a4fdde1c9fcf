/*
 * Confirm handler that starts a fresh DeleteTask for its file on each click and passes the
 * callback along; DeleteTask replaces a null callback with a default one.
 */
package app.filemanager;

import android.content.DialogInterface;

import app.settings.FileManagerFragment;
import callback.Callback;

import java.io.File;

public final class DeleteOnClickListener implements DialogInterface.OnClickListener {
    public final FileManagerFragment fragment;
    public final Callback callback;
    public final File file;

    public DeleteOnClickListener(FileManagerFragment fragment, Callback<Void> callback, File file) {
        this.fragment = fragment;
        this.callback = callback;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An AsyncTask can run only once, so a new task is built for every click.
        new DeleteTask(fragment, callback).execute(file);
    }
}
