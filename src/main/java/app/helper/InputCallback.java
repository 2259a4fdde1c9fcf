/*
 * Forwards the entered text to ItemEditor.rename as a String and ignores the dialog argument; each
 * instance is bound to one editor.
 */
package app.helper;

import com.afollestad.materialdialogs.MaterialDialog;

import app.editor.ItemEditor;

/**
 * Hands the text entered in the rename dialog to the item editor.
 */
public final class InputCallback implements MaterialDialog.InputCallback {
    public final ItemEditor editor;

    public InputCallback(ItemEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        editor.rename(input.toString());
    }
}
