/*
 * Holds one object that its two methods cast to different types. onSuccess treats it as a
 * SettingsMasterFragment and reacts to Play app-update info: a downloaded update shows the update
 * snackbar, and a developer-triggered update still running is resumed as an immediate update.
 * addDefaultShortcuts treats it as a HomeActivity, resets the dock and fills it from the
 * ActivityTracker's app list. An instance therefore suits only one of the methods, and calling the
 * other fails at the cast.
 */
package app.home.callbacks;

import androidx.core.content.ContextCompat;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;

import app.filemanager.AppComponents;
import app.launcher.ui2.ContainerType;
import model.AppInfo;
import model.AppItem;
import app.settings.SettingsMasterFragment;

public final class UpdateSuccessListener implements OnSuccessListener {
    public final Object activity;

    public UpdateSuccessListener(Object activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        AppUpdateInfo info = (AppUpdateInfo)result;
        SettingsMasterFragment fragment = (SettingsMasterFragment) this.activity;

        // The two checks are independent, so a single info can both show the snackbar and resume
        // the update.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            SettingsMasterFragment.showUpdateSnackbar(fragment);
        }

        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            // An update started earlier is still in progress: resume it
            SettingsMasterFragment.startImmediateUpdate(fragment, info);
        }
    }

    /**
     * Fills dock slots with default apps: phone 0, messaging 1, the package matched by exact name
     * below 2, camera 3. phoneDocked, messagingDocked and cameraDocked serve as once-only flags,
     * so each of slots 0, 1 and 3 takes only the first matching app.
     */
    public void addDefaultShortcuts() {
        HomeActivity activity = (HomeActivity) this.activity;

        // reset runs before refilling, but phoneDocked, messagingDocked and cameraDocked are not
        // cleared here. Any flag already true makes its slot be skipped below.
        if(activity.getDock() != null){
            activity.getDock().reset();
        }

        ArrayList<AppInfo> apps = AppComponents.getTracker().apps;
        int chromeIndex = -1; // index of Chrome in the app list, -1 = not found
        if (apps != null) {
            for (int i=0; i < apps.size(); i++) {
                // Phone matching compares the whole label case-insensitively against three
                // spellings.
                if (!activity.phoneDocked && (apps.get(i).label.equalsIgnoreCase("phone") ||
                        apps.get(i).label.equalsIgnoreCase("dialler") ||
                        apps.get(i).label.equalsIgnoreCase("dialer"))) {

                    AppInfo info = apps.get(i);
                    ContextCompat.getDrawable(activity, R.drawable.dialer);
                    HomeActivity.addItemToDock(activity, info, 0);
                    activity.phoneDocked = true;
                }

                // Messaging matching uses case-sensitive substrings. A package containing "mms"
                // qualifies, but a label "Messages" fails the label test because of the capital M.
                if (!activity.messagingDocked && (apps.get(i).packageName.contains("mms") ||
                        apps.get(i).packageName.contains("messaging") ||
                        apps.get(i).label.contains("message") ||
                        apps.get(i).label.contains("messaging"))) {

                    AppInfo info = apps.get(i);
                    ContextCompat.getDrawable(activity, R.drawable.message);
                    HomeActivity.addItemToDock(activity, info, 1);
                    activity.messagingDocked = true;
                }

                // The label must equal "camera" exactly, so "Camera" only qualifies through a
                // package name containing "camera".
                if (!activity.cameraDocked && (apps.get(i).label.equals("camera") ||
                        apps.get(i).packageName.contains("camera"))) {

                    AppInfo info = apps.get(i);
                    ContextCompat.getDrawable(activity, R.drawable.camera);
                    HomeActivity.addItemToDock(activity, info, 3);
                    activity.cameraDocked = true;
                }

                // No flag guards this test, so when several entries match, the last one wins.
                if(apps.get(i).packageName.equals("com.android.chrome")) {
                    chromeIndex = i;
                }
            }
        }

        // apps is non-null here, because chromeIndex can only change inside the null check.
        if(!(chromeIndex == -1)) {
            AppInfo info = apps.get(chromeIndex);
            ContextCompat.getDrawable(activity, R.drawable.chrome);
            HomeActivity.addItemToDock(activity, info, 2);
        } else {
            // Chrome not found: add a placeholder item to the dock
            AppItem item = AppItem.create(8);
            // x = 2 records the slot on the item itself, matching the column passed to addItemAt
            // on the next line.
            item.x = 2;
            activity.getDock().addItemAt(item, 2, 0);
            HomeActivity.desktopManager.addToContainer(item, 0, ContainerType.Dock);
        }
   }
}
