/*
 * Runs one of two small UI-thread actions chosen by type. Type 0 tells the user an app is gone and
 * reloads the ActivityTracker's list. Any other value hides the soft keyboard for a view. first
 * and second are untyped and are cast in run, so callers must pass the pair each branch expects.
 */
package app.home.callbacks;

import android.content.Context;
import android.view.View;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;

import app.adapter.ItemViewHolder;
import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.FileTool;

public final class AppActionRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public AppActionRunnable(int type, Object first, Object second){
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (type){
            case 0: // app is no longer installed
                HomeActivity activity = (HomeActivity) this.first;
                Context context = (Context) this.second;

                FileTool.showToastById(context, R.string.toast_app_uninstalled);
                // After the toast, reloads the app list of the ActivityTracker.
                ActivityTracker.getInstance(activity).reload();

                break;
            default:
                // Every type other than 0 lands here. first must be an ItemViewHolder and second
                // the View, or the casts throw ClassCastException.
                ItemViewHolder viewHolder = (ItemViewHolder) this.first;
                View v = (View) this.second;
                FileTool.hideKeyboard(viewHolder.context, v);
                break;
        }
    }
}
