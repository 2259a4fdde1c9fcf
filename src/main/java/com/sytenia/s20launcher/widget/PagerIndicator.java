/*
 * Draws a centered row of dots for a bound ViewPager. setViewPager moves this view's page listener
 * to the new pager and onPageSelected redraws. onDraw reads the page count and current page from
 * the pager each time, so no page state is cached here.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.launcher.ui2.FileTool;

/**
 * One dot per page of the pager it is bound to, the current page's dot filled brighter.
 */
public class PagerIndicator extends View implements ViewPager.OnPageChangeListener {

    public ViewPager pager;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binding again, also to the same pager, redraws for its current adapter.
     */
    public void setViewPager(ViewPager pager) {
        // Unregistering the old pager first means this view listens to one pager only, and binding
        // the same pager again leaves a single registration. The argument must not be null.
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(this);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(this);
        invalidate();
    }

    public int getPageCount() {
        // With no pager or no adapter yet, the count is zero and onDraw draws nothing.
        if (pager == null || pager.getAdapter() == null) {
            return 0;
        }
        return pager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        float radius = FileTool.dpToPx(3);
        float gap = FileTool.dpToPx(12);
        // This is the first dot's center, chosen so the row is centered. Example: a 200 px wide
        // view with 5 pages and a 24 px gap starts at (200 - 96) / 2 = 52, giving dots at 52, 76,
        // 100, 124 and 148.
        float start = (getWidth() - gap * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(start + gap * i, cy, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
