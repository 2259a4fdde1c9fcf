/*
 * Queues one item to be saved into the dock at index 0 through the shared
 * HomeActivity.desktopManager, so the write happens when the executor runs the task rather than on
 * the caller's thread.
 */
package tasks;

import com.sytenia.s20launcher.activity.HomeActivity;

import app.launcher.ui2.ContainerType;
import model.AppItem;

/**
 * Saves an item on the background executor. Type 2 is a dock item (HomeActivity.addItemToDock),
 * the only type in use.
 */
public final class AddItemTask implements Runnable {
    public final AppItem item;
    public final int type;

    public AddItemTask(AppItem item, int type) {
        this.item = item;
        this.type = type;
    }

    @Override
    public void run() {
        HomeActivity.desktopManager.saveItem(item, 0, ContainerType.Dock);
    }
}
