/*
 * Starts the shared static widget host listening if one exists; a missing host is skipped
 * silently, and any exception is logged instead of thrown into the executor.
 */
package app.home.callbacks;

import android.appwidget.AppWidgetHost;
import android.util.Log;

import com.sytenia.s20launcher.activity.HomeActivity;

/**
 * Counterpart of WidgetHostStopRunnable, run on the background executor from onStart: the host
 * receives widget updates while the activity is visible.
 */
public final class WidgetHostStartRunnable implements Runnable {
    @Override
    public void run() {
        try {
            AppWidgetHost host = HomeActivity.appWidgetHost;
            if (host != null) {
                host.startListening();
            }
        } catch (Exception e) {
            Log.e("HomeActivity", "Error starting WidgetHost", e);
        }
    }
}
