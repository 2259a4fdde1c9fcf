/*
 * Settings page that loads one nested screen of preferences_master, chosen by the root key it is
 * given.
 */
package app.settings;

import android.os.Bundle;

import com.launcher.galaxys20.ultra.R;

/**
 * One sub-screen of the settings (desktop, dock, app drawer, appearance): the nested screen of
 * preferences_master whose key SettingsActivity passes as the root key.
 */
public class SettingsScreenFragment extends SettingsBaseFragment {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        // rootKey selects the nested PreferenceScreen with that key, and the superclass call runs
        // before the preferences are loaded.
        setPreferencesFromResource(R.xml.preferences_master, rootKey);
    }
}
