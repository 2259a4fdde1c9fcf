/*
 * Dispatches the file-operations menu. Each click rebuilds the fragment's selection, performs the
 * chosen operation, then reloads the directory and leaves selection mode. Paste and delete on
 * removable storage without a persisted tree grant are parked in fragment.pendingAction and routed
 * through the permission dialog. All state is shared through the fragment: selectedItems,
 * currentDir, pendingAction and the adapter's selection mode.
 */
package app.settings;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.filemanager.DeleteOnClickListener;
import app.filemanager.DismissKeyboardListener;
import app.filemanager.PropertiesDialog;
import app.filemanager.RenameOnClickListener;
import app.filemanager.ResetSelectionListener;
import app.launcher.ui2.FileTool;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;
import com.skydoves.powermenu.OnMenuItemClickListener;

import java.io.File;

import model.FileItem;

/**
 * Handles the file operations submenu built by PowerMenuItemListener. Positions follow its order:
 * 0 cut, 1 copy, 2 paste, 3 delete, 4 rename, 5 properties. Cut, copy, rename and properties act
 * on the first selected item; delete moves all of them to the recycle bin, and inside the bin
 * deletes the first one for good.
 */
public final class FileOperationMenuListener implements OnMenuItemClickListener {
    public final FileManagerFragment fragment;

    public FileOperationMenuListener(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int position, Object item) {
        FileManagerFragment fragment = this.fragment;
        // The menu is built without auto dismiss.
        fragment.contextPowerMenu.dismiss();
        // collectSelected refills selectedItems, which the empty check and every case below read.
        fragment.collectSelected();
        // Paste is the only operation allowed with nothing selected, because it acts on what an
        // earlier cut or copy stored through FileTool.setBaseDir.
        if (position != 2 && fragment.selectedItems.isEmpty()) {
            Toast.makeText(fragment.activity, "Please select a file/folder", Toast.LENGTH_SHORT).show();
            return;
        }
        switch (position) {
            case 0:
            case 1:
                // Parity 1 moves on paste, 0 copies.
                FileTool.setBaseDir(fragment.selectedItems.get(0).file, position == 0 ? 1 : 0);
                break;
            case 2:
                // Writing to removable storage needs a granted document tree; the paste resumes
                // from HomeActivity once it is granted.
                if (needsTreeAccess()) {
                    fragment.pendingAction = "paste";
                    FileManagerFragment.showPermissionDialog(fragment, "SD Card");
                } else {
                    fragment.showPasteConfirm(false);
                }
                break;
            case 3:
                // Any path containing the trash folder name counts as inside the bin, including
                // its subfolders.
                if (fragment.currentDir.getAbsolutePath().contains(".Launcher Trash")) {
                    // Inside the recycle bin an item is deleted for good, after a confirmation.
                    File file = fragment.selectedItems.get(0).file;
                    new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogMaterial))
                            .setTitle(fragment.activity.getString(R.string.delete))
                            .setMessage(fragment.activity.getString(R.string.confirm_delete_text, file.getName()))
                            .setPositiveButton(android.R.string.ok, new DeleteOnClickListener(fragment, null, file))
                            .setNegativeButton(android.R.string.cancel, new ResetSelectionListener(fragment))
                            .show();
                } else if (needsTreeAccess()) {
                    fragment.pendingAction = "delete";
                    FileManagerFragment.showPermissionDialog(fragment, "SD Card");
                } else {
                    // moveToTrash moves one item per call, and TrashDoneRefresh keeps calling it
                    // until the selection is empty.
                    fragment.moveToTrash();
                }
                break;
            case 4:
                FileItem target = fragment.selectedItems.get(0);
                View layout = fragment.activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
                EditText input = layout.findViewById(R.id.et_folderName);
                // The field starts with the current full name, extension included.
                input.setText(target.name);
                new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogMaterial))
                        .setTitle(fragment.activity.getString(R.string.rename))
                        .setView(layout)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new RenameOnClickListener(input, target.file, fragment, fragment.activity))
                        .setNegativeButton(android.R.string.cancel, new DismissKeyboardListener(fragment, input))
                        .show();
                break;
            case 5:
                PropertiesDialog.showProperties(fragment.activity, fragment.selectedItems.get(0));
                break;
        }
        // These lines run after every case, even while a delete, rename or permission dialog is
        // still open. The listing is therefore reloaded and selection mode ended before the user
        // answers.
        fragment.loadFiles(fragment.currentDir, null);
        fragment.fileAdapter.selectionMode = false;
        fragment.fileAdapter.notifyDataSetChanged();
    }

    /**
     * True only for removable storage that no persisted document-tree grant covers; other storage
     * never shows the permission dialog.
     */
    private boolean needsTreeAccess() {
        return FileTool.isRemovableStorage(fragment.currentDir) && !FileTool.isInPersistedUriTree(fragment.activity, fragment.currentDir);
    }
}
