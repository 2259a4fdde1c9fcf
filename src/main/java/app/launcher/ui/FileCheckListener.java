/*
 * Copies each checkbox change into FileItem.selected of the one item given at construction, and
 * does nothing else.
 */
package app.launcher.ui;

import android.widget.CompoundButton;

import model.FileItem;

/**
 * Checkbox listener of a file row in selection mode. The state lives on the item, so it survives
 * view recycling.
 */
public final class FileCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FileItem item;

    public FileCheckListener(FileItem item) {
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.selected = isChecked;
    }
}
