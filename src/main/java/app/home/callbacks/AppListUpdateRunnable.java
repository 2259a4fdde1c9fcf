/*
 * Carries two unrelated UI-thread jobs, picked by which constructor set type. Type 0 follows
 * AppListLoadRunnable: with a valid activity index it queues a LaunchAppRunnable on HomeActivity's
 * background executor, and otherwise it shows the uninstalled toast. Type 1 installs a freshly
 * built app list into an ActivityTracker. It first tells the tracker's listeners about a removed
 * entry, then swaps apps, sorted and cache under the tracker's lock, and finally calls refresh
 * with the counter.
 */
package app.home.callbacks;

import android.content.Context;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.FileTool;
import listener.ArrayListListener;
import model.AppInfo;

public final class AppListUpdateRunnable implements Runnable {
    public final int type;
    public final int position;
    public final Object home;
    public final List activities;
    public final Object data;
    public final Object context;

    public AppListUpdateRunnable(int position, Context context, HomeActivity home, List activities, AppInfo data){
        this.type = 0;
        this.home = home;
        this.position = position;
        this.activities = activities;
        this.data = data;
        this.context = context;
    }

    /**
     * The fields take other roles here: home holds the tracker, activities the full list, data the
     * sorted list, context the new cache and position the counter.
     */
    public AppListUpdateRunnable(ActivityTracker tracker, ArrayList apps, ArrayList sorted, HashMap cache, int counter){
        this.type = 1;
        this.home = tracker;
        this.activities = apps;
        this.data = sorted;
        this.context = cache;
        this.position = counter;
    }

    @Override
    public void run() {
        switch (type){
            case 0:
                HomeActivity home = (HomeActivity) this.home;

                if (position != -1) {
                    // Once the executor has been shut down, the launch is dropped without any
                    // message to the user.
                    if (!home.backgroundExecutor.isShutdown()) {
                        home.backgroundExecutor.execute(new LaunchAppRunnable(position, (Context) context, home, activities, (AppInfo) data));
                    }
                } else {
                    FileTool.showToastById((Context) context, R.string.toast_app_uninstalled);
                }

                break;
            default: //ActivityTracker
                ActivityTracker tracker = (ActivityTracker) this.home;
                ArrayList apps = (ArrayList) this.activities;
                ArrayList sorted = (ArrayList) this.data;
                HashMap cache = (HashMap) this.context;
                int counter = this.position;

                // The whole update is skipped once tracker.cancelled is set.
                if (!tracker.cancelled) {
                    ArrayList<AppInfo> oldSorted = tracker.sorted;

                    ArrayList<AppInfo> removed = new ArrayList<>();
                    // Collects at most one entry: the first one in the tracker's current full list
                    // (hidden apps included) that the new one lacks. The loop stops there.
                    if (!oldSorted.isEmpty()) {
                        for (int i = 0; i<oldSorted.size(); i++) {

                            // contains relies on AppInfo.equals. Example: old [A, B, C] and new
                            // [A, C] give removed = [B], and a second missing entry would not be
                            // reported.
                            if(!sorted.contains(oldSorted.get(i))){
                                removed.add(oldSorted.get(i));

                                break;
                            }
                        }
                    }
                    // Listeners hear about the removal before the new lists are stored, so at that
                    // moment the tracker still holds the old state.
                    if (!removed.isEmpty()) {
                        for (ArrayListListener listener : tracker.listeners.values()) {
                            listener.onListChanged(removed);
                        }
                    }

                    // The cache is cleared and refilled rather than replaced, so the tracker keeps
                    // its own map object. Code that also locks tracker.lock sees apps, sorted and
                    // cache change together.
                    synchronized (tracker.lock) {
                        tracker.apps = apps;
                        tracker.sorted = sorted;
                        tracker.cache.clear();
                        tracker.cache.putAll(cache);
                    }
                    tracker.refresh(counter);
                }

                break;
        }
    }
}
