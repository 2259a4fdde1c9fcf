package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;
import java.util.List;

import app.filemanager.AppComponents;
import app.launcher.ui2.ContainerType;
import gestures.GestureListener;
import launcher.ItemPosition;
import model.AppItem;
import views.ItemViewFactory;

/**
 * The home screen pages, one CellContainer each, filled from the "home" table. A long-press on
 * free space enters edit mode, which shrinks the pages and shows the desktop options; a tap on a
 * page leaves it. An upward fling opens the app drawer.
 */
public class Desktop extends ViewPager {

    /**
     * Marks the host of the desktop.
     */
    public interface DesktopListener {
    }

    public final ArrayList<CellContainer> pages = new ArrayList<>();
    public boolean inEditMode = false;
    public GestureDetector gestureDetector;

    public Desktop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagesAdapter(this));
        if (!isInEditMode()) {
            gestureDetector = new GestureDetector(context, new GestureListener(this));
        }
    }

    public List<CellContainer> getPages() {
        return pages;
    }

    /**
     * Empty pages, as many as the saved desktop has, at least one.
     */
    public void initPages() {
        initPages(HomeActivity.desktopManager.getDesktopItems().size());
    }

    public void initPages(int savedPages) {
        pages.clear();
        int count = Math.max(1, savedPages);
        int columns = AppComponents.getStorage().getInt(R.string.pref_key__desktop_columns, 5);
        int rows = AppComponents.getStorage().getInt(R.string.pref_key__desktop_rows, 5);
        PageClickListener pageListener = new PageClickListener(this);
        for (int i = 0; i < count; i++) {
            CellContainer page = new CellContainer(getContext());
            page.setGridSize(columns, rows);
            page.setOnClickListener(pageListener);
            page.setOnLongClickListener(pageListener);
            pages.add(page);
        }
        getAdapter().notifyDataSetChanged();
    }

    /**
     * Builds the pages and places every saved item on its page.
     */
    public void loadPages() {
        ArrayList<List<AppItem>> items = HomeActivity.desktopManager.getDesktopItems();
        initPages(items.size());
        for (int page = 0; page < items.size(); page++) {
            for (AppItem item : items.get(page)) {
                addItemToPage(item, page);
            }
        }
    }

    public void addItemToPage(AppItem item, int page) {
        item.containerType = ContainerType.Desktop;
        View view = ItemViewFactory.create(getContext(), null, ItemPosition.DESKTOP, item);
        if (view == null) {
            return;
        }
        view.setLayoutParams(new CellContainer.CellLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, item.x, item.y,
                Math.max(1, item.spanX), Math.max(1, item.spanY)));
        pages.get(page).addViewToGrid(view);
    }

    /**
     * On the page shown.
     */
    public void addItemToPoint(AppItem item, int x, int y) {
        item.x = x;
        item.y = y;
        addItemToPage(item, getCurrentItem());
    }

    /**
     * Removes the view from whichever page holds it and frees its cells. The flag is not used.
     */
    public void removeView(View view, boolean animate) {
        for (CellContainer page : pages) {
            if (view.getParent() == page) {
                page.removeView(view);
                return;
            }
        }
    }

    public boolean getInEditMode() {
        return inEditMode;
    }

    public CellContainer getCurrentPage() {
        return pages.get(getCurrentItem());
    }

    public void setInEditMode(boolean editMode) {
        inEditMode = editMode;
        float scale = editMode ? 0.85f : 1.0f;
        for (CellContainer page : pages) {
            page.animate().scaleX(scale).scaleY(scale).setDuration(200);
        }
        DesktopOptionView optionView = ((HomeActivity) getContext()).getDesktopOptionView();
        if (editMode) {
            optionView.show();
        } else {
            optionView.hide();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && !inEditMode) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A long-press on a page's free space enters edit mode; a tap on a page leaves it.
     */
    public static final class PageClickListener implements OnClickListener, OnLongClickListener {
        public final Desktop desktop;

        public PageClickListener(Desktop desktop) {
            this.desktop = desktop;
        }

        @Override
        public void onClick(View v) {
            if (desktop.inEditMode) {
                desktop.setInEditMode(false);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (!desktop.inEditMode) {
                desktop.setInEditMode(true);
            }
            return true;
        }
    }

    public static final class PagesAdapter extends PagerAdapter {
        public final Desktop desktop;

        public PagesAdapter(Desktop desktop) {
            this.desktop = desktop;
        }

        @Override
        public int getCount() {
            return desktop.pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CellContainer page = desktop.pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = desktop.pages.indexOf(object);
            return index == -1 ? POSITION_NONE : index;
        }
    }
}
