/*
 * Updates the drawer entry of the option bar so that it shows whether the app drawer is on. The
 * task is meant to be posted to the view's thread. It changes the icon and label of each entry in
 * the first adapter whose identifier is OPTION_DRAWER, and then asks the adapter to rebind that
 * one row.
 */
package tasks;

import com.sytenia.s20launcher.widget.DesktopOptionView;
import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import items.OptionItem;

/**
 * Shows on the option bar's drawer entry whether the app drawer is on.
 */
public final class DrawerRefresh implements Runnable {
    public final DesktopOptionView view;
    public final boolean drawerEnabled;

    public DrawerRefresh(DesktopOptionView view, boolean drawerEnabled) {
        this.view = view;
        this.drawerEnabled = drawerEnabled;
    }

    @Override
    public void run() {
        // Only the first of the view's adapters is searched, so an entry in any other adapter is
        // never touched.
        FastItemAdapter<OptionItem> adapter = view.adapters[0];
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            OptionItem item = adapter.getAdapterItem(i);
            // Entries are matched by identifier, not by position, so the loop still works after
            // the list is reordered. Every match is updated, not only the first.
            if (item.getIdentifier() == DesktopOptionView.OPTION_DRAWER) {
                item.iconRes = drawerEnabled ? R.drawable.ic_option_drawer_on : R.drawable.ic_option_drawer_off;
                item.label = view.getContext().getString(drawerEnabled ? R.string.option_drawer_on : R.string.option_drawer_off);
                // Notifying a single position rebinds only that row, which shows the new icon and
                // label without rebuilding the whole bar.
                adapter.notifyAdapterItemChanged(i);
            }
        }
    }
}
