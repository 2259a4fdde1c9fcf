/*
 * Holds the home screen's views for direct access: the desktop and its page indicator, the dock,
 * the option and group popup layers, the drawer controller, the search bar, the drag handles, and
 * the splash and fragment containers. Every field is final and is set once in the constructor, so
 * the set of views cannot change after binding.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.sytenia.s20launcher.widget.AppDrawerController;
import com.sytenia.s20launcher.widget.Desktop;
import com.sytenia.s20launcher.widget.DesktopOptionView;
import com.sytenia.s20launcher.widget.Dock;
import com.sytenia.s20launcher.widget.GroupPopupView;
import com.sytenia.s20launcher.widget.ItemOptionView;
import com.sytenia.s20launcher.widget.NavigationView;
import com.sytenia.s20launcher.widget.PagerIndicator;
import com.sytenia.s20launcher.widget.SearchBar;
import com.sytenia.s20launcher.widget.StatusView;

/**
 * Views of the home content layout included in activity_home.
 */
public final class HomeViews {
    public final AppDrawerController appDrawerController;
    public final Desktop desktop;
    /**
     * Draws nothing until setViewPager gives it a pager that has an adapter.
     */
    public final PagerIndicator desktopIndicator;
    public final DesktopOptionView desktopOption;
    /**
     * Holds no items until loadItems runs.
     */
    public final Dock dock;
    public final LinearLayout fragmentLayout;
    /**
     * Starts hidden because of its own constructor.
     */
    public final GroupPopupView groupPopup;
    /**
     * This layer needs a HomeActivity context for showPopup to work.
     */
    public final ItemOptionView itemOption;
    public final View leftDragHandle;
    public final LottieAnimationView lottieAnimation;
    public final View rightDragHandle;
    public final RelativeLayout rlFragmentMain;
    public final RelativeLayout rlSplash;
    /**
     * The clock text changes only when updateClock is called again.
     */
    public final SearchBar searchBar;

    public HomeViews(AppDrawerController appDrawerController, FrameLayout backgroundFrame, Desktop desktop,
                     PagerIndicator desktopIndicator, DesktopOptionView desktopOption, Dock dock,
                     LinearLayout fragmentLayout, GroupPopupView groupPopup, ItemOptionView itemOption,
                     View leftDragHandle, LottieAnimationView lottieAnimation, NavigationView managerNavigationFrame,
                     StatusView managerStatusFrame, NavigationView navigationFrame, View rightDragHandle,
                     RelativeLayout rlFragmentMain, RelativeLayout rlSplash, SearchBar searchBar, StatusView statusFrame) {
        this.appDrawerController = appDrawerController;
        this.desktop = desktop;
        this.desktopIndicator = desktopIndicator;
        this.desktopOption = desktopOption;
        this.dock = dock;
        this.fragmentLayout = fragmentLayout;
        this.groupPopup = groupPopup;
        this.itemOption = itemOption;
        this.leftDragHandle = leftDragHandle;
        this.lottieAnimation = lottieAnimation;
        this.rightDragHandle = rightDragHandle;
        this.rlFragmentMain = rlFragmentMain;
        this.rlSplash = rlSplash;
        this.searchBar = searchBar;
    }
}
