/*
 * Builds a LauncherActivityInfo by hand and registers it with the shadow of the context's
 * LauncherApps, so code that lists launcher activities for the current user finds the app. The
 * activity's class is the package name plus ".Main".
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.os.Process;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Registers launchable apps with Robolectric's LauncherApps, as a device has them installed. */
public final class InstalledApps {
    private InstalledApps() {
    }

    /**
     * Adds the launcher activity pkg/pkg.Main for this user. Under Robolectric its label reads as
     * the package name unless a test shadows getLabel.
     */
    public static void add(Context context, String pkg, String label) {
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        // IncrementalStatesInfo(false, 1f, 0) describes a package that is not loading and is fully
        // loaded, as an ordinary installed app is.
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                new IncrementalStatesInfo(false, 1f, 0), Process.myUserHandle());
        // The constructor that takes the internal record is not public API, so ReflectionHelpers
        // calls it with explicit parameter types.
        LauncherActivityInfo info = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        // Registered under the same user handle as the record, so queries for the current user
        // return it.
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), info);
    }
}
