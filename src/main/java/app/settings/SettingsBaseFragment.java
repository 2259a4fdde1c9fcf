package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceFragmentCompat;

import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.launcher.ui2.AppPrefs;
import prefs.PreferenceHelper;

/**
 * Base settings fragment handling theme changes
 */
public abstract class SettingsBaseFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * List of keys whose change does not queue an app restart.
     */
    public final static ArrayList<Integer> noRestartKeys = new ArrayList<>(Arrays.asList(
            R.string.pref_key__gesture_double_tap,
            R.string.pref_key__gesture_swipe_up,
            R.string.pref_key__gesture_swipe_down,
            R.string.pref_key__gesture_double_swipe_up,
            R.string.pref_key__gesture_double_swipe_down,
            R.string.pref_key__gesture_pinch_in,
            R.string.pref_key__gesture_pinch_out,
            R.string.pref_key__desktop_orientation,
            R.string.pref_key__icon_pack
    ));

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Use the "app" SharedPreferences file
        getPreferenceManager().setSharedPreferencesName("app");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is registered only while resumed. Changes made elsewhere while paused
        // trigger neither recreate nor the restart flag here.
        AppPrefs.getInstance().preferences.unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity may have no toolbar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(getPreferenceScreen().getTitle());
        }
        updateSummaries();
        AppPrefs.getInstance().preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Update summary for the changed settings
        updateSummaries();

        // Recreate activity on theme change
        if (key != null && key.equals(getString(R.string.pref_key__theme))) {
            // The theme key is not in noRestartKeys, so a theme change both recreates the activity
            // and queues a restart.
            getActivity().recreate();
        }

        // Queue a restart unless the changed key is one of noRestartKeys
        boolean skipRestart = false;
        // Keys are resolved to strings on every call. A null key never matches, so it queues a
        // restart.
        for (int i = 0; i < noRestartKeys.size(); i++) {
            if (getResources().getString(noRestartKeys.get(i)).equals(key)) {
                skipRestart = true;
            }
        }
        if (!skipRestart) {
            PreferenceHelper helper = AppPrefs.getInstance();
            // Writing this key fires this listener again, and that second call writes the same
            // true value.
            helper.preferences.edit().putBoolean(helper.context.getString(R.string.pref_key__queue_restart), true).apply();
        }
    }

    /**
     * Hook for subclasses. It runs on resume and after every preference change.
     */
    public void updateSummaries() {
    }
}
