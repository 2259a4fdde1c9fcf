/*
 * Maps the store's bottom navigation onto its view pager. The theme item selects page 0 and the
 * wallpaper item page 1, both with smooth scrolling.
 */
package app.home.callbacks;

import android.view.MenuItem;

import com.sytenia.s20launcher.activity.StoreActivity;
import com.google.android.material.navigation.NavigationBarView;
import com.launcher.galaxys20.ultra.R;

public final class StoreNavigationListener implements NavigationBarView.OnItemSelectedListener {
    public final StoreActivity activity;

    public StoreNavigationListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.theme_menu) {
            activity.binding.viewPager.setCurrentItem(0, true);
        } else if (item.getItemId() == R.id.wallpaper_menu) {
            activity.binding.viewPager.setCurrentItem(1, true);
        }
        // Returning true marks every selected item as selected, including items that match neither
        // id.
        return true;
    }
}
