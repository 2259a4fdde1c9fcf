/*
 * Writes each checkbox change into EditMinibarItem.checked of the item given at construction;
 * nothing is saved to preferences here.
 */
package app.launcher.ui;

import android.widget.CompoundButton;

/**
 * Checkbox listener of a row in the minibar edit list. It marks whether the item shows in the
 * minibar.
 */
public final class MinibarCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EditMinibarItem item;

    public MinibarCheckListener(EditMinibarItem item) {
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.checked = isChecked;
    }
}
