/*
 * Applies a rename typed into a dialog: fills in the old file extension when the new name lacks
 * one, renames inside the same parent folder and reports the outcome. On success it toasts, passes
 * the old and new paths to FileTool's scan methods and reloads the current folder; a refused
 * rename or an exception shows an error dialog instead. The keyboard is hidden and the dialog
 * dismissed after either outcome.
 */
package app.filemanager;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;

import java.io.File;

public final class RenameOnClickListener implements DialogInterface.OnClickListener {
    public final EditText nameInput;
    public final File target;
    public final FileManagerFragment fragment;
    public final Activity activity;

    public RenameOnClickListener(EditText nameInput, File target, FileManagerFragment fragment, FragmentActivity activity) {
        this.nameInput = nameInput;
        this.target = target;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String newName = nameInput.getText().toString();
        // For a file, a name typed without an extension keeps the old one, e.g. "notes" for
        // "a.txt" becomes "notes.txt". Directories and files without one keep the name as typed.
        if (FileTool.getFileExtension(newName).equals("") && target.isFile() && !FileTool.getFileExtension(target.getName()).equals(""))
            newName = newName.concat("." + FileTool.getFileExtension(target.getName()));
        try {
            File newPath = new File(target.getParentFile(), newName);

            if (!target.renameTo(new File(target.getParentFile(), newName)))
                new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.getActivity(), R.style.AlertDialogMaterial)).setTitle(fragment.getString(R.string.error)).setMessage(fragment.getString(R.string.rename_failed, target.getName())).show();
            else {
                // renameTo does not change target, so target.getName() still gives the old name
                // for the toast.
                Toast.makeText(fragment.getActivity(), fragment.getString(R.string.rename_toast, target.getName(), newName), Toast.LENGTH_LONG).show();
                // For a directory the old path is scanned and the new one broadcast; for a file
                // both the old and new paths go to scanFile.
                if (newPath.isDirectory()) {
                    FileTool.scanFile(activity, target);
                    FileTool.broadcastMediaScan(activity, newPath);
                } else {
                    FileTool.scanFile(activity, target);
                    FileTool.scanFile(activity, newPath);
                }
                fragment.loadFiles(fragment.currentDir, null);
            }
        } catch (Exception exp) {
            Log.e("RenameOnClickListener", "Error occurred while renaming path", exp);
            new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.getActivity(), R.style.AlertDialogMaterial)).setIcon(android.R.drawable.ic_dialog_alert).setTitle(fragment.getString(R.string.error)).setMessage(fragment.getString(R.string.rename_failed, target.getName())).show();
        }
        // Runs after both branches, so the keyboard closes whether or not the rename worked.
        FileTool.hideKeyboard(fragment.activity, nameInput);
        dialog.dismiss();
    }
}
