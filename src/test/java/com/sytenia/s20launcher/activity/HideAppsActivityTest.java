/*
 * Tests the hide-apps screen against the shared ActivityTracker, and the theme applied by
 * ColorActivity. Apps are registered, the tracker is reloaded and the test waits for its sorted
 * list, since loading happens off the main thread. Checking an app and pressing the save button
 * finishes the activity. After it is destroyed, the tracker's apps list drops the hidden app while
 * sorted still holds every installed one. The theme test stores the dark value, reads the colours
 * back from the window and toolbar, then changes the value and expects the screen to start itself
 * again on resume.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.launcher.galaxys20.ultra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.AppPrefs;
import testing.InstalledApps;

/** The hide-apps screen and the theme its base ColorActivity applies. */
@RunWith(RobolectricTestRunner.class)
public class HideAppsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void install(String pkg, String label) {
        InstalledApps.add(context, pkg, label);
    }

    /**
     * Polls with 20 ms sleeps and 20 ms main-looper advances, up to 250 times, then asserts the
     * condition.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void checkedAppIsSavedAndLeavesTheDrawer() throws InterruptedException {
        install("com.a", "Alpha");
        install("com.b", "Beta");
        ActivityTracker tracker = ActivityTracker.getInstance(context);
        tracker.reload();
        // The screen's list comes from the tracker, so both apps must be loaded before it opens.
        await(() -> tracker.sorted.size() == 2);

        ActivityController<HideAppsActivity> controller = Robolectric.buildActivity(HideAppsActivity.class).setup();
        HideAppsActivity activity = controller.get();
        ListView first = activity.findViewById(R.id.apps_list);
        await(() -> first.getAdapter() != null && first.getChildCount() == 2);
        // A rebuilt view loads again and still lists each app once.
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment fragment = fragments.getFragments().get(0);
        // Detaching and attaching the fragment rebuilds its view, which loads the list again; a
        // count of 2 afterwards shows the entries were replaced, not appended.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        ListView list = activity.findViewById(R.id.apps_list);
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        CheckBox beta = list.getChildAt(1).findViewById(androidx.appcompat.R.id.checkbox);
        // Row 1 is Beta; clicking the row toggles its checkbox.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertTrue(beta.isChecked());

        activity.findViewById(R.id.fab_rq).performClick();
        // The save button finishes the screen; the test then destroys it and waits for the
        // tracker's apps list to shrink to one.
        await(activity::isFinishing);
        controller.pause().stop().destroy();
        await(() -> tracker.apps.size() == 1);
        assertEquals("com.a", tracker.apps.get(0).packageName);
        // sorted keeps both installed apps; only apps leaves out the hidden one.
        assertEquals(2, tracker.sorted.size());
    }

    @Test
    public void darkThemeIsAppliedAndAChangeRestartsTheScreen() {
        AppPrefs prefs = AppPrefs.getInstance();
        // commit writes synchronously, so the value is stored before setup creates the activity.
        prefs.preferences.edit().putString(context.getString(R.string.pref_key__theme), "1").commit();
        ActivityController<HideAppsActivity> controller = Robolectric.buildActivity(HideAppsActivity.class).setup();
        HideAppsActivity activity = controller.get();
        int dark = ContextCompat.getColor(activity, R.color.Dark_Background);
        // Dark_Background is applied to both the window and the toolbar, and the status bar is set
        // for light-on-dark icons.
        assertEquals(dark, ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(dark, ((ColorDrawable) ((Toolbar) activity.findViewById(R.id.toolbar)).getBackground()).getColor());
        assertEquals(false, WindowCompat.getInsetsController(activity.getWindow(),
                activity.getWindow().getDecorView()).isAppearanceLightStatusBars());

        prefs.preferences.edit().putString(context.getString(R.string.pref_key__theme), "0").commit();
        // With a different stored theme, a pause and resume makes the screen start a new instance
        // of itself.
        controller.pause().resume();
        assertEquals(HideAppsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
