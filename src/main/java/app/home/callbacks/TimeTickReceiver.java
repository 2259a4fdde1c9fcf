/*
 * Broadcast receiver that resets the home activity's search bar when the minute ticks, the time
 * zone changes or the clock is set; any other action it receives is ignored.
 */
package app.home.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sytenia.s20launcher.activity.HomeActivity;

public final class TimeTickReceiver extends BroadcastReceiver {
    public final HomeActivity activity;
    public TimeTickReceiver(HomeActivity activity) { this.activity = activity; }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TIME_TICK arrives once a minute, so the reset runs at least that often while the
        // receiver is registered.
        if (action.equals("android.intent.action.TIME_TICK") ||
            action.equals("android.intent.action.TIMEZONE_CHANGED") ||
            action.equals("android.intent.action.TIME_SET")) {
            activity.resetSearchBar();
        }
    }
}
