/*
 * Dialog button handler that hides the soft keyboard for its EditText and then dismisses the
 * dialog; it does nothing with the typed text.
 */
package app.filemanager;

import android.content.DialogInterface;
import android.widget.EditText;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;

public final class DismissKeyboardListener implements DialogInterface.OnClickListener {
    public final FileManagerFragment fragment;
    public final EditText input;

    public DismissKeyboardListener(FileManagerFragment fragment, EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileTool.hideKeyboard(fragment.activity, input);
        dialog.dismiss();
    }
}
