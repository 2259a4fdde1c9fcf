/*
 * Dismisses the new-folder dialog on Cancel, without creating anything or refreshing the list.
 */
package app.settings;

import android.content.DialogInterface;

/**
 * Cancel of the new-folder dialog.
 */
public final class FolderDialogCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
