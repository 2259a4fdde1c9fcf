/*
 * Dismisses the dialog on any click and ignores which button was pressed.
 */
package app.filemanager;

import android.content.DialogInterface;

/**
 * OK of the properties dialog.
 */
public final class OkListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
