/*
 * Wraps one call to HomeActivity.initBillingClient as a Runnable; the activity is fixed at
 * construction and held for as long as the runnable is.
 */
package app.home.callbacks;

import com.sytenia.s20launcher.activity.HomeActivity;

public final class BillingInitRunnable implements Runnable {
    public final HomeActivity home;

    public BillingInitRunnable(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void run() {
        // Posted a few seconds after start: the purchase check that leads to consent and ads.
        home.initBillingClient();
    }
}
