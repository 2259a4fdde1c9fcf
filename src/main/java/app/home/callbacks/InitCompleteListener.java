/*
 * When the ads SDK reports that initialization has finished, posts an ActivityTask with code 1 so
 * the follow-up runs on the UI thread. The status, including any per-adapter results, is ignored.
 */
package app.home.callbacks;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import app.ui.ActivityTask;

public final class InitCompleteListener implements OnInitializationCompleteListener {
    public final HomeActivity activity;

    public InitCompleteListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        activity.runOnUiThread(new ActivityTask(activity, 1));
    }
}
