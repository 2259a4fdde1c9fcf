/*
 * Updates the home-page entry of the option bar so its icon shows whether the page in view is the
 * home page. It scans the first adapter for entries whose identifier is OPTION_HOME_PAGE, changes
 * their icon and rebinds each one.
 */
package tasks;

import com.sytenia.s20launcher.widget.DesktopOptionView;
import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import items.OptionItem;

/**
 * Shows on the option bar's home-page entry whether the page shown is the home page.
 */
public final class PageSelectRefresh implements Runnable {
    public final DesktopOptionView view;
    public final boolean isSamePosition;

    public PageSelectRefresh(DesktopOptionView view, boolean isSamePosition) {
        this.view = view;
        this.isSamePosition = isSamePosition;
    }

    @Override
    public void run() {
        FastItemAdapter<OptionItem> adapter = view.adapters[0];
        for (int i = 0; i < adapter.getAdapterItemCount(); i++) {
            OptionItem item = adapter.getAdapterItem(i);
            if (item.getIdentifier() == DesktopOptionView.OPTION_HOME_PAGE) {
                // Only the icon changes with the state; the label is left as it was.
                item.iconRes = isSamePosition ? R.drawable.ic_option_home_set : R.drawable.ic_option_home;
                adapter.notifyAdapterItemChanged(i);
            }
        }
    }
}
