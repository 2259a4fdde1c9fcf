/*
 * Starts HomeActivity from the package's own launch intent, runs the main looper until the splash
 * view is gone, then checks the home screen's views along with the receivers and tracker listeners
 * the activity registered. The wait loop mixes short real sleeps with one-second looper advances
 * and stops after 100 rounds. If the splash never leaves, the assertions fail rather than the test
 * hanging.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.filemanager.AppComponents;
import app.home.callbacks.IconRefresher;
import app.home.callbacks.ShortcutRemover;
import app.launcher.ui2.ActivityTracker;

/**
 * The launcher started from its launcher intent reaches the home screen, with its receivers and
 * listeners registered.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @Test
    public void launcherIntentReachesHomeScreen() throws InterruptedException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage resolves the manifest's main launcher activity, so a null here
        // means the app declares none. The assertion stops the test before buildActivity would get
        // a null intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(intent);
        // setup() drives the activity through create, start, resume and visible, so all receivers
        // registered on the way are in place before the loop.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // A device shows the window's drawables once it is visible; Robolectric leaves the splash
        // animation's drawable hidden, and a hidden Lottie drawable waits to play.
        home.binding.homeLayout.lottieAnimation.getDrawable().setVisible(true, false);
        // Each round sleeps 50 ms and advances the main looper by one second. The whole wait is
        // bounded at about 5 s of wall time and 100 s of looper time.
        for (int i = 0; i < 100 && home.binding.homeLayout.rlSplash.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        assertEquals(View.VISIBLE, home.getDesktop().getVisibility());
        assertNotNull(home.getDock());
        assertNotNull(home.getAppDrawerController().getDrawer());
        assertEquals(View.GONE, home.binding.homeLayout.rlSplash.getVisibility());
        assertEquals(1, home.getDesktop().getPages().size());
        assertNotNull(home.binding.minibar.getAdapter());
        // Each check asks the application's shadow whether any registered receiver's filter
        // matches the intent.
        assertTrue(shadowOf(home.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_TIME_TICK)));
        assertTrue(shadowOf(home.getApplication()).hasReceiverForIntent(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")));
        // A receiver for package changes normally filters on the "package" data scheme, so the
        // intent needs a package: URI or it would not match that filter.
        assertTrue(shadowOf(home.getApplication()).hasReceiverForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.b"))));
        assertTrue(shadowOf(home.getApplication()).hasReceiverForIntent(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED)));
        // The tracker is the shared AppComponents instance, and both of its listener maps are
        // keyed by the name "HomeActivity".
        ActivityTracker tracker = AppComponents.getTracker();
        assertTrue(tracker.updateListeners.get("HomeActivity") instanceof IconRefresher);
        assertTrue(tracker.listeners.get("HomeActivity") instanceof ShortcutRemover);
    }
}
