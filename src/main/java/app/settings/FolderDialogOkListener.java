/*
 * Its body is empty; the OK button still has to exist so that its click handler can be replaced
 * after show().
 */
package app.settings;

import android.content.DialogInterface;

/**
 * Placeholder for the new-folder dialog's OK button. The button's click is replaced after
 * show() by CreateFolderClickListener, so this never runs.
 */
public final class FolderDialogOkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
