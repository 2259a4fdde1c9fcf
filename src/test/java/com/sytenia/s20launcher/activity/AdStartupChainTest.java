/*
 * Follows the home activity's start-up chain in virtual time. A purchase check comes first; with
 * no purchase it leads to consent and a delayed ads start, and with a remove-ads purchase to
 * acknowledgement and removal of ads with no consent step. The chain keeps its state in static
 * HomeActivity flags, which is why every test begins and ends by resetting them and the owned
 * purchases. The first test also shows that, with no interstitial loaded, a pending action runs at
 * once and the settings banner stays hidden.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start-up purchase check, consent and ads start, through the billing, consent and ads stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdStartupChainTest {

    /** These flags are static, so they are reset for this class and for the classes that follow it. */
    @Before
    @After
    public void resetProcessState() {
        HomeActivity.adsEnabled = false;
        HomeActivity.consentScheduled = false;
        HomeActivity.isAdRemoved = false;
        // Called with no arguments, so no purchase is owned unless a test sets one.
        BillingClient.setOwnedPurchases();
    }

    @Test
    public void unpaidStartAsksConsentThenEnablesAdsButShowsNone() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // 3 s: purchase check (none) → consent (not required, no form) → ads start scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // consentInformation is set only when the consent step ran, which is why a null in the
        // purchase test shows the step was skipped.
        assertNotNull(home.consentInformation);
        assertTrue(HomeActivity.consentScheduled);
        assertFalse(HomeActivity.adsEnabled);
        // 5 s later the ads SDK is initialised and ads are enabled; nothing was bought.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(HomeActivity.adsEnabled);
        assertFalse(HomeActivity.isAdRemoved);

        // No interstitial ever loads, so a pending action runs at once.
        home.pendingAction = "open_launcher_settings";
        home.showInterstitialOrRun();
        // After running the action, showInterstitialOrRun has cleared pendingAction.
        assertNull(home.pendingAction);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());

        // The settings banner is requested, fails to load and stays hidden.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(settings.adView);
        // adView exists, so a banner was requested, but its container is GONE after the failed
        // load.
        assertEquals(View.GONE, settings.adContainer.getVisibility());
    }

    @Test
    public void ownedRemoveAdsPurchaseIsAcknowledgedAndRemovesAds() {
        Purchase purchase = new Purchase("remove_ads", "test-token");
        BillingClient.setOwnedPurchases(purchase);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Eight seconds matches the 3 s plus 5 s the unpaid chain needs, so an ads start would
        // already have run had it been scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        assertTrue(purchase.isAcknowledged());
        assertTrue(HomeActivity.isAdRemoved);
        // The removal is also stored in the activity's own preferences under "isAdRemoved".
        assertTrue(home.getPreferences(Context.MODE_PRIVATE).getBoolean("isAdRemoved", false));
        // A purchase skips consent and the ads start.
        assertNull(home.consentInformation);
        assertFalse(HomeActivity.adsEnabled);
    }
}
