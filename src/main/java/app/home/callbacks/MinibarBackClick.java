/*
 * Sends a click on the minibar edit screen's back control through the activity's back-press
 * dispatcher, so it runs the same back handling as a system back press.
 */
package app.home.callbacks;

import android.view.View;

import com.sytenia.s20launcher.activity.MinibarEditActivity;

public final class MinibarBackClick implements View.OnClickListener {
    public final MinibarEditActivity activity;

    public MinibarBackClick(MinibarEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
