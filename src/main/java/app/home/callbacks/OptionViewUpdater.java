/*
 * When run, reads whether the app drawer is enabled and posts a DrawerRefresh carrying that flag
 * to the desktop option view. It posts only when the view has at least one adapter and its first
 * adapter holds items; otherwise it does nothing.
 */
package app.home.callbacks;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.DesktopOptionView;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import app.launcher.ui2.AppPrefs;
import items.OptionItem;
import tasks.DrawerRefresh;

public final class OptionViewUpdater implements Runnable {
    public final AppPrefs settings;
    public final HomeActivity activity;

    public OptionViewUpdater(HomeActivity activity, AppPrefs settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void run() {
        DesktopOptionView view = this.activity.getDesktopOptionView();
        boolean drawerEnabled = this.settings.isDrawerEnabled();
        
        FastItemAdapter<OptionItem>[] adapters = view.adapters;
        // Checking the length first avoids indexing into an empty adapter array.
        if (adapters.length != 0) {
            FastItemAdapter<OptionItem> adapter = adapters[0];
            int itemCount = adapter.getAdapterItemCount();
            if (itemCount != 0) {
                view.post(new DrawerRefresh(view, drawerEnabled));
            }
        }
    }
}
