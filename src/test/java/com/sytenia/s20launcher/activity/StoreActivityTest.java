/*
 * Opens StoreActivity from the intent HomeActivity records for "open_store_activity". It then
 * checks three things: that the view pager and bottom navigation track each other, that theme rows
 * offer Open or Install depending on whether the package is present, and that a package-added
 * broadcast updates a row. Packages are faked through the PackageManager shadow, and settle() runs
 * the posted work after each step.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import app.settings.AppListFragment;

/** The store from the home screen's "open_store_activity": pages, rows and package changes. */
@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    /**
     * OCEAN is the first row of the theme page and FOREST the second, as the tests' row indexes
     * show.
     */
    private static final String OCEAN = "com.launcher.galaxys20.ultra.theme.ocean";
    private static final String FOREST = "com.launcher.galaxys20.ultra.theme.forest";

    /**
     * The home screen starts the store for a result with request code 15. That recorded intent is
     * what the store is built from.
     */
    private static StoreActivity openStore() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.runPendingAction("open_store_activity");
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(15, started.requestCode);
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, started.intent).setup().get();
        settle();
        return store;
    }

    private static void settle() {
        // Running 500 ms of looper time lets the pages and their lists lay out and bind their
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Installs a package with a launcher activity, so it can be opened. */
    private static void install(String pkg) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /**
     * Only the AppListFragment whose "kind" argument is 0 is searched, which is the theme page. A
     * row that has not been laid out gives a null holder, which fails with a NullPointerException.
     */
    private static TextView button(StoreActivity store, int row) {
        for (Fragment fragment : store.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AppListFragment && fragment.getArguments().getInt("kind") == 0) {
                RecyclerView list = (RecyclerView) fragment.getView();
                return list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnInstall);
            }
        }
        throw new AssertionError("no theme page");
    }

    @Test
    public void pagesAndBottomNavigationStayInStep() {
        StoreActivity store = openStore();
        // Passing false switches the page without animation, so the navigation selection is
        // updated at once.
        store.binding.viewPager.setCurrentItem(1, false);
        assertEquals(R.id.wallpaper_menu, store.binding.navigation.getSelectedItemId());

        store.binding.navigation.setSelectedItemId(R.id.theme_menu);
        assertEquals(0, store.binding.viewPager.getCurrentItem());
    }

    @Test
    public void rowsInstallOrOpenTheirTheme() {
        install(OCEAN);
        StoreActivity store = openStore();
        TextView open = button(store, 0);
        assertEquals("Open", open.getText().toString());
        open.performClick();
        // Open starts an activity in the theme's own package, which resolves through the launcher
        // filter added by install().
        assertEquals(OCEAN, shadowOf(store).getNextStartedActivity().getComponent().getPackageName());

        TextView install = button(store, 1);
        assertEquals("Install", install.getText().toString());
        install.performClick();
        // A missing theme opens its market listing with request code 19, and the data URI is the
        // market scheme with the package as its id.
        ShadowActivity.IntentForResult listing = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(19, listing.requestCode);
        assertEquals(Uri.parse("market://details?id=" + FOREST), listing.intent.getData());
    }

    @Test
    public void installedPackageUpdatesItsRow() {
        StoreActivity store = openStore();
        assertEquals("Install", button(store, 0).getText().toString());

        install(OCEAN);
        // The shadow install alone is not announced to the store, so the broadcast is sent by
        // hand. settle() then runs the row update it triggers.
        store.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + OCEAN)));
        settle();
        assertEquals("Open", button(store, 0).getText().toString());
    }
}
