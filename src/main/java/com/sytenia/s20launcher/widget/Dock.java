/*
 * Builds the dock's grid of one-cell item views. loadItems clears and resizes the grid through
 * reset, then places every dock item at its stored cell. addItemAt marks the item as a dock item
 * and sets its position before its view is built, so the item is changed even when no view comes
 * back.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;

import app.filemanager.AppComponents;
import app.launcher.ui2.ContainerType;
import launcher.ItemPosition;
import model.AppItem;
import views.ItemViewFactory;

/**
 * The row of icons under the desktop, filled from the "home" table.
 */
public class Dock extends CellContainer {

    public Dock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadItems() {
        // This must run first: it drops the old views and sets the column and row counts that the
        // stored positions are placed into.
        reset();
        for (AppItem item : HomeActivity.desktopManager.getDockItems()) {
            addItemAt(item, item.x, item.y);
        }
    }

    public void addItemAt(AppItem item, int x, int y) {
        item.x = x;
        item.y = y;
        item.containerType = ContainerType.Dock;
        View view = ItemViewFactory.create(getContext(), null, ItemPosition.DOCK, item);
        if (view == null) {
            return;
        }
        // Every dock view spans exactly one cell, whatever span the item itself carries.
        view.setLayoutParams(new CellLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, x, y, 1, 1));
        addViewToGrid(view);
    }

    /**
     * Empties the dock and sizes it from the dock preferences.
     */
    public void reset() {
        removeAllViews();
        setGridSize(AppComponents.getStorage().getInt(R.string.pref_key__dock_columns, 5),
                AppComponents.getStorage().getInt(R.string.pref_key__dock_rows, 1));
    }

    /**
     * Removes the view and frees its cell. The flag is not used.
     */
    public void removeView(View view, boolean animate) {
        removeView(view);
    }
}
