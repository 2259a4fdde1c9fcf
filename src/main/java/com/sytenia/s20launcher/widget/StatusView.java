/*
 * Keeps this view's height equal to the top system window inset each time insets are dispatched to
 * it.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

/**
 * Empty space as tall as the status bar, so the content under it starts below the bar.
 */
public class StatusView extends View {

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Layout is requested only when the height actually changes. The insets are returned
        // unconsumed, so other views still receive them.
        if (getLayoutParams().height != insets.getSystemWindowInsetTop()) {
            getLayoutParams().height = insets.getSystemWindowInsetTop();
            requestLayout();
        }
        return insets;
    }
}
