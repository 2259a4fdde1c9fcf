/*
 * Static accessors over the default SharedPreferences for the launch count, the last ad time and
 * the ad shown count. Each call looks the preferences up again and writes with apply(), which
 * updates memory at once and saves to disk asynchronously.
 */
package app.launcher.ui2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Counters for the rating and ad prompts, in the default preferences (HomeActivity writes
 * "setTime" and reads "adShownCount" there itself).
 */
public final class LaunchStatsStore {

    private static SharedPreferences prefs(Context context) {
        // The application context is used so that any caller's context resolves to the same
        // default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static int getLaunchCount(Context context) {
        // 0 when no count has been saved yet.
        return prefs(context).getInt("launchCount", 0);
    }

    public static void saveLaunchCount(Context context, int count) {
        prefs(context).edit().putInt("launchCount", count).apply();
    }

    /**
     * When an ad was last shown, as "yyyy-MM-dd HH:mm:ss", or "" if never.
     */
    public static String getLastAdTime(Context context) {
        return prefs(context).getString("setTime", "");
    }

    public static void saveAdShownCount(Context context, int count) {
        prefs(context).edit().putInt("adShownCount", count).apply();
    }
}
