/*
 * Dismisses the dialog on any click without touching task state, so the work it reported keeps
 * running unseen.
 */
package app.filemanager;

import android.content.DialogInterface;

/**
 * "Run in background" of the copy dialog: only hides the dialog; the copy goes on.
 */
public final class RunInBackgroundListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
