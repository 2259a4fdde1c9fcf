/*
 * Validates the name typed in the new-folder dialog, then creates the folder in the fragment's
 * current directory through FileTool. On success it closes the dialog and refreshes the listing.
 * It has to be the button's own View click listener: a DialogInterface listener would close the
 * dialog on every press.
 */
package app.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.launcher.ui2.FileTool;

/**
 * OK of the new-folder dialog. The dialog stays open while the name is empty or the folder
 * can't be made, so the name can be corrected.
 */
public final class CreateFolderClickListener implements View.OnClickListener {
    public final FileManagerFragment fragment;
    public final EditText folderName;
    public final AlertDialog dialog;

    public CreateFolderClickListener(FileManagerFragment fragment, EditText folderName, AlertDialog dialog) {
        this.fragment = fragment;
        this.folderName = folderName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Because of trim(), a name of only spaces counts as empty.
        String name = folderName.getText().toString().trim();
        if (name.isEmpty()) {
            folderName.setError("Enter folder name");
            return;
        }
        // false when the folder exists already or can't be written.
        if (!FileTool.createFolderAndScan(fragment.activity, fragment.currentDir.getAbsolutePath(), name)) {
            Toast.makeText(fragment.activity, "Unable to create folder " + name, Toast.LENGTH_SHORT).show();
            return;
        }
        // The keyboard is hidden and the dialog closed only after the folder exists; the listing
        // is then reloaded to include it.
        FileTool.hideKeyboard(fragment.activity, folderName);
        dialog.dismiss();
        fragment.loadFiles(fragment.currentDir, null);
    }
}
