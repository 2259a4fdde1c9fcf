/*
 * Holds the root, the drawer layout, the home content views and the minibar list, each set once by
 * the constructor. The home content is itself a HomeViews holder, so callers reach the desktop and
 * dock through it.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;

import com.sytenia.s20launcher.widget.MinibarView;

/**
 * Views of the activity_home layout that HomeActivity binds by hand.
 */
public final class HomeBinding {
    public final RelativeLayout rootView;
    public final DrawerLayout drawerLayout;
    public final HomeViews homeLayout;
    public final MinibarView minibar;

    public HomeBinding(RelativeLayout rootView, DrawerLayout drawerLayout, HomeViews homeLayout, MinibarView minibar, FrameLayout minibarFrame) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.homeLayout = homeLayout;
        this.minibar = minibar;
    }
}
