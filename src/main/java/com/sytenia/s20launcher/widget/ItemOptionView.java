/*
 * Shows an option popup over the home screen for a long-pressed item. showPopup builds the list on
 * first use, fills it for the item's type and position, keeps the item in dragItem for the click
 * listener to read through getDragItem, and places the list next to the anchor view. dismiss hides
 * the list and clears dragItem. An outside touch calls dismiss through touch interception.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.ArrayList;

import app.helper.LauncherItem;
import app.launcher.ui2.FileTool;
import app.lock.CrossProcessLock;
import launcher.ItemPosition;
import model.AppItem;

/**
 * The home layer. Over it, a long-pressed item gets a popup list of its options; CrossProcessLock
 * carries out the chosen one on getDragItem(). A touch outside the popup closes it.
 */
public class ItemOptionView extends FrameLayout {

    /**
     * showPopup sets this and dismiss clears it, so it is null whenever no popup is open.
     */
    public AppItem dragItem;
    public RecyclerView popup;
    public FastItemAdapter<LauncherItem> adapter;

    public ItemOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Apps can be uninstalled and looked up; items on the desktop or in the dock can also be
     * renamed (not widgets), removed and resized.
     */
    public void showPopup(AppItem item, View anchor, ItemPosition position) {
        // The list, its adapter and its click listener are made once and reused; later calls only
        // refill and move the list.
        if (popup == null) {
            popup = new RecyclerView(getContext());
            popup.setLayoutManager(new LinearLayoutManager(getContext()));
            popup.setBackgroundResource(R.drawable.option_popup_background);
            popup.setElevation(FileTool.dpToPx(8));
            adapter = new FastItemAdapter<>();
            // The cast requires this view to be created with a HomeActivity as its context.
            adapter.withOnClickListener(new CrossProcessLock((HomeActivity) getContext(), this));
            popup.setAdapter(adapter);
            addView(popup, new LayoutParams(FileTool.dpToPx(200), LayoutParams.WRAP_CONTENT));
        }
        dragItem = item;
        Context context = getContext();
        ArrayList<LauncherItem> items = new ArrayList<>();
        // Apps and twin apps get the first two options. Only items outside the drawer get remove
        // and resize, plus edit unless they are widgets. A non-app item in the drawer therefore
        // gets an empty list.
        if (item.type == AppItem.CellType.APP || item.type == AppItem.CellType.TWIN_APP) {
            items.add(new LauncherItem(83, android.R.drawable.ic_menu_delete, context.getString(R.string.option_uninstall)));
            items.add(new LauncherItem(84, android.R.drawable.ic_menu_info_details, context.getString(R.string.option_app_info)));
        }
        if (position != ItemPosition.DRAWER) {
            if (item.type != AppItem.CellType.WIDGET) {
                items.add(new LauncherItem(85, android.R.drawable.ic_menu_edit, context.getString(R.string.option_edit)));
            }
            items.add(new LauncherItem(86, android.R.drawable.ic_menu_close_clear_cancel, context.getString(R.string.option_remove)));
            items.add(new LauncherItem(87, android.R.drawable.ic_menu_crop, context.getString(R.string.option_resize)));
        }
        adapter.set(items);

        // Below the anchor, or above it when there is no room below.
        int[] anchorLocation = new int[2];
        int[] ownLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        getLocationInWindow(ownLocation);
        // The list is measured by hand because it has not been laid out for this content yet. Its
        // width is fixed and its height is at most this layer's height.
        popup.measure(MeasureSpec.makeMeasureSpec(FileTool.dpToPx(200), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
        // The anchor position is converted to this layer's coordinates. Example: the anchor is at
        // window y 500 and is 80 tall, the layer is at y 100 and is 600 tall, and the list is 300
        // tall. Then y is 480, and 480 + 300 exceeds 600, so the list goes above at 400 - 300 =
        // 100.
        float x = anchorLocation[0] - ownLocation[0];
        float y = anchorLocation[1] - ownLocation[1] + anchor.getHeight();
        if (y + popup.getMeasuredHeight() > getHeight()) {
            y = anchorLocation[1] - ownLocation[1] - popup.getMeasuredHeight();
        }
        // The position is clamped to stay inside the layer. With a 1080 px wide layer and a 400 px
        // list, an anchor at x 900 gives x 680. A negative y after flipping is raised to 0.
        popup.setX(Math.max(0, Math.min(x, getWidth() - popup.getMeasuredWidth())));
        popup.setY(Math.max(0, y));
        popup.setVisibility(VISIBLE);
        popup.bringToFront();
    }

    public AppItem getDragItem() {
        return dragItem;
    }

    public void dismiss() {
        if (popup != null) {
            popup.setVisibility(GONE);
        }
        dragItem = null;
    }

    public void hideOptions() {
        dismiss();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && popup != null && popup.getVisibility() == VISIBLE
                && (ev.getX() < popup.getX() || ev.getX() > popup.getX() + popup.getWidth()
                || ev.getY() < popup.getY() || ev.getY() > popup.getY() + popup.getHeight())) {
            // The touch only closes the popup; nothing below it gets it.
            dismiss();
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
