package app.home.callbacks;

import android.app.ProgressDialog;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sytenia.s20launcher.activity.StoreActivity.PackageChangeReceiver;

import java.util.ArrayList;

import model.ThemeItem;
import app.settings.AppListFragment;

/**
 * Type 0 redraws the row for a changed package in the store's app list. Other types show a
 * progress dialog unless the work already finished.
 */
public final class StoreRefreshRunnable implements Runnable {
    public final int type;
    public final Object first;
    public final Object second;

    public StoreRefreshRunnable(int type, Object first, Object second){
        this.type = type;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (type){
            case 0: //PackageChangeReceiver
                PackageChangeReceiver receiver = (PackageChangeReceiver) this.first;
                String changedPackage = (String) this.second;

                FragmentActivity activity = receiver.activity;
                // Checks every fragment in the manager and skips any that is not an
                // AppListFragment or is no longer added.
                for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof AppListFragment && fragment.isAdded()) {
                        AppListFragment listFragment = (AppListFragment) fragment;
                        ArrayList<ThemeItem> items = listFragment.items;

                        // Only the first item whose package name equals changedPackage is
                        // refreshed. A null package name matches nothing, because
                        // String.equals(null) is false.
                        for (int i = 0; i < items.size(); i++) {
                            ThemeItem item = items.get(i);
                            if (item != null && item.packageName.equals(changedPackage)) {
                                listFragment.adapter.notifyItemChanged(i); //triggers re rendering
                                break;
                            }
                        }
                    }
                }
                break;
            default: //HpDesktopOption
                boolean[] done = (boolean[]) this.first;
                ProgressDialog pd = (ProgressDialog) this.second;

                // done is a shared one-element flag, so nothing is shown if the task already
                // completed. A failure to show the dialog is logged, not thrown.
                if (!done[0]) {
                    try {
                        pd.show();
                    } catch (Exception e) {
                        Log.e("HpDesktopOption", "Error showing progress dialog in pickWidget", e);
                    }
                }
        }
    }
}
