/*
 * Each page is a new AppListFragment whose ARG_KIND argument is the page position, so the fragment
 * decides what to list from that number.
 */
package pager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.settings.AppListFragment;

/**
 * Store pages: position 0 lists themes and position 1 lists wallpaper apps. The page count is
 * given by the subclass.
 */
public abstract class StorePagerAdapter extends FragmentStateAdapter {

    public StorePagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        AppListFragment fragment = new AppListFragment();
        Bundle args = new Bundle();
        // Arguments set before the fragment is attached survive recreation, unlike values passed
        // to a constructor.
        args.putInt(AppListFragment.ARG_KIND, position);
        fragment.setArguments(args);
        return fragment;
    }
}
