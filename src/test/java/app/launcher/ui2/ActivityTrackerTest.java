/*
 * Checks under Robolectric that hiding an app removes it from the tracker's drawer list, keeps it
 * in the sorted full list, and is not reported as a removed app. Packages are installed, the
 * tracker is loaded, a listener is attached, the hidden-apps preference is set, and the tracker is
 * loaded again.
 */
package app.launcher.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.launcher.galaxys20.ultra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.filemanager.AppComponents;
import listener.ArrayListListener;
import model.AppInfo;
import testing.InstalledApps;

@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Under Robolectric a launcher activity's label reads as its package name. */
    private void install(String pkg) {
        InstalledApps.add(context, pkg, null);
    }

    /** Reloads and waits until the loaded list has reached the tracker on the UI thread. */
    private ActivityTracker load() throws Exception {
        // The tracker is shared through AppComponents, so both loads in the test act on the same
        // instance and the same listeners.
        ActivityTracker tracker = AppComponents.getTracker();
        tracker.reload();
        // The empty task is submitted after reload and waited on with get(). This way the loader
        // has taken up the reload work queued ahead of it. Idling the main looper then runs
        // whatever the load posted to the UI thread.
        tracker.loader.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        shadowOf(Looper.getMainLooper()).idle();
        return tracker;
    }

    private static ArrayList<String> packages(ArrayList<AppInfo> apps) {
        ArrayList<String> packages = new ArrayList<>();
        for (AppInfo app : apps) packages.add(app.packageName);
        return packages;
    }

    private static ArrayList<AppInfo> listenForRemoved(ActivityTracker tracker) {
        final ArrayList<AppInfo> removed = new ArrayList<>();
        // The listener collects every list passed to onListChanged. Registering under a fixed key
        // means a second registration replaces the first instead of being added.
        tracker.listeners.put("test", new ArrayListListener() {
            @Override
            public void onListChanged(ArrayList list) {
                removed.addAll(list);
            }
        });
        return removed;
    }

    @Test
    public void hiddenAppsLeaveTheDrawerListButNotTheFullListAndAreNotTakenForRemoved() throws Exception {
        install("com.b");
        install("com.a");
        // The listener is attached after the first load, so apps installed by that load are not
        // counted. Only what the second load reports ends up in removed.
        ArrayList<AppInfo> removed = listenForRemoved(load());
        // Hidden apps are stored as ComponentName.toString() strings, the same form the tracker
        // uses to key its cache.
        AppPrefs.getInstance().setStringList(R.string.pref_key__hidden_apps,
                new ArrayList<>(Arrays.asList(new ComponentName("com.b", "com.b.Main").toString())));

        ActivityTracker tracker = load();

        // com.b was installed before com.a, yet the sorted list reads a, b, so the sort does not
        // follow install order. apps has only com.a because com.b is hidden.
        assertEquals(Arrays.asList("com.a"), packages(tracker.apps));
        assertEquals(Arrays.asList("com.a", "com.b"), packages(tracker.sorted));
        assertEquals(0, removed.size());
    }
}
