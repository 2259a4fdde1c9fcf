/*
 * Runs off the main thread to store the fragment's hiddenApps list under the hidden-apps
 * preference key, then finishes the hide-apps activity.
 */
package app.settings;

import com.launcher.galaxys20.ultra.R;

import app.launcher.ui2.AppPrefs;

public final class SaveHiddenAppsThread extends Thread {
    public final HideAppsFragment fragment;

    public SaveHiddenAppsThread(HideAppsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppPrefs.getInstance().setStringList(R.string.pref_key__hidden_apps, fragment.hiddenApps);
        fragment.activity.finish();
    }
}
