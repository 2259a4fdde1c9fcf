/*
 * Only dismisses the dialog; no request is made and nothing is reported.
 */
package dialogs;

import android.content.DialogInterface;

/**
 * "Cancel" button of the all-files access consent dialog.
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
