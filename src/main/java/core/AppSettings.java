/*
 * Builds the shared preference store, the home-screen database helper and the app tracker, all on
 * the application context.
 */
package core;

import android.content.Context;

import com.sytenia.s20launcher.AppObject;

import app.filemanager.AppComponents;
import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.DbHelper;

/**
 * The process-wide parts: app list, settings and the home-screen database. Built from any context;
 * without one (no HomeActivity yet) it uses the application.
 */
public final class AppSettings extends AppComponents {
    public final ActivityTracker tracker;
    public final AppPrefs prefs;
    public final DbHelper dbHelper;

    public AppSettings(Context context) {
        // Using the application context means these long-lived objects never hold on to an
        // activity that was passed in.
        Context app = (context != null ? context : AppObject.instance).getApplicationContext();
        this.prefs = new AppPrefs(app);
        this.dbHelper = new DbHelper(app);
        this.tracker = ActivityTracker.getInstance(app);
    }
}
