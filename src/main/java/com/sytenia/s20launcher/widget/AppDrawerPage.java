/*
 * Shows the tracker's installed apps as a paged grid, narrowed by a search query, and turns a slow
 * vertical drag into a drawer-close gesture handed to the HomeActivity drawer controller.
 * filterApps fills filteredApps, updatePageCount turns its size into pageCount and detaches the
 * adapter, and refreshAdapter attaches a new PageAdapter, which builds each page's grid on first
 * request and caches it in pageViews. pagingEnabled, the adapter and pageViews together gate all
 * three touch handlers, so touches are dropped between a recount and the next refreshAdapter. The
 * grid size lives in static fields shared by every instance.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;

import app.home.callbacks.IconRefresher;
import app.filemanager.AppComponents;
import gestures.GestureListener;
import app.launcher.ui2.FileTool;
import launcher.ItemPosition;
import model.AppInfo;
import model.AppItem;
import prefs.PreferenceHelper;
import views.ItemViewFactory;

import java.util.ArrayList;

public class AppDrawerPage extends ViewPager {

    /**
     * Grid size, read from preferences in the constructor and on configuration changes; being
     * static, the last instance to write them sets the size that every instance's pages use.
     */
    public static int rows;
    public static int columns;
    /**
     * Current search result as AppInfo objects, kept in the tracker's order; PageAdapter slices it
     * into pages of rows*columns items.
     */
    public final ArrayList filteredApps = new ArrayList<>();
    public PagerIndicator pagerIndicator;
    public boolean animating = false;
    /**
     * One slot per page, null until instantiateItem builds that page; an empty list makes the
     * touch handlers ignore input.
     */
    public final ArrayList pageViews = new ArrayList<>();
    public int pageCount = 0;
    public Context context;
    /**
     * Off from updatePageCount until refreshAdapter finds at least one page; while off, every
     * touch handler returns false.
     */
    public boolean pagingEnabled = true;
    public GestureDetector gestureDetector;
    /**
     * Set once a move qualifies as a drag to close; from then on, moves go to the drawer
     * controller instead of the pager until up or cancel.
     */
    public boolean draggingToClose = false;
    /**
     * Position and time of the last ACTION_DOWN, the baseline for the drag-to-close tests.
     */
    public float touchStartY = 0f;
    public float touchStartX = 0f;
    public long touchStartTime = 0L;

    public AppDrawerPage(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // The layout editor preview stops here, so no preferences or tracker are touched.
        if (isInEditMode()) return;

        setOverScrollMode(OVER_SCROLL_NEVER);

        this.context = context;
        boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        gestureDetector = new GestureDetector(context, new GestureListener(this));

        // In landscape the configured columns and rows swap places
        if (isPortrait) {
            columns = AppComponents.getStorage().getInt(R.string.pref_key__drawer_columns, 5);
            rows = AppComponents.getStorage().getInt(R.string.pref_key__drawer_rows, 6);
        } else {
            columns = AppComponents.getStorage().getInt(R.string.pref_key__drawer_rows, 6);
            rows = AppComponents.getStorage().getInt(R.string.pref_key__drawer_columns, 5);
        }

        // Deferred with post so the first fill runs from the UI thread's queue after construction,
        // not inside it.
        post(new FirstFillTask(this));
        AppComponents.getTracker().updateListeners.put(
                getClass().getSimpleName(),
                new IconRefresher(this, 1)
        );
    }

    /**
     * Leaves the pager with no adapter and paging off, so refreshAdapter must follow. Pages are
     * counted by rounding up: 5 columns by 6 rows gives 30 per page, so 61 apps need 3 pages and 0
     * apps need 0.
     */
    public final void updatePageCount() {
        cancelAllTouches();
        pagingEnabled = false;

        pageViews.clear();
        setAdapter(null);
        pageCount = 0;
        final int itemsPerPage = rows * columns;
        pageCount = (int) Math.ceil((double) this.filteredApps.size() / itemsPerPage);
    }

    /**
     * Sends a synthetic ACTION_CANCEL at (0,0) straight to ViewPager's own dispatch, skipping this
     * class's override, which would drop it once paging is off; this stops any drag or press in
     * progress before the pages are replaced.
     */
    public final void cancelAllTouches() {
        MotionEvent cancelEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_CANCEL,
                0, 0, 0
        );
        try {
            super.dispatchTouchEvent(cancelEvent);
        } catch (Exception e) {
            Log.e("AppDrawerPage", "Error in cancelAllTouches", e);
        }
        cancelEvent.recycle();
    }

    /**
     * The PageAdapter constructor resets pageViews to pageCount empty slots; with zero pages the
     * pager stays detached and paging stays off.
     */
    public final void refreshAdapter() {
        if (pageCount > 0) {
            setAdapter(new PageAdapter());
            pagingEnabled = true;
        } else {
            setAdapter(null);
            pagingEnabled = false;
            pageViews.clear();
        }
    }

    /**
     * Returns with nothing changed while the tracker holds no apps, which FirstFillTask relies on.
     * An empty query keeps every app; otherwise matching is case-insensitive on the label, by
     * prefix or by substring as the search preference says: for query "ca", "Calendar" matches
     * both ways and "Podcast" matches only by substring.
     */
    public final void filterApps(String query) {
        ArrayList<AppInfo> apps = AppComponents.getTracker().apps;
        if (apps.isEmpty())
            return;

        this.filteredApps.clear();
        if (query.isEmpty()) {
            this.filteredApps.addAll(apps);
        } else {
            ArrayList<AppInfo> filterResults = new ArrayList<>();
            for (AppInfo appInfo : apps) {
                String lowerQuery = query.toLowerCase();
                // The match-mode preference is read again for each app.
                if (AppComponents.getStorage().getBool(R.string.pref_key__search_bar_starts_with, true)) {
                    if (appInfo.label.toLowerCase().startsWith(lowerQuery)) {
                        filterResults.add(appInfo);
                    }

                } else {
                    if (appInfo.label.toLowerCase().contains(lowerQuery)) {
                        filterResults.add(appInfo);
                    }
                }

            }
            this.filteredApps.addAll(filterResults);
        }
        updatePageCount();
        refreshAdapter();
        // The indicator is only rebound when there is a page to show.
        if (pagerIndicator != null && pageCount > 0) {
            pagerIndicator.setViewPager(this);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (!pagingEnabled) {
                return false;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter == null || adapter.getCount() <= 0 || pageViews.isEmpty()) {
                return false;
            }
            if (pageCount > 0) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = ev.getY();
                        touchStartX = ev.getX();
                        touchStartTime = ev.getEventTime();
                        draggingToClose = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // A slow, mostly vertical drag starts closing the drawer
                        if (!animating && !draggingToClose) {
                            float deltaY = ev.getY() - touchStartY;
                            float deltaX = ev.getX() - touchStartX;
                            long duration = ev.getEventTime() - touchStartTime;
                            boolean isVertical = Math.abs(deltaY) > Math.abs(deltaX) * 1.5f;
                            boolean isSlow = duration > 150;
                            // All three must hold: more than 50 px vertically, vertical travel
                            // over 1.5 times the horizontal, and over 150 ms since the down. Down
                            // at y=400, then y=480 with x moved 30 after 200 ms: 80 > 50, 80 > 45
                            // and 200 > 150, so the drag starts.
                            if (Math.abs(deltaY) > 50 && isVertical && isSlow) {
                                draggingToClose = true;
                                // The drawer starts 40 dp off in the direction of the drag.
                                float startOffset = deltaY < 0 ? -FileTool.dpToPx(40) : FileTool.dpToPx(40);
                                ((HomeActivity) context).getAppDrawerController().setDragStartTranslationY(startOffset);
                                ((HomeActivity) context).getAppDrawerController().showDrawer(true);
                                // A cancel copy of this move stops the pager and its children from
                                // handling the gesture further.
                                MotionEvent cancel = MotionEvent.obtain(ev);
                                cancel.setAction(MotionEvent.ACTION_CANCEL);
                                try {
                                    super.dispatchTouchEvent(cancel);
                                } catch (Exception e) {
                                    Log.e("AppDrawerPage", "Error dispatching cancel event (drag to close)", e);
                                }
                                cancel.recycle();
                            }
                        }
                        if (draggingToClose) {
                            float deltaY = ev.getY() - touchStartY;
                            float screenHeight = getHeight();
                            float maxDrag = screenHeight * 0.5f;
                            // Progress falls from 1 as the finger travels toward half the view
                            // height: with height 2000, maxDrag is 1000 and a 300 px drag gives
                            // 0.7; travel beyond 1000 gives values below 0.
                            float normalizedProgress = 1.0f - Math.abs(deltaY) / maxDrag;
                            ((HomeActivity) context).getAppDrawerController().applyProgress(normalizedProgress);
                            // Returning true keeps these moves away from ViewPager, so the pages
                            // don't scroll during the drag.
                            return true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (draggingToClose) {
                            draggingToClose = false;
                            ((HomeActivity) context).getAppDrawerController().animateDrawerState();
                            return true;
                        }
                        break;
                }
                // When the gesture listener reports the event handled, the pager gets a cancel
                // instead of the event, so a half-started scroll or press is dropped.
                if (!draggingToClose && gestureDetector.onTouchEvent(ev)) {
                    MotionEvent cancelEvent = MotionEvent.obtain(ev);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    try {
                        super.dispatchTouchEvent(cancelEvent);
                    } catch (Exception e) {
                        Log.e("AppDrawerPage", "Error dispatching cancel event (fast swipe)", e);
                    }
                    cancelEvent.recycle();
                    return true;
                }
            }
            PagerAdapter adapterCheck = getAdapter();
            if (adapterCheck == null || adapterCheck.getCount() == 0 || pageViews.isEmpty()) {
                return false;
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            Log.e("AppDrawerPage", "Error in dispatchTouchEvent", e);
            return false;
        }
    }

    /**
     * Touches are cancelled and paging is turned off first. With no filtered apps, it takes the new
     * grid size and returns with paging still off.
     */
    @Override
    public final void onConfigurationChanged(Configuration config) {
        cancelAllTouches();
        pagingEnabled = false;

        super.onConfigurationChanged(config);

        // Landscape swaps the stored rows and columns, as the constructor does.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            columns = AppComponents.getStorage().getInt(R.string.pref_key__drawer_rows, 6);
            rows = AppComponents.getStorage().getInt(R.string.pref_key__drawer_columns, 5);
        } else {
            columns = AppComponents.getStorage().getInt(R.string.pref_key__drawer_columns, 5);
            rows = AppComponents.getStorage().getInt(R.string.pref_key__drawer_rows, 6);
        }
        if (filteredApps == null || filteredApps.isEmpty()) return;

        updatePageCount();
        refreshAdapter();
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            if (!pagingEnabled) {
                return false;
            }
            PagerAdapter adapter = getAdapter();
            if (adapter == null || adapter.getCount() <= 0 || pageViews.isEmpty()) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            Log.e("AppDrawerPage", "Error in onInterceptTouchEvent", e);
            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // Checked outside the try, unlike the intercept handler; only ViewPager's own handling is
        // guarded.
        if (!pagingEnabled) {
            return false;
        }
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() <= 0 || pageViews.isEmpty()) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            Log.e("AppDrawerPage", "Error in onTouchEvent", e);
            return false;
        }
    }

    /**
     * While true, no new drag to close can begin; one already in progress goes on.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * The first fill once the page is attached: every app the tracker holds. While the apps are
     * still loading it does nothing; the update listener fills the pages later.
     */
    public static final class FirstFillTask implements Runnable {
        public final AppDrawerPage page;

        public FirstFillTask(AppDrawerPage page) {
            this.page = page;
        }

        @Override
        public void run() {
            // An empty query keeps every app.
            page.filterApps("");
        }
    }

    /**
     * Builds pages lazily and caches them in pageViews: destroyItem only detaches a view, so
     * returning to a page re-adds the cached view instead of inflating it again.
     */
    public final class PageAdapter extends PagerAdapter {
        public PageAdapter() {
            pageViews.clear();
            for (int i = 0; i < pageCount; i++) {
                pageViews.add(null);
            }
        }

        @Override
        public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public final int getCount() {
            return pageCount;
        }

        @Override
        public final int getItemPosition(@NonNull Object object) {
            // Cached pages keep their index; any view not in pageViews, such as one from before a
            // reset, gives POSITION_NONE so ViewPager drops it.
            int index = pageViews.indexOf(object);
            return (index == -1) ? POSITION_NONE : index;
        }

        @Override
        public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Out-of-range positions return null without building anything.
            if (position < 0 || position >= pageViews.size()) {
                Log.e("AppDrawerPage", "Attempted to instantiate item at invalid position: " + position);
                return null;
            }
            ViewGroup view = (ViewGroup) pageViews.get(position);
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = (ViewGroup) inflater.inflate(R.layout.view_app_drawer_page_inner, container, false);

                // Card styling is read only when a page is first built, so a preference change
                // reaches only pages inflated afterwards.
                boolean showCard = AppComponents.getStorage().getBool(R.string.pref_key__drawer_show_card_view, false);
                if (!showCard) {
                    ((CardView) view.getChildAt(0)).setCardBackgroundColor(Color.TRANSPARENT);
                    ((CardView) view.getChildAt(0)).setCardElevation(0);
                } else {
                    CardView card = (CardView) view.getChildAt(0);
                    PreferenceHelper storage = AppComponents.getStorage();
                    card.setCardBackgroundColor(storage.getInt(R.string.pref_key__drawer_card_color, ContextCompat.getColor(storage.context, R.color.shade)));
                    ((CardView) view.getChildAt(0)).setCardElevation(FileTool.dpToPx(4));
                }
                final CellContainer group = view.findViewById(R.id.group);

                group.setGridSize(columns, rows);
                // Items fill each page row by row
                for (int column = 0; column < columns; column++) {
                    for (int row = 0; row < rows; row++) {
                        // Cell to item mapping: with 5 columns and 6 rows, page 1, row 2, column 3
                        // gives pos 2*5+3 = 13 and item 30*1+13 = 43.
                        final int pos = row * columns + column;
                        final int itemIndex = (rows * columns) * position + pos;
                        View itemView = null;

                        // Cells past the end of the list on the last page stay empty, as does any
                        // cell where the factory returns no view.
                        if (itemIndex < filteredApps.size()) {
                            AppInfo app = (AppInfo) filteredApps.get(itemIndex);
                            itemView = ItemViewFactory.create(getContext(), null, ItemPosition.DRAWER, AppItem.fromApp(app));

                        }

                        if (itemView != null) {
                            // Each item spans exactly one cell.
                            final CellContainer.CellLayoutParams params = new CellContainer.CellLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, column, row, 1, 1);
                            itemView.setLayoutParams(params);
                            group.addViewToGrid(itemView);
                        }

                    }
                }
                pageViews.set(position, view);
            }
            // The view is added to the container on every call, whether freshly built or cached.
            container.addView(view);
            return view;
        }

        @Override
        public final boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
