/*
 * Builds the store screen: onCreate inflates the layout, checks five required views in a fixed
 * order, and links a two-page ViewPager2 to a bottom navigation bar so the bar follows the pager.
 * The back arrow goes to StoreCloseListener, while the system back finishes with a reverse slide
 * animation. Between onStart and onStop a receiver listens for package installs and removals and
 * posts a StoreRefreshRunnable on the UI thread with the package name. A result for request code
 * 19 redraws each attached AppListFragment that has an adapter, and adView, when set, gets pause,
 * resume and destroy forwarded.
 */
package com.sytenia.s20launcher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.launcher.galaxys20.ultra.R;

import app.home.callbacks.StoreAdListener;
import app.home.callbacks.StoreCloseListener;
import app.home.callbacks.StoreNavigationListener;
import app.home.callbacks.StoreRefreshRunnable;

import app.launcher.ui2.FileTool;

import app.settings.AppListFragment;

import databinding.ActivityStoreBinding;

import pager.StorePagerAdapter;

import views.UriPathResolver;

public class StoreActivity extends AppCompatActivity {

    /**
     * Set in onCreate only after every view it wraps was found non-null.
     */
    public ActivityStoreBinding binding;
    public AdSize adSize;
    public AdView adView;
    public LinearLayout adContainer;
    public final static int defaultTabIndex = 0;
    /**
     * Pairs onStart with onStop so the receiver is registered once and is unregistered only while
     * registered; unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    public boolean receiverRegistered = false;
    /**
     * Built with this activity so the receiver's activity field points here; it only gets the
     * package added and removed broadcasts matched by the filter in onStart.
     */
    public final BroadcastReceiver packageReceiver = new PackageChangeReceiver(this) {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry a URI such as package:com.example.app, whose
            // scheme-specific part is the bare name com.example.app; broadcasts with no data are
            // ignored.
            if (intent != null && intent.getData() != null) {
                String packageName = intent.getData().getSchemeSpecificPart();
                // Here this is the receiver itself, not the activity, so the runnable gets the
                // receiver along with the changed package name.
                StoreRefreshRunnable refresh = new StoreRefreshRunnable(0, this, packageName);
                // runOnUiThread runs the refresh at once when already on the main thread and posts
                // it otherwise, so fragment views are touched only from that thread.
                StoreActivity.this.runOnUiThread(refresh);
            }
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 19 is handled; each attached AppListFragment with a non-null adapter
        // then rebinds all its rows, and fragments whose adapter is still null are skipped.
        if (requestCode == 19) {
            for (Fragment fragment : getSupportFragmentManager().getFragments())
                if (fragment instanceof AppListFragment)
                    if (((AppListFragment) fragment).adapter != null)
                        ((AppListFragment) fragment).adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // Inflated without a parent; the root is attached by setContentView below, once the view
        // checks pass.
        View root = getLayoutInflater().inflate(R.layout.store_activity, null, false);
        ActivityStoreBinding inflated = null;
        // missingId holds the id being checked, so when the chain stops it names the first absent
        // view: with adContainer and iv_back present but navigation absent, it ends as
        // R.id.navigation.
        int missingId = R.id.adContainer;
        if (UriPathResolver.findChildViewById(R.id.adContainer, root) != null) {
            missingId = R.id.iv_back;
            ImageView ivBack = UriPathResolver.findChildViewById(R.id.iv_back, root);
            if (ivBack != null) {
                missingId = R.id.navigation;
                BottomNavigationView navigation = UriPathResolver.findChildViewById(R.id.navigation, root);
                if (navigation != null) {
                    missingId = R.id.tv_reserved_space;
                    // tv_reserved_space is only checked for presence, and adContainer is fetched
                    // again later with findViewById; neither goes into the binding.
                    if (UriPathResolver.findChildViewById(R.id.tv_reserved_space, root) != null) {
                        missingId = R.id.viewPager;
                        ViewPager2 viewPager = UriPathResolver.findChildViewById(R.id.viewPager, root);
                        if (viewPager != null) {
                            // The root is cast to LinearLayout, so the layout's top element has to
                            // be one or this throws ClassCastException.
                            inflated = new ActivityStoreBinding((LinearLayout) root, ivBack, navigation, viewPager);
                        }
                    }
                }
            }
        }
        // every required view has to be present in the layout
        if (inflated == null) {
            String resourceName = root.getResources().getResourceName(missingId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = inflated;
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Dark status bar icons suit the white content set below; under API 30
            // FLAG_LAYOUT_NO_LIMITS lets the window draw beneath the system bars, and
            // setNavigationBarContrastEnforced exists only from API 29, hence the version checks.
            int sdkInt = Build.VERSION.SDK_INT;
            WindowCompat.getInsetsController(window, decorView).setAppearanceLightStatusBars(true);
            if (sdkInt < 30) {
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            if (sdkInt >= 29) {
                window.setNavigationBarContrastEnforced(false);
            }
        }
        FileTool.applyViewConfig(findViewById(android.R.id.content), Color.WHITE, true);

        adContainer = findViewById(R.id.adContainer);
        if (1==0) {
            adSize = FileTool.getAdSize(this, adContainer);
            adContainer.getLayoutParams().height = FileTool.dpToPx(adSize.getHeight());
            if (HomeActivity.adsEnabled) {
                adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.banner_store_unit_id));
                adView.setAdSize(adSize);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
                adView.setAdListener(new StoreAdListener(this));
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // The count is fixed at 2 to match the two bottom menu items; onPageSelected maps position
        // 0 to the theme item and any other position to the wallpaper item.
        final StorePagerAdapter adapter = new StorePagerAdapter(this) {
            @Override
            public int getItemCount() {
                return 2;
            }
        };
        binding.viewPager.setAdapter(adapter);
        // the page callback keeps the bottom bar in step with the pager
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // For example position 1 gives R.id.wallpaper_menu, so the wallpaper icon takes
                // its selected drawable and the theme icon its plain one.
                int menuId = (position == 0) ? R.id.theme_menu : R.id.wallpaper_menu;
                binding.navigation.setSelectedItemId(menuId);
                Menu menu = binding.navigation.getMenu();
                // Icons are swapped by hand because the tint list is cleared below, so the checked
                // state no longer recolors them.
                menu.findItem(R.id.theme_menu).setIcon((menuId == R.id.theme_menu) ? R.drawable.ic_theme_selected : R.drawable.ic_theme);
                menu.findItem(R.id.wallpaper_menu).setIcon((menuId == R.id.wallpaper_menu) ? R.drawable.ic_wallpapers_selected : R.drawable.ic_wallpapers);
            }
        });
        binding.ivBack.setOnClickListener(new StoreCloseListener(this));
        // A null tint list makes the bar draw the menu drawables in their own colors instead of
        // tinting them.
        binding.navigation.setItemIconTintList(null);
        binding.navigation.getMenu();
        binding.navigation.setOnItemSelectedListener(new StoreNavigationListener(this));
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // overridePendingTransition has to follow finish so the close uses the back slide
                // pair instead of the default exit animation.
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        };
        // Tied to this activity's lifecycle, so the callback is removed when the activity is
        // destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adView is null unless an ad view was created in onCreate, so each lifecycle hook checks
        // before forwarding.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // The package data scheme is required: these broadcasts carry a package: URI, and a
            // filter without a matching scheme does not receive them.
            filter.addDataScheme("package");
            ContextCompat.registerReceiver(this, packageReceiver, filter, ContextCompat.RECEIVER_EXPORTED);
            receiverRegistered = true;
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (receiverRegistered) {
            // Unregistering in onStop means no package broadcasts arrive while the screen is
            // hidden; clearing the flag lets the next onStart register again.
            unregisterReceiver(packageReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Package added/removed receiver; StoreRefreshRunnable reads its activity to find the rows.
     */
    public abstract static class PackageChangeReceiver extends BroadcastReceiver {
        /**
         * Set once in the constructor; subclasses supply onReceive.
         */
        public final FragmentActivity activity;

        public PackageChangeReceiver(FragmentActivity activity) {
            this.activity = activity;
        }
    }
}
