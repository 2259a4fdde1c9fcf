/*
 * Dialog listener that finds the storage volume holding the fragment's current directory. It asks
 * FileTool to request document-tree access to that volume, passing the current path along.
 */
package app.settings;

import android.content.DialogInterface;

import app.launcher.ui2.FileTool;

import java.io.File;

/**
 * OK of the "Permission Required" dialog: opens the tree picker on the volume that holds the
 * current directory. The grant comes back to HomeActivity with request code 10, which resumes
 * the fragment's pending action.
 */
public final class PermissionOkListener implements DialogInterface.OnClickListener {
    public final FileManagerFragment fragment;

    public PermissionOkListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The volume root is the folder right under /storage, e.g. "/storage/1A2B-3C4D".
        File volume = fragment.currentDir;
        // Walks up until the parent is /storage, so "/storage/X/DCIM/a" stops at "/storage/X". A
        // path outside /storage stops at the filesystem root instead.
        while (volume.getParentFile() != null && !"/storage".equals(volume.getParent())) {
            volume = volume.getParentFile();
        }
        FileTool.requestTreeAccess(fragment.activity, volume, fragment.currentDir.getAbsolutePath());
    }
}
