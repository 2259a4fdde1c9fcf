/*
 * Lazily creates one shared AppSettings, built from HomeActivity.instance on first access, and
 * exposes its tracker and preferences through static getters that both go through getInstance and
 * cast the result.
 */
package app.filemanager;

import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.AppPrefs;
import com.sytenia.s20launcher.activity.HomeActivity;
import core.AppSettings;

public abstract class AppComponents {
    public static AppSettings instance;

    public static ActivityTracker getTracker() {
        return ((AppSettings) getInstance()).tracker;
    }

    public static AppPrefs getStorage() {
        return ((AppSettings) getInstance()).prefs;
    }

    public static AppComponents getInstance() {
        if (instance == null)
            instance = new AppSettings(HomeActivity.instance);
        return instance;
    }
}
