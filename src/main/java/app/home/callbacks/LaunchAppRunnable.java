/*
 * Starts the activity at position in the list, in the user profile of info, on whatever thread
 * executes it. Any failure is reported by posting ErrorToastRunnable type 0, the backup-error
 * toast, to the UI thread.
 */
package app.home.callbacks;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;

import com.sytenia.s20launcher.activity.HomeActivity;

import java.util.List;

import model.AppInfo;

public final class LaunchAppRunnable implements Runnable {
    public final int position;
    public final HomeActivity home;
    public final List activities;
    public final AppInfo info;
    public final Context context;

    public LaunchAppRunnable(int position, Context context, HomeActivity home, List activities, AppInfo info){
        this.home = home;
        this.activities = activities;
        this.position = position;
        this.info = info;
        this.context = context;
    }

    @Override
    public void run() {
        HomeActivity home = this.home;
        List activities = this.activities;
        int position = this.position;
        AppInfo info = this.info;

        try {

            // position must be a valid index. AppListUpdateRunnable only queues this runnable with
            // a value other than -1, and an out-of-range index is caught below like any other
            // exception.
            home.launcherApps.startMainActivity(((LauncherActivityInfo) activities.get(position)).getComponentName(), info.user.getHandle(), null, null);

        } catch (Exception e) {
            home.runOnUiThread(new ErrorToastRunnable(context, 0));
        }
    }
}
