/*
 * Turns gesture notifications on in the "app" preferences before HomeActivity is created, then
 * waits for the launcher to show its access prompt. Pressing the prompt's positive button should
 * open the system screen for this app's notification listener. The loop stops as soon as any
 * dialog exists or after 100 rounds, and the splash is then checked as gone.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.notifications.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** With gesture notifications on, the launcher asks for notification access it lacks. */
@RunWith(RobolectricTestRunner.class)
public class NotificationAccessTest {

    @Test
    public void theLauncherAsksForNotificationAccessAndOpensTheListenersSettings() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is already stored when the activity reads it
        // during setup().
        context.getSharedPreferences("app", Context.MODE_PRIVATE).edit()
                .putBoolean(context.getString(R.string.pref_key__gesture_notifications), true).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The prompt waits for the splash; Robolectric leaves its drawable hidden, a device shows it.
        home.binding.homeLayout.lottieAnimation.getDrawable().setVisible(true, false);
        // Each round sleeps 50 ms and advances the looper by one second until ShadowDialog records
        // a dialog.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.GONE, home.binding.homeLayout.rlSplash.getVisibility());

        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted, so the settings intent has been started before it
        // is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS, settings.getAction());
        // The extra holds the listener's component as a flattened string, so an equal string is
        // built from the same ComponentName.
        assertEquals(new ComponentName(home, NotificationListener.class).flattenToString(),
                settings.getStringExtra(Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME));
    }
}
