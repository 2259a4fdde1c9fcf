/*
 * Wires the long-lived parts of the home screen to HomeActivity's state. The drawer controller
 * gets the activity and its open-state callback, the desktop and dock load their saved items, and
 * the visibility preferences are applied. Four broadcast receivers are registered and stored on
 * the activity, and the activity becomes a preference listener. Two app-list listeners are put
 * into the shared ActivityTracker under the activity's class name.
 */
package app.home.callbacks;

import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import androidx.core.content.ContextCompat;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.receivers.AppUpdateReceiver;
import com.sytenia.s20launcher.receivers.ShortcutReceiver;
import com.sytenia.s20launcher.widget.Desktop;

import app.filemanager.AppComponents;
import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.AppPrefs;
import launcher.OpenStateCallback;

/**
 * The launcher set-up HomeActivity posts 500 ms after onCreate, behind the splash: the drawer,
 * the desktop pages and the dock from the database, the page indicator, the minibar, the views
 * the preferences show or hide, the receivers, the preference listener and the app list
 * listeners. On first run the dock gets the default apps.
 */
public final class HomeSetupRunnable implements Runnable {
    public final HomeActivity home;

    public HomeSetupRunnable(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void run() {
        HomeActivity home = this.home;
        // An activity destroyed (e.g. recreated) within the delay would keep its receivers.
        if (home.isDestroyed()) {
            return;
        }
        AppPrefs prefs = AppPrefs.getInstance();

        home.getAppDrawerController().setHomeActivity(home);
        home.getAppDrawerController().setCallBack(new OpenStateCallback(home.getAppDrawerController()));
        Desktop desktop = home.getDesktop();
        desktop.loadPages();
        home.getDock().loadItems();
        home.binding.homeLayout.desktopIndicator.setViewPager(desktop);
        desktop.addOnPageChangeListener(new PageChangeListener(home, prefs));
        home.setupMinibar();
        home.updateDockVisibility(true);
        home.updateSearchBarVisibility(true);
        home.updatePageIndicator(true);
        home.applyDesktopOrientation();

        home.appUpdateReceiver = new AppUpdateReceiver(home);
        // Only the shortcut receiver uses RECEIVER_EXPORTED, which lets other apps' broadcasts
        // reach it; the not-exported receivers still get protected system broadcasts.
        ContextCompat.registerReceiver(home, home.appUpdateReceiver, HomeActivity.packageIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        home.shortcutReceiver = new ShortcutReceiver(home);
        ContextCompat.registerReceiver(home, home.shortcutReceiver, HomeActivity.shortcutIntentFilter, ContextCompat.RECEIVER_EXPORTED);
        home.timeChangedReceiver = new TimeTickReceiver(home);
        ContextCompat.registerReceiver(home, home.timeChangedReceiver, HomeActivity.timeIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        IntentFilter usbFilter = new IntentFilter();
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        usbFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        usbFilter.addAction("com.android.USB_PERMISSION");
        // usbReceiver already exists on the activity; only its registration happens here, and
        // usbReceiverRegistered records it.
        ContextCompat.registerReceiver(home, home.usbReceiver, usbFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        home.usbReceiverRegistered = true;
        // SharedPreferences keeps its listeners weakly, so the activity's own reference is what
        // keeps this registration alive.
        prefs.preferences.registerOnSharedPreferenceChangeListener(home);

        ActivityTracker tracker = AppComponents.getTracker();
        // Keys are class simple names, so a recreated activity's listeners replace the previous
        // activity's entries instead of piling up.
        tracker.updateListeners.put(HomeActivity.class.getSimpleName(), new IconRefresher(home, 0));
        tracker.listeners.put(HomeActivity.class.getSimpleName(), new ShortcutRemover(home));

        if (!home.prefs.getBoolean(DefaultDockListener.PREF_DONE, false)) {
            DefaultDockListener dockListener = new DefaultDockListener(home);
            // An empty app list is treated as not loaded yet, so the listener waits in
            // updateListeners and fires on the next refresh; otherwise the dock is filled right
            // away.
            if (tracker.apps.isEmpty()) {
                tracker.updateListeners.put(DefaultDockListener.class.getSimpleName(), dockListener);
            } else {
                dockListener.refreshCells(tracker.apps);
            }
        }
    }
}
