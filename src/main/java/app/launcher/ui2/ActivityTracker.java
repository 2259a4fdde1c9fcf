/*
 * Holds the process-wide app list and reloads it on a single background thread. Each reload bumps
 * a counter and queues an AppListLoader. The loader builds fresh lists and a lookup cache from
 * every user profile without touching the tracker's fields, then posts them to the main thread.
 * Listeners are kept in two maps keyed by name, and refresh passes the visible list to each update
 * listener.
 */
package app.launcher.ui2;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Handler;
import android.os.Looper;
import android.os.UserHandle;
import android.os.UserManager;

import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.home.callbacks.AppListUpdateRunnable;
import listener.ArrayListListener;
import listener.ItemListener;
import model.AppInfo;
import model.AppUser;

/**
 * The list of launchable apps of every user profile, loaded in the background through
 * LauncherApps. apps is what the drawer shows: every app but those hidden in settings
 * (pref_key__hidden_apps); sorted holds all of them, hidden ones included, for the hide-apps
 * screen. Both are ordered by label. A finished load is handed to the UI thread as an
 * AppListUpdateRunnable, which tells listeners about apps that are gone and then calls refresh.
 */
public final class ActivityTracker {
    private static ActivityTracker instance;

    public final Context context;
    /**
     * DbHelper holds this lock while reading cache.
     */
    public final Object lock = new Object();
    public ArrayList<AppInfo> apps = new ArrayList<>();
    public ArrayList<AppInfo> sorted = new ArrayList<>();
    /** Every loaded app by AppInfo.componentName(). */
    public final HashMap<String, AppInfo> cache = new HashMap<>();
    /** Set by cancelLoads: results of loads still running are dropped until the next reload. */
    public boolean cancelled;
    /** Told the apps a load no longer holds. */
    public final HashMap<String, ArrayListListener> listeners = new HashMap<>();
    /** Told the new list after every load. */
    public final HashMap<String, ItemListener> updateListeners = new HashMap<>();

    /**
     * A single thread, so loads run one at a time, in the order reload queued them.
     */
    final ExecutorService loader = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by reload and read on the loader thread; volatile lets the loader see the latest
     * value.
     */
    private volatile int loadCount;

    private ActivityTracker(Context context) {
        this.context = context;
    }

    /**
     * One tracker per application; a new Application gets a new one.
     */
    public static synchronized ActivityTracker getInstance(Context context) {
        // Compared by identity with the application context, so any context of the same
        // application reuses the instance.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ActivityTracker(context.getApplicationContext());
            // A new tracker starts its first load at once.
            instance.reload();
        }
        return instance;
    }

    /**
     * Loads the app list again in the background.
     */
    public void reload() {
        cancelled = false;
        loadCount++;
        // The loader captures the count now and compares it with loadCount only when it starts to
        // run.
        loader.execute(new AppListLoader(this, loadCount));
    }

    /**
     * The hide-apps screen closes: reload so its saved choice applies to the drawer.
     */
    public void release() {
        reload();
    }

    public void cancelLoads() {
        cancelled = true;
    }

    /**
     * Hands the current list to every update listener; count is the number of the load that
     * produced it.
     */
    public void refresh(int count) {
        // Iterating a copy lets a listener remove itself during the call, as DefaultDockListener
        // does; count is not used here.
        for (ItemListener listener : new ArrayList<>(updateListeners.values())) {
            listener.refreshCells(apps);
        }
    }

    /**
     * One load. A load overtaken by a newer reload posts nothing.
     */
    public static final class AppListLoader implements Runnable {
        public final ActivityTracker tracker;
        public final int count;

        public AppListLoader(ActivityTracker tracker, int count) {
            this.tracker = tracker;
            this.count = count;
        }

        @Override
        public void run() {
            // Example: two reloads made before the first loader starts queue loaders 1 and 2;
            // loader 1 sees loadCount 2 and returns, so only loader 2 does the work. A reload made
            // after this check does not stop a load that is already running.
            if (count != tracker.loadCount) {
                return;
            }
            Context context = tracker.context;
            LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            // Read through a fresh AppPrefs on this thread, so it reflects the hidden list as
            // saved at this point.
            ArrayList<String> hidden = new AppPrefs(context).getStringList(R.string.pref_key__hidden_apps);

            ArrayList<AppInfo> all = new ArrayList<>();
            HashMap<String, AppInfo> cache = new HashMap<>();
            for (UserHandle user : userManager.getUserProfiles()) {
                // A null package name lists the launchable activities of every package for that
                // profile.
                for (LauncherActivityInfo activity : launcherApps.getActivityList(null, user)) {
                    AppInfo app = new AppInfo(0);
                    app.packageName = activity.getComponentName().getPackageName();
                    app.className = activity.getComponentName().getClassName();
                    app.label = activity.getLabel().toString();
                    app.user = new AppUser(user);
                    app.icon = IconPackHelper.getThemedDrawable(context, activity.getBadgedIcon(0), app.componentName(), 0);
                    all.add(app);
                    // Entries with equal componentName() strings overwrite each other, and the
                    // last profile enumerated wins.
                    cache.put(app.componentName(), app);
                }
            }
            // Collections.sort is stable, so apps whose labels are equal ignoring case keep their
            // profile and enumeration order.
            Collections.sort(all, new LabelComparator());

            ArrayList<AppInfo> visible = new ArrayList<>();
            for (AppInfo app : all) {
                // Hidden entries are matched by getIdentifier(), not componentName(); visible
                // keeps the sorted order.
                if (!hidden.contains(app.getIdentifier())) {
                    visible.add(app);
                }
            }
            // Fresh lists are handed over instead of written into the tracker, so the main thread
            // only ever sees complete lists.
            tracker.mainHandler.post(new AppListUpdateRunnable(tracker, visible, all, cache, count));
        }
    }

    public static final class LabelComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            return a.label.compareToIgnoreCase(b.label);
        }
    }
}
