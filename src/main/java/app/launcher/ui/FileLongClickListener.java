/*
 * On a long press, turns on the adapter's selection mode, marks the pressed item as selected and
 * redraws the list so the checkboxes appear.
 */
package app.launcher.ui;

import android.view.View;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;

public final class FileLongClickListener implements View.OnLongClickListener {
	
	public final FileListAdapter explorer;
	public final FileListAdapter.FileViewHolder holder;

	public FileLongClickListener(FileListAdapter explorer, FileListAdapter.FileViewHolder holder) {
		this.explorer = explorer;
		this.holder = holder;
	}

	@Override
    public final boolean onLongClick(View view) {
        int pos = holder.getAbsoluteAdapterPosition();
        
        // NO_POSITION is -1, so this check also covers rows that have no position; returning true
        // still consumes the press, so no click follows.
        if (pos < 0 || pos >= explorer.items.size()) { 
            return true; 
        }
        FileManagerFragment fragment = explorer.browser;
        fragment.fileAdapter.selectionMode=true;
        if (fragment.fileRecyclerView.isLongClickable()) {
            fragment.rootView.setSelected(true);
            fragment.selectedItem = fragment.fileAdapter.items.get(pos);
            // Inaccessible items are not marked, and in that case no redraw happens here.
            if (!FileTool.isInaccessible(fragment.selectedItem.file)) {
                fragment.shareFile = fragment.selectedItem.file;
                fragment.selectedItem.selected = true;
                fragment.fileAdapter.notifyDataSetChanged();
            }
        }
        return true;
    }
}
