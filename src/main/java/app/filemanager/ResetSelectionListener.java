/*
 * Dialog button handler that cancels the dialog, turns off the file adapter's selection mode and
 * refreshes the adapter so the rows redraw without selection state.
 */
package app.filemanager;

import android.content.DialogInterface;

import app.launcher.ui.FileListAdapter;
import app.settings.FileManagerFragment;

public final class ResetSelectionListener implements DialogInterface.OnClickListener {
    public final FileManagerFragment fragment;

    public ResetSelectionListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        FileListAdapter adapter = fragment.fileAdapter;
        adapter.selectionMode = false;
        adapter.notifyDataSetChanged();
    }
}
