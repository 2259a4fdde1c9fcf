package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of columns x rows equal cells. Each child sits at the cell and span of its
 * CellLayoutParams. Cells taken by a child, or marked with setOccupied, are not handed out by
 * findFreeCell.
 */
public class CellContainer extends ViewGroup {

    public int columns = 1;
    public int rows = 1;
    /**
     * Indexed [x][y].
     */
    public boolean[][] occupied = new boolean[1][1];

    public CellContainer(Context context) {
        super(context);
    }

    public CellContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Occupancy is rebuilt from the children; marks made with setOccupied are dropped.
     */
    public void setGridSize(int columns, int rows) {
        this.columns = Math.max(1, columns);
        this.rows = Math.max(1, rows);
        this.occupied = new boolean[this.columns][this.rows];
        for (int i = 0; i < getChildCount(); i++) {
            markCells(getChildAt(i), true);
        }
        requestLayout();
    }

    /**
     * The view must carry CellLayoutParams; the cells it covers become occupied.
     */
    public void addViewToGrid(View view) {
        markCells(view, true);
        addView(view);
    }

    public void markCells(View view, boolean value) {
        CellLayoutParams params = (CellLayoutParams) view.getLayoutParams();
        for (int x = Math.max(0, params.x); x < params.x + params.xSpan && x < columns; x++) {
            for (int y = Math.max(0, params.y); y < params.y + params.ySpan && y < rows; y++) {
                occupied[x][y] = value;
            }
        }
    }

    /**
     * The first free cell row by row, left to right, or null when the grid is full.
     */
    public Point findFreeCell() {
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                if (!occupied[x][y]) {
                    return new Point(x, y);
                }
            }
        }
        return null;
    }

    public void setOccupied(boolean value, CellPosition position) {
        occupied[position.x][position.y] = value;
    }

    public List<View> getAllCells() {
        ArrayList<View> cells = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            cells.add(getChildAt(i));
        }
        return cells;
    }

    /**
     * The child covering the cell, or null.
     */
    public View getViewAt(Point cell) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
            if (cell.x >= params.x && cell.x < params.x + params.xSpan
                    && cell.y >= params.y && cell.y < params.y + params.ySpan) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void removeView(View view) {
        if (view.getParent() == this) {
            markCells(view, false);
        }
        super.removeView(view);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        this.occupied = new boolean[columns][rows];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth * params.xSpan, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight * params.ySpan, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            CellLayoutParams params = (CellLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + params.x * cellWidth;
            int top = getPaddingTop() + params.y * cellHeight;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof CellLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new CellLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 0, 0, 1, 1);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new CellLayoutParams(params.width, params.height, 0, 0, 1, 1);
    }

    public static class CellLayoutParams extends ViewGroup.LayoutParams {
        public int x;
        public int y;
        public int xSpan;
        public int ySpan;

        public CellLayoutParams(int width, int height, int x, int y, int xSpan, int ySpan) {
            super(width, height);
            this.x = x;
            this.y = y;
            this.xSpan = xSpan;
            this.ySpan = ySpan;
        }
    }

    public static class CellPosition {
        public final int x;
        public final int y;

        public CellPosition(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
