/*
 * Drives an app drawer overlay on the home screen and blends the two views by one progress value,
 * where 0 shows home and 1 shows the drawer. setHomeActivity must run first: it collects the home
 * views, builds either an AnimatedDrawer or the inflated drawer layout according to a stored
 * style, and hides them. showDrawer starts a drag by making the overlay and the home views
 * visible, callers then pass progress values to applyProgress, and animateDrawerState ends the
 * drag by animating to 0 or 1. When that animation ends, the opened flag is set, the callback gets
 * the new state, and a closed overlay is set to GONE.
 */
package com.sytenia.s20launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.animation.PathInterpolator;
import android.widget.EditText;
import android.widget.ImageView;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;

import io.codetail.widget.RevealFrameLayout;

import app.filemanager.AppComponents;

import app.launcher.ui2.FileTool;

import drawer.AnimatedDrawer;

import callback.BooleanCallback;

import launcher.OpenStateCallback;

public class AppDrawerController extends RevealFrameLayout {

    public static final int MODE_DEFAULT = 0;
    public AppDrawerPage appDrawerPage;
    public AnimatedDrawer animatedDrawer;
    /**
     * Read from preferences in setHomeActivity. A value of 1 means the AnimatedDrawer, and any
     * other value means the inflated drawerView, as both getDrawer and setHomeActivity test.
     */
    public int drawerMode;
    public boolean opened = false;
    public BooleanCallback<Boolean, Boolean> callback;
    public View drawerView;
    public EditText searchInput;
    public ImageView iconView;
    public HomeActivity homeActivity;
    public Desktop desktop;
    public PagerIndicator pagerIndicator;
    public PagerIndicator appDrawerIndicator;
    public Dock dock;
    public SearchBar searchBar;
    /**
     * True between showDrawer and animateDrawerState. Each of those does nothing when the flag is
     * already in the state it would set, so a second showDrawer during a drag does not reset
     * progress.
     */
    public boolean isDragging = false;
    /**
     * Holds the last clamped value from applyProgress, or the 0 or 1 that showDrawer sets.
     * animateDrawerState starts its animation from this value.
     */
    public float progress = 0.0f;
    /**
     * How far below its resting place the drawer sits at progress 0, 40dp by default. It shrinks
     * linearly to 0 as progress reaches 1.
     */
    public float dragStartTranslationY = FileTool.dpToPx(40.0f);


