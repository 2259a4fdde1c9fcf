/*
 * Stops the static AppWidgetHost from listening for widget updates. It does nothing when no host
 * exists, and it logs any failure instead of throwing.
 */
package app.home.callbacks;

import android.appwidget.AppWidgetHost;
import android.util.Log;

import com.sytenia.s20launcher.activity.HomeActivity;

public final class WidgetHostStopRunnable implements Runnable {
    @Override
    public void run() {
        try {
            AppWidgetHost host = HomeActivity.appWidgetHost;
            if (host != null) {
                host.stopListening();
            }
        } catch (Exception e) {
            Log.e("HomeActivity", "Error stopping WidgetHost", e);
        }
    }
}
