/*
 * Keeps this view's height equal to the bottom system window inset each time insets are dispatched
 * to it.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

/**
 * Empty space as tall as the navigation bar, so the content above it ends over the bar.
 */
public class NavigationView extends View {

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Layout is requested only when the height actually changes. The insets are returned
        // unconsumed, so other views still receive them.
        if (getLayoutParams().height != insets.getSystemWindowInsetBottom()) {
            getLayoutParams().height = insets.getSystemWindowInsetBottom();
            requestLayout();
        }
        return insets;
    }
}
