/*
 * Store page fragment listing installable theme or wallpaper apps. onCreate builds items once from
 * parallel string-array resources chosen by the kind argument. onCreateView binds those items to a
 * ThemeAdapter on the inflated RecyclerView.
 */
package app.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;

import app.launcher.ui.ThemeAdapter;
import model.ThemeItem;

/**
 * One store page: the theme apps (kind 0) or the wallpaper apps (kind 1), each with an Install or
 * Open button.
 */
public class AppListFragment extends Fragment {
    /**
     * Required argument: 0 shows themes, and any other value shows wallpapers.
     */
    public static final String ARG_KIND = "kind";

    public final ArrayList<ThemeItem> items = new ArrayList<>();
    public ThemeAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if the fragment was created without
        // arguments.
        boolean themes = requireArguments().getInt(ARG_KIND) == 0;
        Resources res = getResources();
        String[] packages = res.getStringArray(themes ? R.array.store_theme_packages : R.array.store_wallpaper_packages);
        String[] titles = res.getStringArray(themes ? R.array.store_theme_titles : R.array.store_wallpaper_titles);
        // Packages and titles are paired by index, so the two arrays must be in the same order,
        // with at least as many titles as packages.
        for (int i = 0; i < packages.length; i++) {
            items.add(new ThemeItem(packages[i], titles[i],
                    themes ? R.drawable.ic_theme : R.drawable.ic_wallpapers, R.drawable.store_banner));
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_app_list, container, false);
        // A new adapter is made on every view creation, but over the same items list that onCreate
        // filled once.
        adapter = new ThemeAdapter(requireActivity(), items);
        list.setAdapter(adapter);
        return list;
    }
}
