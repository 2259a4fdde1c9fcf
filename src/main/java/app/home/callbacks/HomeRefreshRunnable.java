/*
 * Defers HomeActivity.purchaseRemoveAds until the runnable runs, keeping the activity reference
 * until then.
 */
package app.home.callbacks;

import com.sytenia.s20launcher.activity.HomeActivity;

public final class HomeRefreshRunnable implements Runnable {
    public final HomeActivity home;

    public HomeRefreshRunnable(HomeActivity home) {
        this.home = home;
    }
    @Override
    public void run() {
        home.purchaseRemoveAds();
    }
}
