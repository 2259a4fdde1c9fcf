/*
 * UI-thread Runnable that sets the static HomeActivity.adsEnabled flag. Only type 1 has any
 * effect; other types do nothing.
 */
package app.ui;

import com.sytenia.s20launcher.activity.HomeActivity;

/**
 * Runs on the UI thread once the ads SDK has initialised (InitCompleteListener). Type 1 marks ads
 * as enabled for HomeActivity.
 */
public final class ActivityTask implements Runnable {
    public final HomeActivity activity;
    public final int type;

    public ActivityTask(HomeActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void run() {
        if (type == 1) {
            // The flag is static, so it holds for every HomeActivity instance in the process, and
            // nothing here sets it back.
            HomeActivity.adsEnabled = true;
        }
    }
}
