/*
 * Runnable that chains single trash moves through the fragment it reaches via RefreshCallback.
 */
package app.settings;

/**
 * Posted 500 ms after one item went to the trash. moveToTrash moves one item per call, so the
 * next selected item is moved while any remain; after the last one the list is refreshed.
 */
public final class TrashDoneRefresh implements Runnable {
    public final RefreshCallback callback;

    public TrashDoneRefresh(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        FileManagerFragment fragment = callback.fragment;
        // Relies on moveToTrash removing the moved item from selectedItems; an empty list ends the
        // chain with one reload.
        if (!fragment.selectedItems.isEmpty()) {
            fragment.moveToTrash();
        } else {
            fragment.loadFiles(fragment.currentDir, null);
        }
    }
}
