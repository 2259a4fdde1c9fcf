/*
 * A dialog button listener that starts the all-files access request on agreement, whatever button
 * index is passed.
 */
package dialogs;

import android.content.DialogInterface;

/**
 * "Agree" button of the all-files access consent dialog.
 */
public final class AgreeClickListener implements DialogInterface.OnClickListener {
    public final PermissionRequest request;

    public AgreeClickListener(PermissionRequest request) {
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        request.request();
    }
}
