/*
 * Holds the root and child views of the store screen. Each is set once through the constructor and
 * never changed, and the class does no view lookup or inflation of its own.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for store_activity.
 */
public final class ActivityStoreBinding {
    public final LinearLayout root;
    public final ImageView ivBack;
    public final BottomNavigationView navigation;
    public final ViewPager2 viewPager;

    public ActivityStoreBinding(LinearLayout root, ImageView ivBack, BottomNavigationView navigation, ViewPager2 viewPager) {
        this.root = root;
        this.ivBack = ivBack;
        this.navigation = navigation;
        this.viewPager = viewPager;
    }
}
