/*
 * Exercises the app drawer inside HomeActivity. It checks opening and closing by fling, back, and
 * slow drag, paging by the configured columns and rows, the animated drawer style, search
 * filtering, and following installs and uninstalls. Apps are added through InstalledApps, and the
 * test waits on reload() before the activity is built or inspected. start() then runs the looper
 * past the splash-time set-up.
 */
package com.sytenia.s20launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

import app.filemanager.AppComponents;
import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.AppPrefs;
import drawer.AnimatedDrawer;
import model.AppInfo;
import testing.InstalledApps;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {
    /**
     * The Robolectric application context, used for installing apps and for reading preference
     * keys.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The app's label is its package name here. */
    private void install(String pkg) {
        InstalledApps.add(context, pkg, null);
    }

    /** Reloads the app list and waits until it has reached the listeners on the UI thread. */
    private static void reload() throws Exception {
        ActivityTracker tracker = AppComponents.getTracker();
        tracker.reload();
        // The private loader executor is read by reflection. An empty task is queued behind the
        // reload and awaited with get(). Idling the main looper then runs the results that were
        // posted to the UI thread.
        ExecutorService loader = ReflectionHelpers.getField(tracker, "loader");
        loader.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The launcher after its splash-time set-up (posted 500 ms after onCreate). */
    private HomeActivity start() throws Exception {
        // Reloading first means the activity's drawer is built from the apps already installed by
        // the test.
        reload();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 600 ms of looper time passes the 500 ms delay, so the drawer and desktop set-up has run
        // before the test inspects them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A touch from (x, fromY) to (x, toY) in three moves, stepMs apart. */
    private static void swipe(View view, float x, float fromY, float toY, long stepMs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 3; i++) {
            // Example from 500 to 50: the moves land at y = 350, 200 and 50 at times down+10, +20
            // and +30 for stepMs 10, and the up event comes at +40.
            float y = fromY + (toY - fromY) * i / 3;
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + stepMs * i, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + stepMs * 4, MotionEvent.ACTION_UP, x, toY, 0));
    }

    private static ArrayList<String> labels(ArrayList apps) {
        ArrayList<String> labels = new ArrayList<>();
        // The list is raw, so each element is cast to AppInfo to read its label.
        for (Object app : apps) labels.add(((AppInfo) app).label);
        return labels;
    }

    @Test
    public void aFlingUpOnTheDesktopOpensTheDrawerAndBackClosesIt() throws Exception {
        install("alpha");
        HomeActivity home = start();
        AppDrawerController controller = home.getAppDrawerController();

        // A 450 px upward move in 40 ms gives a fast fling, which opens the drawer. The desktop
        // becomes INVISIBLE while the drawer shows.
        swipe(home.getDesktop(), 100, 500, 50, 10);
        idle();
        assertTrue(controller.opened);
        assertEquals(View.VISIBLE, controller.getVisibility());
        assertEquals(View.VISIBLE, controller.getDrawer().getVisibility());
        assertEquals(View.INVISIBLE, home.getDesktop().getVisibility());

        home.getOnBackPressedDispatcher().onBackPressed();
        idle();
        assertFalse(controller.opened);
        assertEquals(View.GONE, controller.getVisibility());
        assertEquals(View.VISIBLE, home.getDesktop().getVisibility());
    }

    @Test
    public void aSlowDragDownClosesTheDrawerAndItOpensAgainAfterwards() throws Exception {
        install("alpha");
        HomeActivity home = start();
        AppDrawerController controller = home.getAppDrawerController();
        home.openAppDrawer(null, -1, -1);
        idle();

        // Steps 200 ms apart give a drag of the page's full height over 800 ms. This is slow, so
        // the drawer closes by distance rather than by velocity.
        swipe(controller.appDrawerPage, 100, 100, 100 + controller.appDrawerPage.getHeight(), 200);
        idle();
        assertFalse(controller.opened);
        assertEquals(View.GONE, controller.getVisibility());
        // Hidden, so Home (resetToHome) takes the drawer for closed.
        assertEquals(View.INVISIBLE, controller.getDrawer().getVisibility());

        home.openAppDrawer(null, -1, -1);
        idle();
        assertTrue(controller.opened);
        assertEquals(View.VISIBLE, controller.getVisibility());
    }

    @Test
    public void appsFillPagesOfTheChosenColumnsAndRows() throws Exception {
        // With 3 columns and 2 rows a page holds 6 apps, so the seven apps below fill one page of
        // 6 and a second page with 1.
        AppPrefs.getInstance().preferences.edit()
                .putInt(context.getString(R.string.pref_key__drawer_columns), 3)
                .putInt(context.getString(R.string.pref_key__drawer_rows), 2).commit();
        for (int i = 1; i <= 7; i++) install("app" + i);
        AppDrawerPage page = start().getAppDrawerController().appDrawerPage;

        assertEquals(2, page.pageCount);
        // instantiateItem builds each page's view straight from the adapter, so both pages can be
        // checked without swiping.
        ViewGroup first = (ViewGroup) page.getAdapter().instantiateItem(page, 0);
        ViewGroup second = (ViewGroup) page.getAdapter().instantiateItem(page, 1);
        CellContainer grid = first.findViewById(R.id.group);
        assertEquals(6, grid.getChildCount());
        assertEquals(1, ((CellContainer) second.findViewById(R.id.group)).getChildCount());
        // Row by row: the fourth app starts the second row.
        CellContainer.CellLayoutParams params = (CellContainer.CellLayoutParams) grid.getViewAt(new android.graphics.Point(0, 1)).getLayoutParams();
        assertEquals(0, params.x);
        assertEquals("app4", ((AppItemView) grid.getViewAt(new android.graphics.Point(0, 1))).labelView.getText().toString());
    }

    @Test
    public void drawerStyleOneShowsTheAnimatedDrawer() throws Exception {
        // Storing "1" as the drawer style makes the controller use an AnimatedDrawer, whose list
        // then holds both installed apps.
        AppPrefs.getInstance().preferences.edit()
                .putString(context.getString(R.string.pref_key_drawer_style), "1").commit();
        install("alpha");
        install("beta");
        AppDrawerController controller = start().getAppDrawerController();

        assertTrue(controller.getDrawer() instanceof AnimatedDrawer);
        assertEquals(2, ((AnimatedDrawer) controller.getDrawer()).list.getAdapter().getItemCount());
    }

    @Test
    public void typingInTheSearchFieldFiltersTheAppsAndANameThatMatchesNothingLeavesNoPage() throws Exception {
        install("alpha");
        install("beta");
        install("alarm");
        HomeActivity home = start();
        AppDrawerController controller = home.getAppDrawerController();

        controller.searchInput.setText("al");
        // "al" keeps alarm and alpha in label order and drops beta.
        assertEquals(Arrays.asList("alarm", "alpha"), labels(controller.appDrawerPage.filteredApps));

        controller.searchInput.setText("zz");
        // With no match there are no pages, and the adapter is cleared to null rather than kept
        // with zero pages.
        assertEquals(0, controller.appDrawerPage.pageCount);
        assertNull(controller.appDrawerPage.getAdapter());

        // Closing the drawer clears the search, so every app shows again.
        home.openAppDrawer(null, -1, -1);
        idle();
        home.closeAppDrawer();
        idle();
        assertEquals("", controller.searchInput.getText().toString());
        assertEquals(3, controller.appDrawerPage.filteredApps.size());
    }

    @Test
    public void theDrawerFollowsAnInstallAndAnUninstall() throws Exception {
        install("alpha");
        AppDrawerPage page = start().getAppDrawerController().appDrawerPage;

        install("beta");
        reload();
        assertEquals(Arrays.asList("alpha", "beta"), labels(page.filteredApps));

        // Resetting the shadow removes every app added through it. Installing only beta again
        // stands in for uninstalling alpha, and the reload then leaves beta alone in the list.
        ShadowLauncherApps.reset();
        install("beta");
        reload();
        assertEquals(Arrays.asList("beta"), labels(page.filteredApps));
    }
}
