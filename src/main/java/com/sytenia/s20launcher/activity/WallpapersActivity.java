/*
 * Shows the wallpaper list as a two-column grid: WallpaperAdapter supplies the items,
 * WallpaperSpacingDecoration spaces them, and the window gets the same edge-to-edge, light status
 * bar setup as the store screen. The back arrow and the system back both finish with the reverse
 * slide animation. The attached flag follows window attach and detach, and adView, when set, gets
 * pause, resume and destroy forwarded.
 */
package com.sytenia.s20launcher.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.launcher.galaxys20.ultra.R;

import app.launcher.ui.WallpaperAdapter;

import app.launcher.ui2.FileTool;

import decoration.WallpaperSpacingDecoration;

public class WallpapersActivity extends AppCompatActivity {
    public AdView adView;
    /**
     * Starts true, is set again on attach and cleared on detach, so it reflects whether the window
     * is currently attached.
     */
    public boolean attached = true;

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        // The content view is set before any findViewById below, which would otherwise find
        // nothing.
        setContentView(R.layout.wallpapers_activity_layout);
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            // Under API 30 the window may extend beneath the system bars; the navigation bar
            // contrast call exists only from API 29.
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
        LinearLayout adContainer = findViewById(R.id.adContainer);
        if (1==0 && HomeActivity.adsEnabled) {
            AdSize adSize = FileTool.getAdSize(this, adContainer);
            adContainer.getLayoutParams().height = FileTool.dpToPx(adSize.getHeight());
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.banner_wallpaper_unit_id));
            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded() {
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.removeAllViews();
                    adContainer.addView(adView);
                }
            });
        } else {
            // GONE takes the container out of layout, so it uses no space on screen.
            adContainer.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = findViewById(R.id.recycler);
        // Fixed size lets RecyclerView skip re-measuring itself when items change; this holds only
        // while item changes never alter the list's own dimensions.
        recyclerView.setHasFixedSize(true);

        recyclerView.addItemDecoration(new WallpaperSpacingDecoration(this));
        // Span count 2 puts two wallpapers per row, filled left to right; for example the item at
        // index 2 lands in the second row, first column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        WallpaperAdapter wallpaperAdapter = new WallpaperAdapter(this);

        // With no item animator, changed items redraw in place instead of cross-fading.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(wallpaperAdapter);

        // Same close steps as the back callback below; keep the two in step so the arrow and the
        // system back leave the same way.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        });
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                finish();
                overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
            }
        };
        // Owned by this activity's lifecycle, so the callback is removed on destroy.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        // adView stays null unless created in onCreate, so each hook checks before forwarding;
        // destroy releases the ad's resources.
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
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

}
