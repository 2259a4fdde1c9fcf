/*
 * Adds and removes a resize frame on a grid cell view. The frame's touch listener reads the parent
 * CellContainer and the view's CellLayoutParams on every event. It recomputes the span while the
 * finger moves and, on lift, writes the result back to the AppItem held in the view's tag.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;

import model.AppItem;

/**
 * A cell view of the desktop or dock that can be resized. showResizeHandles lays a frame over it;
 * dragging inside the frame sets how many cells the view spans, counted from its top-left cell,
 * as far as the cells are free. Lifting the finger saves the span and removes the frame.
 */
public class ResizableView extends FrameLayout {

    public View resizeFrame;

    public ResizableView(Context context) {
        super(context);
    }

    public void showResizeHandles() {
        // A second call while the frame is showing does nothing, so only one frame and one
        // listener exist at a time.
        if (resizeFrame != null) {
            return;
        }
        resizeFrame = new View(getContext());
        resizeFrame.setBackgroundResource(R.drawable.resize_frame);
        resizeFrame.setOnTouchListener(new ResizeTouchListener(this));
        addView(resizeFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hideResizeHandles() {
        if (resizeFrame != null) {
            removeView(resizeFrame);
            resizeFrame = null;
        }
    }

    public static final class ResizeTouchListener implements OnTouchListener {
        public final ResizableView view;

        public ResizeTouchListener(ResizableView view) {
            this.view = view;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            CellContainer container = (CellContainer) view.getParent();
            CellContainer.CellLayoutParams params = (CellContainer.CellLayoutParams) view.getLayoutParams();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE: {
                    // Math.max keeps each divisor at least 1 when the container has no size yet.
                    int cellWidth = Math.max(1, container.getWidth() / container.columns);
                    int cellHeight = Math.max(1, container.getHeight() / container.rows);
                    // The finger's cell, counted from the view's own top-left cell.
                    int spanX = Math.max(1, Math.min(container.columns - params.x, (int) (event.getX() / cellWidth) + 1));
                    int spanY = Math.max(1, Math.min(container.rows - params.y, (int) (event.getY() / cellHeight) + 1));
                    // The view's own cells are unmarked for the check so they do not block its
                    // growth, then marked again with whichever span now holds. A blocked span
                    // keeps the old size.
                    container.markCells(view, false);
                    if (cellsFree(container, params.x, params.y, spanX, spanY)) {
                        params.xSpan = spanX;
                        params.ySpan = spanY;
                    }
                    container.markCells(view, true);
                    container.requestLayout();
                    return true;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    AppItem item = (AppItem) view.getTag();
                    item.spanX = params.xSpan;
                    item.spanY = params.ySpan;
                    HomeActivity.desktopManager.update(item, false);
                    view.hideResizeHandles();
                    return true;
                }
                default:
                    // Consuming ACTION_DOWN and every other event keeps the later moves and the
                    // lift coming to this listener.
                    return true;
            }
        }

        public static boolean cellsFree(CellContainer container, int x, int y, int spanX, int spanY) {
            // Spans are capped at columns and rows minus the origin, so the loop stays inside the
            // occupied array, which is indexed [column][row].
            for (int cx = x; cx < x + spanX; cx++) {
                for (int cy = y; cy < y + spanY; cy++) {
                    if (container.occupied[cx][cy]) {
                        return false;
                    }
                }
            }
            return true;
        }
    }
}
