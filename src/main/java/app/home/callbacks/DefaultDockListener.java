/*
 * Fires once: on its first refresh it unregisters itself, adds the default dock apps, and then
 * records the done flag that HomeSetupRunnable checks.
 */
package app.home.callbacks;

import com.sytenia.s20launcher.activity.HomeActivity;

import java.util.List;

import app.filemanager.AppComponents;
import listener.ItemListener;

/**
 * First run: fills the dock with the default apps (UpdateSuccessListener.addDefaultShortcuts) as
 * soon as the app list has loaded, once per install.
 */
public final class DefaultDockListener implements ItemListener {
    /** Default preferences flag, set once the dock was filled. */
    public static final String PREF_DONE = "defaultDockAdded";

    public final HomeActivity home;

    public DefaultDockListener(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void refreshCells(List apps) {
        // The key matches the one HomeSetupRunnable registers under; refresh loops over a copy, so
        // removing the entry here doesn't disturb that loop.
        AppComponents.getTracker().updateListeners.remove(getClass().getSimpleName());
        new UpdateSuccessListener(home).addDefaultShortcuts();
        // apply writes asynchronously; the apps argument is unused.
        home.prefsEditor.putBoolean(PREF_DONE, true).apply();
    }
}
