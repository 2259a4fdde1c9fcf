/*
 * Looks up the launchable activities of one app in the user profile it belongs to, then hands the
 * result to the UI thread. run needs HomeActivity's launcherApps and userManager. It searches the
 * device's user profiles for the app's handle and posts an AppListUpdateRunnable with the index of
 * the matching component. When no activities are found or no profile matches, it posts an
 * AppActionRunnable of type 0 instead, which shows the uninstalled toast and reloads the list.
 */
package app.home.callbacks;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.os.UserHandle;

import com.sytenia.s20launcher.activity.HomeActivity;

import java.util.Iterator;
import java.util.List;

import model.AppInfo;

public final class AppListLoadRunnable implements Runnable {
    public final HomeActivity home;
    public final AppInfo info;
    public final Context context;

    public AppListLoadRunnable(HomeActivity home, AppInfo info, Context context){
        this.home = home;
        this.info = info;
        this.context = context;
    }

    @Override
    public void run() {
        HomeActivity home = this.home;

        // Without LauncherApps nothing is posted at all, not even the uninstalled toast.
        if (home.launcherApps == null) {

            return;
        }
        if (home.userManager != null) {
            Iterator iterator = home.userManager.getUserProfiles().iterator();

            while (iterator.hasNext()) {

                UserHandle userHandle = (UserHandle) iterator.next();
                AppInfo info = this.info;

                if (userHandle.equals(info.user.getHandle())) {

                    List<LauncherActivityInfo> activities = home.launcherApps.getActivityList(info.packageName, info.user.getHandle());

                    if (activities == null || activities.isEmpty()) {

                        home.runOnUiThread(new AppActionRunnable(0, home, context));
                        return;
                    }

                    int position = -1;

                    for (int i=0; i<activities.size(); i++){
                        // componentName() is compared as a string with ComponentName.toString().
                        // position stays -1 when nothing matches, and AppListUpdateRunnable then
                        // shows the toast instead of launching.
                        boolean matches = info.componentName().equals(activities.get(i).getComponentName().toString());

                        if(matches){
                            position = i;
                            break;
                        }
                    }

                    home.runOnUiThread(new AppListUpdateRunnable(position, context, home, activities, info));
                    return;
                }
            }
        }

        // Reached when userManager is null or when no profile equals the app's handle.
        home.runOnUiThread(new AppActionRunnable(0, home, context));
    }
}
