/*
 * Runs the launcher home screen end to end under Robolectric, with apps registered through
 * InstalledApps. Start-up is asynchronous: the tracker loads apps on its loader executor, and
 * HomeActivity does further work on its backgroundExecutor and the main looper. For that reason
 * settle drains both executors and the looper three times before any assertion. Helpers put an app
 * icon on desktop page 0, both in desktopManager's saved items and on the shown page, and read
 * labels back from views or saved pages. The tests cover launching, the first-run dock, package
 * add and remove broadcasts, shortcut install, long-press options, icon packs, the clock tick, and
 * preference-driven dock, language and orientation.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.widget.AppItemView;
import com.sytenia.s20launcher.widget.CellContainer;
import com.sytenia.s20launcher.widget.ItemOptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLauncherApps;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.filemanager.AppComponents;
import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.ContainerType;
import model.AppInfo;
import model.AppItem;
import testing.InstalledApps;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScreenTest.ActivityLabel.class)
public class HomeScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can recreate the activity or send it a new intent after start() has returned.
     */
    private ActivityController<HomeActivity> controller;

    private void install(String pkg, String label) {
        InstalledApps.add(context, pkg, label);
    }

    /** Waits for the app list load in progress and everything the launcher queued after it. */
    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            // The tracker's loader executor is private, so it is read by reflection; waiting on an
            // empty task blocks until the executor reaches it, behind work already queued.
            ExecutorService loader = ReflectionHelpers.getField(AppComponents.getTracker(), "loader");
            loader.submit(new Runnable() {
                @Override
                public void run() {
                }
            }).get();
            // instance is null before any home activity exists, and submitting to a shut-down
            // executor would throw RejectedExecutionException, hence both checks.
            if (HomeActivity.instance != null && !HomeActivity.instance.backgroundExecutor.isShutdown()) {
                HomeActivity.instance.backgroundExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).get();
            }
            // Three rounds, because looper work can queue more executor work and the other way
            // round.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** The launcher after its set-up, which runs 500 ms after onCreate, behind the splash. */
    private HomeActivity start() throws Exception {
        // Reloading first puts the apps the test registered into the tracker's cache before the
        // activity reads it.
        AppComponents.getTracker().reload();
        settle();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        settle();
        return controller.get();
    }

    private static AppInfo app(String pkg) {
        // Cache entries are keyed by the string form of the component pkg/pkg.Main; a package not
        // loaded gives null.
        return AppComponents.getTracker().cache.get(new ComponentName(pkg, pkg + ".Main").toString());
    }

    /** An app icon saved on desktop page 0 and shown there. */
    private static AppItem onDesktop(HomeActivity home, String pkg, int x) {
        AppItem item = AppItem.fromApp(app(pkg));
        item.x = x;
        // Both calls are made so that the item is both among the saved desktop items and in the
        // page's views, which the tests read separately.
        HomeActivity.desktopManager.saveItem(item, 0, ContainerType.Desktop);
        home.getDesktop().addItemToPage(item, 0);
        return item;
    }

    private static ArrayList<String> labels(List<View> cells) {
        ArrayList<String> labels = new ArrayList<>();
        // Each cell view carries its AppItem as its tag; any other tag type would throw
        // ClassCastException.
        for (View cell : cells) labels.add(((AppItem) cell.getTag()).label);
        return labels;
    }

    private static ArrayList<String> savedDesktopLabels() {
        ArrayList<String> labels = new ArrayList<>();
        for (List<AppItem> page : HomeActivity.desktopManager.getDesktopItems()) {
            for (AppItem item : page) labels.add(item.label);
        }
        return labels;
    }

    /**
     * The activity's own label. Robolectric's graphics count every character of a label as
     * trimmable blank space, which would leave only the package name.
     */
    @Implements(LauncherActivityInfo.class)
    public static class ActivityLabel {
        @RealObject
        LauncherActivityInfo real;

        @Implementation
        protected CharSequence getLabel() {
            // Returns the manifest label, so the icons show the names passed to install.
            return real.getActivityInfo().nonLocalizedLabel;
        }
    }

    /** Records the activity LauncherApps is asked to start. */
    @Implements(LauncherApps.class)
    public static class StartRecordingLauncherApps extends ShadowLauncherApps {
        /**
         * Static, so the test can read them after the click; they keep the last values across
         * tests in this class.
         */
        static ComponentName started;
        static UserHandle user;

        @Implementation
        protected void startMainActivity(ComponentName component, UserHandle user, Rect sourceBounds, Bundle opts) {
            // Only records the call; no activity is started.
            StartRecordingLauncherApps.started = component;
            StartRecordingLauncherApps.user = user;
        }
    }

    @Test
    @Config(shadows = StartRecordingLauncherApps.class)
    public void tappingAnIconLaunchesItsAppInItsProfileTellsOfAnAppThatIsGoneAndOpensAnActionScreen() throws Exception {
        install("com.a", "Alpha");
        HomeActivity home = start();
        // A saved icon of an app that is no longer installed.
        AppInfo goneApp = new AppInfo(0);
        goneApp.packageName = "com.gone";
        goneApp.className = "com.gone.Main";
        AppItem gone = AppItem.fromApp(goneApp);
        home.getDesktop().addItemToPage(gone, 0);
        onDesktop(home, "com.a", 2);

        // Cell (2, 0) holds Alpha; the click must launch it through LauncherApps with the current
        // user's handle.
        home.getDesktop().getCurrentPage().getViewAt(new Point(2, 0)).performClick();
        settle();
        assertEquals(new ComponentName("com.a", "com.a.Main"), StartRecordingLauncherApps.started);
        assertEquals(Process.myUserHandle(), StartRecordingLauncherApps.user);

        home.getDesktop().getCurrentPage().getViewAt(new Point(0, 0)).performClick();
        settle();
        assertEquals(context.getString(R.string.toast_app_uninstalled), ShadowToast.getTextOfLatestToast());

        // A tap on this action item must start WallpapersActivity directly rather than go through
        // LauncherApps.
        AppItem wallpapers = AppItem.create(9);
        wallpapers.x = 1;
        home.getDesktop().addItemToPage(wallpapers, 0);
        home.getDesktop().getCurrentPage().getViewAt(new Point(1, 0)).performClick();
        assertEquals(WallpapersActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunFillsTheDockWithTheInstalledDefaultAppsAndAPlaceholderForAMissingBrowser() throws Exception {
        install("com.android.dialer", "Phone");
        install("com.android.messaging", "Messaging");
        install("com.android.camera2", "Camera");
        HomeActivity home = start();

        // Dialer, messaging and camera take dock cells 0, 1 and 3; cell 2 holds an item with
        // actionId 8 for the missing browser, and the loop below shows that item is saved too.
        assertEquals("Phone", ((AppItem) home.getDock().getViewAt(new Point(0, 0)).getTag()).label);
        assertEquals("Messaging", ((AppItem) home.getDock().getViewAt(new Point(1, 0)).getTag()).label);
        assertEquals("Camera", ((AppItem) home.getDock().getViewAt(new Point(3, 0)).getTag()).label);
        assertEquals(8, ((AppItem) home.getDock().getViewAt(new Point(2, 0)).getTag()).actionId);
        boolean placeholder = false;
        for (AppItem item : HomeActivity.desktopManager.getDockItems()) {
            // |= keeps the flag true once any saved dock item matches.
            placeholder |= item.type == AppItem.CellType.ACTION && item.actionId == 8 && item.x == 2;
        }
        assertTrue(placeholder);
    }

    @Test
    public void aNewlyInstalledAppGetsASavedIconInTheFirstFreeCellThatOutlivesARecreate() throws Exception {
        install("com.a", "Alpha");
        HomeActivity home = start();

        install("com.b", "Beta");
        // The broadcast names the package in a package: URI; Beta must appear in cell (0, 0), the
        // first free one here.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.b")));
        settle();
        assertEquals("Beta", ((AppItem) home.getDesktop().getCurrentPage().getViewAt(new Point(0, 0)).getTag()).label);

        // Recreating builds the desktop again, so Beta still in (0, 0) shows it was saved, not
        // only shown.
        controller.recreate();
        settle();
        CellContainer page = controller.get().getDesktop().getCurrentPage();
        assertEquals("Beta", ((AppItem) page.getViewAt(new Point(0, 0)).getTag()).label);
    }

    @Test
    public void anUninstalledAppLeavesTheDesktopTheDockAndTheDatabase() throws Exception {
        install("com.a", "Alpha");
        install("com.b", "Beta");
        HomeActivity home = start();
        onDesktop(home, "com.a", 0);
        onDesktop(home, "com.b", 1);
        // Beta is also put in the dock, so its removal has to clear the desktop, the dock and the
        // saved items.
        HomeActivity.addItemToDock(home, app("com.b"), 4);
        settle();

        // Resetting the launcher-apps shadow drops every registered app, so Alpha is registered
        // again and only Beta is missing when the removal broadcast arrives.
        ShadowLauncherApps.reset();
        install("com.a", "Alpha");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.b")));
        settle();

        // One cell is left on page 0: Alpha.
        assertEquals(1, home.getDesktop().getCurrentPage().getAllCells().size());
        assertFalse(labels(home.getDock().getAllCells()).contains("Beta"));
        assertFalse(savedDesktopLabels().contains("Beta"));
        assertTrue(savedDesktopLabels().contains("Alpha"));
    }

    @Test
    public void anInstallShortcutBroadcastPlacesAndSavesTheShortcut() throws Exception {
        HomeActivity home = start();

        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com"));
        // The install-shortcut broadcast carries the target intent, a name and an 8 x 8 bitmap
        // icon; home saves it as a SHORTCUT item, the first on the first page, and the view at its
        // saved x and y shows the same label.
        context.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, target)
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, "Example")
                .putExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        settle();

        AppItem saved = HomeActivity.desktopManager.getDesktopItems().get(0).get(0);
        assertEquals(AppItem.CellType.SHORTCUT, saved.type);
        assertEquals("Example", saved.label);
        assertNotNull(saved.icon);
        assertEquals("Example", ((AppItem) home.getDesktop().getCurrentPage().getViewAt(new Point(saved.x, saved.y)).getTag()).label);
    }

    /** Chooses the option entry with the given action code, as a tap on it does. */
    private static void choose(ItemOptionView options, long id) {
        // Finds the entry's position from its id and calls the adapter's click listener directly;
        // the view and adapter arguments are passed as null, so the listener must not read them.
        int position = options.adapter.getPosition(id);
        options.adapter.getOnClickListener().onClick(null, null, options.adapter.getItem(position), position);
    }

    @Test
    public void theOptionsOfALongPressedIconUninstallRenameAndRemoveIt() throws Exception {
        install("com.a", "Alpha");
        HomeActivity home = start();
        onDesktop(home, "com.a", 0);
        View icon = home.getDesktop().getCurrentPage().getViewAt(new Point(0, 0));
        ItemOptionView options = home.getItemOptionView();

        // Each choice follows its own long press on the icon.
        icon.performLongClick();
        // Code 83 must start a delete intent for the icon's package.
        choose(options, 83);
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.a", uninstall.getDataString());

        icon.performLongClick();
        // Code 85 opens a MaterialDialog with a text input; confirming it updates both the icon's
        // label view and the saved item.
        choose(options, 85);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Renamed");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Renamed", ((AppItemView) icon).labelView.getText().toString());
        assertEquals("Renamed", savedDesktopLabels().get(0));

        icon.performLongClick();
        // Code 86 removes the icon from the page and from the saved desktop items, and clears the
        // options view's drag item.
        choose(options, 86);
        assertNull(home.getDesktop().getCurrentPage().getViewAt(new Point(0, 0)));
        assertTrue(HomeActivity.desktopManager.getDesktopItems().isEmpty());
        assertNull(options.getDragItem());
    }

    @Test
    public void applyingAnIconPackStoresItAndRefreshesTheIconsOnTheDesktop() throws Exception {
        install("com.a", "Alpha");
        HomeActivity home = start();
        AppItem item = onDesktop(home, "com.a", 0);
        Drawable before = item.icon;

        // The pack name arrives as an extra on a new intent to the running activity; home stores
        // it in AppPrefs and refreshes the app icons.
        controller.newIntent(new Intent(context, HomeActivity.class).putExtra("apply_icon_pack", "com.pack"));
        settle();

        assertEquals("com.pack", AppPrefs.getInstance().getIconPack());
        // The item's icon is replaced by the tracker's new drawable for Alpha, and the view on the
        // page shows that same object.
        assertNotEquals(before, item.icon);
        assertSame(app("com.a").icon, item.icon);
        assertSame(item.icon, ((AppItemView) home.getDesktop().getCurrentPage().getViewAt(new Point(0, 0))).iconView.getDrawable());
    }

    @Test
    public void theClockFollowsTimeTicksAndTheHomeScreenFollowsItsPreferences() throws Exception {
        // commit writes synchronously, so both values are stored before start() creates the
        // activity; the dock is then GONE and the resources use German.
        AppPrefs.getInstance().preferences.edit()
                .putBoolean(context.getString(R.string.pref_key__dock_enable), false)
                .putString(context.getString(R.string.pref_key__language), "de").commit();
        HomeActivity home = start();
        assertEquals(View.GONE, home.getDock().getVisibility());
        assertEquals("de", home.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A marker text, so that any change proves the time-tick broadcast updated the clock.
        home.getSearchBar().clockText.setText("x");
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        settle();
        assertNotEquals("x", home.getSearchBar().clockText.getText().toString());

        // The requested orientation follows the preference right after commit, with no restart or
        // looper idle in between.
        AppPrefs.getInstance().preferences.edit()
                .putString(context.getString(R.string.pref_key__desktop_orientation), "2").commit();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, home.getRequestedOrientation());
        // Any value but 1 and 2 means portrait.
        AppPrefs.getInstance().preferences.edit()
                .putString(context.getString(R.string.pref_key__desktop_orientation), "7").commit();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, home.getRequestedOrientation());
    }
}