    public AppDrawerController(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AppDrawerController(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Static entry point that lets code outside this class reach the private setAnimating.
     */
    public static void setAnimatingState(AppDrawerController controller, boolean animating) {
        controller.setAnimating(animating);
    }

    /**
     * setHomeActivity builds only one of the two drawers, so the null checks pass the flag to
     * whichever one exists.
     */
    private void setAnimating(boolean animating) {
        if (this.animatedDrawer != null) {
            this.animatedDrawer.setAnimating(animating);
        }
        if (this.appDrawerPage != null) {
            this.appDrawerPage.setAnimating(animating);
        }
    }

    public final void animateDrawerState() {
        if (this.isDragging) {
            this.isDragging = false;
            // Snap to fully open or fully closed depending on how far the drag went
            boolean open = this.progress > 0.5f;
            // Example: a drag released at 0.6 animates from 0.6 to 1 and opens. A release at
            // exactly 0.5 is not above the threshold, so it animates to 0 and closes.
            float[] values = new float[2];
            values[0] = this.progress;
            values[1] = open ? 1.0f : 0.0f;
            ValueAnimator animator = ValueAnimator.ofFloat(values);
            animator.setDuration(200);
            animator.setInterpolator(new PathInterpolator(0.22f, 1.0f, 0.36f, 1.0f));
            animator.addUpdateListener(new ProgressUpdateListener(this));
            AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationEnd(Animator animation) {
                    AppDrawerController controller = AppDrawerController.this;
                    // open is captured when the drag is released, so the end handler acts on that
                    // decision and not on the final progress value.
                    if (open) {
                        controller.opened = true;
                        // Applies the end value again so that progress and the views hold exactly
                        // 1, whatever value the last frame applied.
                        controller.applyProgress(1.0f);
                        BooleanCallback<Boolean, Boolean> openCallback = controller.callback;
                        if (openCallback != null) {
                            ((OpenStateCallback) openCallback).onResult(Boolean.TRUE, Boolean.FALSE);
                            return;
                        }
                        return;
                    }
                    controller.opened = false;
                    controller.applyProgress(0.0f);
                    // A GONE view takes no touches and no layout space, so the home screen below
                    // can be used again.
                    controller.setVisibility(GONE);
                    // Hidden as closeAppDrawer leaves it; resetToHome reads it as the open state.
                    controller.getDrawer().setVisibility(INVISIBLE);
                    BooleanCallback<Boolean, Boolean> closeCallback = controller.callback;
                    if (closeCallback != null) {
                        ((OpenStateCallback) closeCallback).onResult(false, false);
                    }
                }
            };
            animator.addListener(listener);
            animator.start();
        }
    }

    /**
     * Starts a drag, with the parameter choosing the start progress: 1 when dragging from an open
     * drawer, 0 from a closed one. It does not call applyProgress, so the views keep their current
     * look until the caller does.
     */
    public final void showDrawer(boolean opened) {
        if (!this.isDragging) {
            this.isDragging = true;
            this.progress = opened ? 1.0f : 0.0f;
            setVisibility(VISIBLE);
            // Sets the background whose alpha applyProgress later fades.
            setBackgroundColor(AppComponents.getStorage().getAppDrawerBackgroundColor());
            // The home views are made visible again because applyProgress may have left them
            // INVISIBLE after a full open.
            this.desktop.setVisibility(VISIBLE);
            this.dock.setVisibility(VISIBLE);
            this.searchBar.setVisibility(VISIBLE);
            this.pagerIndicator.setVisibility(VISIBLE);
            if (this.appDrawerIndicator != null) {
                this.appDrawerIndicator.setVisibility(VISIBLE);
            }
        }
    }

    public final void applyProgress(float value) {
        int visibility;
        // NaN becomes 0 and other values are clamped to the range, so 1.3 gives 1 and -0.2 gives
        // 0.
        float clampedProgress = Math.max(0.0f, Math.min(1.0f, Float.isNaN(value) ? 0.0f : value));
        this.progress = clampedProgress;
        float inverse = 1.0f - clampedProgress;
        float startTranslation = this.dragStartTranslationY;
        View drawer = getDrawer();
        // Example at 0.5: drawer scale 0.9, drawer alpha 0.5, translation half of
        // dragStartTranslationY (20dp by default), home scale 0.97 and background alpha 127.
        float drawerScale = (clampedProgress * 0.2f) + 0.8f;
        drawer.setScaleX(drawerScale);
        drawer.setScaleY(drawerScale);
        drawer.setAlpha(clampedProgress);
        drawer.setTranslationY(startTranslation * inverse);
        // The home screen fades and shrinks slightly as the drawer comes in
        float homeScale = 1.0f - (0.06f * clampedProgress);
        // Once progress is above 0.99, the home views are hidden rather than left drawing at
        // near-zero alpha.
        if (inverse < 0.01f) {
            visibility = INVISIBLE;
        } else {
            visibility = VISIBLE;
        }
        this.desktop.setAlpha(inverse);
        this.desktop.setScaleX(homeScale);
        this.desktop.setScaleY(homeScale);
        this.desktop.setVisibility(visibility);
        this.dock.setAlpha(inverse);
        this.dock.setScaleX(homeScale);
        this.dock.setScaleY(homeScale);
        this.dock.setVisibility(visibility);
        this.searchBar.setAlpha(inverse);
        this.searchBar.setScaleX(homeScale);
        this.searchBar.setScaleY(homeScale);
        this.searchBar.setVisibility(visibility);
        this.pagerIndicator.setAlpha(inverse);
        this.pagerIndicator.setVisibility(visibility);
        if (this.appDrawerIndicator != null) {
            this.appDrawerIndicator.setAlpha(clampedProgress);
            // Mirrors the home threshold: the drawer indicator is hidden while progress is below
            // 0.01.
            this.appDrawerIndicator.setVisibility(clampedProgress < 0.01f ? INVISIBLE : VISIBLE);
        }
        // The background stays null until a color is set, for example by showDrawer. Progress from
        // 0 to 1 maps to an alpha from 0 to 255.
        if (getBackground() != null) {
            getBackground().setAlpha((int) (clampedProgress * 255.0f));
        }
    }

    /**
     * Returns null in either mode if setHomeActivity has not yet built the drawer.
     */
    public View getDrawer() {
        if (this.drawerMode != 1) {
            return this.drawerView;
        }
        return this.animatedDrawer;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(WindowInsets windowInsets) {
        // Pads the overlay by the top and bottom system insets so the drawer content sits between
        // the system bars. The insets are returned without being consumed.
        setPadding(0, windowInsets.getSystemWindowInsetTop(), 0, windowInsets.getSystemWindowInsetBottom());
        return windowInsets;
    }

    public void setAppDrawerIndicator(PagerIndicator pagerIndicator) {
        this.appDrawerIndicator = pagerIndicator;
    }

    /**
     * Receives the open state each time an animateDrawerState animation finishes.
     * animateDrawerState casts it to OpenStateCallback before calling it.
     */
    public void setCallBack(BooleanCallback<Boolean, Boolean> callback) {
        this.callback = callback;
    }

    public void setDragStartTranslationY(float translationY) {
        this.dragStartTranslationY = translationY;
    }

    /**
     * Call this before showDrawer or applyProgress, which use desktop, dock, searchBar and
     * pagerIndicator without null checks; only appDrawerIndicator is optional. It also builds the
     * drawer of the chosen style, hidden until opened.
     */
    public void setHomeActivity(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
        this.desktop = homeActivity.getDesktop();
        this.pagerIndicator = this.homeActivity.binding.homeLayout.desktopIndicator;
        this.dock = this.homeActivity.getDock();
        this.searchBar = this.homeActivity.getSearchBar();
        // The style is read only here, so the drawer type is fixed when setHomeActivity runs.
        this.drawerMode = AppComponents.getStorage().getIntFromString(R.string.pref_key_drawer_style, MODE_DEFAULT);
        if (this.drawerMode == 1) {
            this.animatedDrawer = new AnimatedDrawer(getContext());
            addView(this.animatedDrawer);
        } else {
            // Inflated without attaching to this layout, then added as a child on the next line.
            this.drawerView = LayoutInflater.from(getContext()).inflate(R.layout.view_app_drawer, this, false);
            addView(this.drawerView);
            this.appDrawerPage = this.drawerView.findViewById(R.id.drawer_pages);
            this.searchInput = this.drawerView.findViewById(R.id.drawer_search_input);
            this.iconView = this.drawerView.findViewById(R.id.drawer_search_icon);
            setAppDrawerIndicator(this.drawerView.findViewById(R.id.drawer_indicator));
            // Gives the page the same indicator view that this controller fades in applyProgress.
            this.appDrawerPage.pagerIndicator = this.appDrawerIndicator;
            this.searchInput.addTextChangedListener(new SearchWatcher(this.appDrawerPage));
        }
        // The drawer and the overlay both start hidden. showDrawer makes the overlay visible
        // again.
        getDrawer().setVisibility(INVISIBLE);
        setVisibility(GONE);
    }

    /**
     * Connects a ValueAnimator to applyProgress. Each frame's Float value is unboxed and applied,
     * so clamping and the view updates stay in one method.
     */
    public static final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final AppDrawerController controller;

        public ProgressUpdateListener(AppDrawerController controller) {
            this.controller = controller;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            controller.applyProgress((Float) animation.getAnimatedValue());
        }
    }

    /**
     * Filters the drawer pages as the search text changes.
     */
    public static final class SearchWatcher implements TextWatcher {
        public final AppDrawerPage page;

        public SearchWatcher(AppDrawerPage page) {
            this.page = page;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Passes the whole current text after every edit, so the filtering never depends on
            // which range changed.
            page.filterApps(s.toString());
        }
    }
}
