/*
 * Empty click handler: neither the dialog nor the tapped row index is touched.
 */
package app.filemanager;

import android.content.DialogInterface;

/**
 * Rows of the properties dialog are read-only, so a tap does nothing.
 */
public final class PropertiesItemListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
