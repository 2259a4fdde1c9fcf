/*
 * Robolectric tests that start a real HomeActivity and drive the desktop's long-press option bar
 * and its widget picker. Each test first sets up state, either a saved desktop item or widget
 * providers on the shadow AppWidgetManager, and then starts the activity with start(). After each
 * click or long click the test calls idle(), so work the action posted to the main thread has run
 * before the next assertion. The option-bar helpers look entries up by identifier in the first
 * adapter, so the order of entries in the bar does not matter to the tests.
 */
package com.sytenia.s20launcher.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import app.filemanager.AppComponents;
import app.launcher.ui.ViewDelegate;
import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.ContainerType;
import core.AppSettings;
import items.OptionItem;
import model.AppItem;

@RunWith(RobolectricTestRunner.class)
public class DesktopOptionViewTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock on by 600 ms and runs every task posted or delayed within that
     * span. This lets a test wait for delayed main-thread work without sleeping in real time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible. The idle
     * afterwards runs startup work that was posted to the main thread.
     */
    private static HomeActivity start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /** Taps the option bar entry with this identifier. */
    private static void tapOption(DesktopOptionView options, int id) {
        RecyclerView list = options.findViewById(R.id.desktop_option_list);
        for (int i = 0; i < options.adapters[0].getAdapterItemCount(); i++) {
            if (options.adapters[0].getAdapterItem(i).getIdentifier() == id) {
                // The click goes through the row's ViewHolder, so the list must already be laid
                // out with that position bound. If it isn't, findViewHolderForAdapterPosition
                // gives null and the dereference throws. Every entry with a matching id is
                // clicked, not only the first one.
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        idle();
    }

    /**
     * Searches the adapter's data rather than its views, so an entry that is not on screen is
     * still found. It gives null when no entry has the id, and the callers then throw on .iconRes
     * or .label.
     */
    private static OptionItem option(DesktopOptionView options, int id) {
        for (OptionItem item : options.adapters[0].getAdapterItems()) {
            if (item.getIdentifier() == id) return item;
        }
        return null;
    }

    /**
     * Depth-first search, children in index order, that returns the first RecyclerView it meets,
     * the view itself included, or null if there is none.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The provider's component plus an ActivityInfo and ApplicationInfo carrying the same package.
     * nonLocalizedLabel holds the label directly, without a string resource.
     */
    private static AppWidgetProviderInfo provider(String pkg, String cls, String label) {
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(pkg, cls);
        info.providerInfo = new ActivityInfo();
        info.providerInfo.packageName = pkg;
        info.providerInfo.name = cls;
        info.providerInfo.nonLocalizedLabel = label;
        info.providerInfo.applicationInfo = new ApplicationInfo();
        info.providerInfo.applicationInfo.packageName = pkg;
        return info;
    }

    @Test
    public void aLongPressOnTheDesktopOpensTheOptionBarAndItsEntriesDoTheirJobs() {
        // A saved item on page 1 gives the desktop a second page.
        ((AppSettings) AppComponents.getInstance()).dbHelper.saveItem(AppItem.create(9), 1, ContainerType.Desktop);
        HomeActivity home = start();
        Desktop desktop = home.getDesktop();
        DesktopOptionView options = home.getDesktopOptionView();
        // Page index 1 is the second page. The later check reads 1 from
        // pref_key__desktop_current_position only because this page is shown when home is tapped.
        desktop.setCurrentItem(1);

        // The long click goes to the page on screen. Before home is tapped, the home entry carries
        // the plain icon, not the set one.
        desktop.getCurrentPage().performLongClick();
        idle();
        assertTrue(desktop.getInEditMode());
        assertEquals(View.VISIBLE, options.getVisibility());
        assertEquals(R.drawable.ic_option_home, option(options, DesktopOptionView.OPTION_HOME_PAGE).iconRes);

        // The home tap stores the shown page's index, here 1, and the same entry now reports
        // ic_option_home_set.
        tapOption(options, DesktopOptionView.OPTION_HOME_PAGE);
        assertEquals(1, AppPrefs.getInstance().getInt(R.string.pref_key__desktop_current_position, 0));
        assertEquals(R.drawable.ic_option_home_set, option(options, DesktopOptionView.OPTION_HOME_PAGE).iconRes);

        // After one tap the drawer is disabled in AppPrefs, and the entry's label changes to
        // option_drawer_off.
        tapOption(options, DesktopOptionView.OPTION_DRAWER);
        assertFalse(AppPrefs.getInstance().isDrawerEnabled());
        assertEquals(context.getString(R.string.option_drawer_off), option(options, DesktopOptionView.OPTION_DRAWER).label);
    }

    @Test
    public void theWidgetPickerGroupsProvidersByAppAndACancelledBindPlacesNothing() throws Exception {
        // Three providers in two packages: com.w has Clock and Weather, and com.x has Notes. The
        // picker's top level is expected to list the two packages in that order.
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        shadowOf(manager).addInstalledProvider(provider("com.w", "com.w.Clock", "Clock"));
        shadowOf(manager).addInstalledProvider(provider("com.w", "com.w.Weather", "Weather"));
        shadowOf(manager).addInstalledProvider(provider("com.x", "com.x.Notes", "Notes"));
        HomeActivity home = start();
        DesktopOptionView options = home.getDesktopOptionView();
        home.getDesktop().getCurrentPage().performLongClick();
        idle();

        tapOption(options, DesktopOptionView.OPTION_WIDGETS);
        // An empty task is submitted and awaited. Provided backgroundExecutor runs tasks in the
        // order they were submitted, the work the widgets tap queued has finished by then, and
        // idle() runs what that work posted back to the main thread.
        home.backgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
            }
        }).get();
        idle();
        assertTrue(options.widgetDialog.isShowing());
        RecyclerView list = findList(options.widgetDialog.getWindow().getDecorView());
        ViewDelegate picker = (ViewDelegate) list.getAdapter();
        assertEquals(Arrays.asList("com.w", "com.x"), picker.widgets);

        // A click on the com.w row inserts its two providers, so 2 + 2 = 4 entries. A second click
        // on the same row removes them again.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(4, picker.widgets.size());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertEquals(Arrays.asList("com.w", "com.x"), picker.widgets);

        // Row 1 is com.x, and expanding it puts Notes at row 2. Binding was not allowed here, so
        // clicking Notes starts ACTION_APPWIDGET_BIND for result with request code 100, naming
        // com.x.Notes.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowActivity.IntentForResult bind = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, bind.requestCode);
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(new ComponentName("com.x", "com.x.Notes"),
                bind.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));

        // The cancel carries back the widget id that the bind intent held; -1 is used only if that
        // extra is absent. After a cancel, the shown page must still have no children.
        shadowOf(home).receiveResult(bind.intent, Activity.RESULT_CANCELED, new Intent()
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)));
        assertEquals(0, home.getDesktop().getCurrentPage().getChildCount());
    }

    @Test
    public void aWidgetTheLauncherMayBindIsPlacedOnThePageShown() throws Exception {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        AppWidgetProviderInfo clock = provider("com.w", "com.w.Clock", "Clock");
        shadowOf(manager).addInstalledProvider(clock);
        // With binding allowed, the picked provider is bound without the permission activity.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        HomeActivity home = start();

        // Called directly, without the dialog. No idle follows this call, so the widget is placed
        // before it returns.
        home.getDesktopOptionView().onWidgetPicked(clock);
        View placed = home.getDesktop().getCurrentPage().getChildAt(0);
        assertTrue(placed instanceof ResizableView);
        assertEquals(AppItem.CellType.WIDGET, ((AppItem) placed.getTag()).type);
    }
}
