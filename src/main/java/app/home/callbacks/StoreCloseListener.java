/*
 * Closes the store screen by finishing StoreActivity when the attached view is clicked.
 */
package app.home.callbacks;

import android.view.View;

import com.sytenia.s20launcher.activity.StoreActivity;

public final class StoreCloseListener implements View.OnClickListener {
    public final StoreActivity activity;

    public StoreCloseListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
