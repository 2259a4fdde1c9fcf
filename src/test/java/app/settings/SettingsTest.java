/*
 * Drives the launcher's settings screens under Robolectric, opening them the way the home screen
 * does. HomeActivity runs the pending action that starts SettingsActivity for a result, and the
 * intent it recorded is used to build the settings activity. The helpers look up the fragment now
 * in settings_container, click a row by its key resource, and idle the main looper so that what
 * the click posted lands before the next check. The tests cover category summaries, and a saved
 * change that raises a restart flag in the "app" preferences which home clears once the settings
 * result comes back. They also cover the theme reaching the file manager and the rows that start
 * other activities or show a toast.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.HideAppsActivity;
import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

/** The launcher's settings screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Preference keys are read from this context's string resources, and the "app" shared
     * preferences are opened from it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static void idle() {
        // Advances the paused main looper by 500 ms, so a fragment transaction or activity start
        // that a click posted has run before the next assertion reads the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private String key(int res) {
        return context.getString(res);
    }

    private static PreferenceFragmentCompat shown(SettingsActivity settings) {
        // The fragment currently in the settings container; it changes after a category click, so
        // callers fetch it again rather than keeping an old reference.
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
    }

    /** Opens a row of the screen shown now and returns the screen shown then. */
    private PreferenceFragmentCompat click(SettingsActivity settings, int keyRes) {
        // The row is looked up on the screen shown now, so the key must belong to that screen; a
        // key it lacks gives null and throws here.
        shown(settings).findPreference(key(keyRes)).performClick();
        idle();
        // Read again after idling, because a category row replaces the fragment in the container.
        return shown(settings);
    }

    /** Opens settings from the running launcher, as its menu does. */
    private static ActivityController<SettingsActivity> openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The same action name the launcher menu runs; settings is started for a result, so its
        // intent is taken from the for-result queue.
        home.runPendingAction("open_launcher_settings");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup();
        idle();
        return settings;
    }

    @Test
    public void launcherOpensSettingsWithSummariesAndCategoryScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.runPendingAction("open_launcher_settings");
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        // The settings launch must carry request code 12.
        assertEquals(12, started.requestCode);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup().get();
        idle();

        PreferenceFragmentCompat master = shown(settings);
        // With nothing stored, the summaries show the defaults, for example a 5 x 5 desktop, a 5 x
        // 1 dock and 52dp icons.
        assertEquals("Size: 5 x 5", master.findPreference(key(R.string.pref_key__cat_desktop)).getSummary().toString());
        assertEquals("Size: 5 x 1", master.findPreference(key(R.string.pref_key__cat_dock)).getSummary().toString());
        assertEquals("Icons: 52dp", master.findPreference(key(R.string.pref_key__cat_appearance)).getSummary().toString());
        assertEquals("Style: Horizontal pages", master.findPreference(key(R.string.pref_key__cat_app_drawer)).getSummary().toString());

        PreferenceFragmentCompat dock = click(settings, R.string.pref_key__cat_dock);
        // A category row swaps the master list for a SettingsScreenFragment, and the dock's
        // columns row must be visible in it.
        assertTrue(dock instanceof SettingsScreenFragment);
        assertTrue(dock.findPreference(key(R.string.pref_key__dock_columns)).isVisible());
    }

    @Test
    public void changeIsSavedQueuesARestartAndHomeRestartsWithIt() {
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeController.get();
        home.runPendingAction("open_launcher_settings");
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, started.intent).setup();
        idle();

        SeekBarPreference columns = click(settings.get(), R.string.pref_key__cat_desktop).findPreference(key(R.string.pref_key__desktop_columns));
        // The assertions below show that setValue writes the column count to the "app" file and
        // also raises the queue-restart flag.
        columns.setValue(6);
        SharedPreferences app = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        assertEquals(6, app.getInt(key(R.string.pref_key__desktop_columns), 0));
        assertTrue(app.getBoolean(key(R.string.pref_key__queue_restart), false));

        // Settings is torn down first, and RESULT_CANCELED with no data is then delivered to home,
        // as a plain close would.
        settings.pause().stop().destroy();
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Ten seconds of looper time covers home's restart; afterwards the flag is cleared and the
        // controller holds a new HomeActivity whose desktop page has the 6 columns saved above.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(app.getBoolean(key(R.string.pref_key__queue_restart), true));
        assertNotSame(home, homeController.get());
        assertEquals(6, homeController.get().getDesktop().getCurrentPage().columns);
    }

    @Test
    public void darkThemeReachesTheFileManager() {
        ListPreference theme = click(openSettings().get(), R.string.pref_key__cat_appearance).findPreference(key(R.string.pref_key__theme));
        // The test stores theme value "1" and expects the dark background below.
        theme.setValue("1");
        idle();

        // A fresh home activity is built after the theme is stored; pendingName and pendingPath
        // are set before the action that opens the file manager fragment runs.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.pendingName = "Home";
        home.pendingPath = "";
        home.runPendingAction("open_manager_shortcut_activity");
        idle();
        assertEquals(ContextCompat.getColor(context, R.color.dark_mode_bg),
                ((ColorDrawable) home.fileManagerFragment.fmRootLayout.getBackground()).getColor());
    }

    @Test
    public void hideAppsRowOpensTheHideAppsScreenInATurkishLocaleToo() {
        SettingsActivity settings = openSettings().get();
        Locale locale = Locale.getDefault();
        // Under Turkish rules, "i" upper-cases to a dotted capital, so the row's handling is run
        // in that locale; the default is put back right after the click so later steps and tests
        // use the original.
        Locale.setDefault(new Locale("tr", "TR"));
        click(settings, R.string.pref_key__cat_hide_apps);
        Locale.setDefault(locale);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(HideAppsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void rateMoreAppsAndShare() {
        SettingsActivity settings = openSettings().get();
        click(settings, R.string.pref_key__more_info__rate_app);
        // The rate row shows an AlertDialog, and its positive button must open the market details
        // page for this package.
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        rating.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("market://details?id=" + context.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getData().toString());

        click(settings, R.string.pref_key__more_info__more_apps);
        // Only the scheme is checked for more-apps, so the rest of that URI is free to change.
        assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());

        click(settings, R.string.pref_key__more_info__share_app);
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must end with this package's id query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + context.getPackageName()));
    }

    @Test
    public void updateCheckNeedsNetwork() {
        SettingsActivity settings = openSettings().get();
        // With no active network, the update check stops at a no-internet toast.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        click(settings, R.string.pref_key__more_info__check_update);
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
