/*
 * Reacts to a desktop page being selected by posting a PageSelectRefresh to the desktop option
 * view. The refresh is told whether the new page equals the position saved in preferences. Scroll
 * and scroll-state events are ignored. As with the drawer refresh, nothing is posted unless the
 * first option adapter exists and has items.
 */
package app.home.callbacks;

import android.content.SharedPreferences;

import androidx.viewpager.widget.ViewPager;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.DesktopOptionView;
import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import app.launcher.ui2.AppPrefs;
import items.OptionItem;
import tasks.PageSelectRefresh;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final AppPrefs settings;
    public final HomeActivity activity;

    public PageChangeListener(HomeActivity activity, AppPrefs settings) {
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        DesktopOptionView view = this.activity.getDesktopOptionView();
        // The saved position defaults to 0, so with nothing stored, selecting page 0 counts as the
        // same position and selecting page 2 does not.
        int savedPosition = this.settings.getInt(R.string.pref_key__desktop_current_position, 0, new SharedPreferences[0]);
        boolean isSamePosition = (savedPosition == position);
        
        FastItemAdapter<OptionItem>[] adapters = view.adapters;
        if (adapters.length != 0) {
            FastItemAdapter<OptionItem> adapter = adapters[0];
            int itemCount = adapter.getAdapterItemCount();
            if (itemCount != 0) {
                // Posting defers the refresh to the view's message queue instead of running it
                // inside the pager callback.
                view.post(new PageSelectRefresh(view, isSamePosition));
            }
        }
    }
}
