/*
 * Window-insets listener with two modes. In full-frame mode the view is padded by all four
 * system-bar insets and filled with color. Otherwise only the top padding is set to the status-bar
 * inset.
 */
package app.launcher.ui2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a view's content clear of the system bars. With fullFrame the view is padded on every side
 * and painted with color, which then shows behind the bars; without it (the home search bar) only
 * the status bar height is added on top.
 */
public final class InsetsListener implements OnApplyWindowInsetsListener {
    public final int color;
    public final boolean fullFrame;

    public InsetsListener(int color, boolean fullFrame) {
        this.color = color;
        this.fullFrame = fullFrame;
    }

    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull View view, @NonNull WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        if (fullFrame) {
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            view.setBackgroundColor(color);
        } else {
            // Left, right and bottom keep whatever padding the layout gave the view; only the top
            // follows the bars.
            view.setPadding(view.getPaddingLeft(), bars.top, view.getPaddingRight(), view.getPaddingBottom());
        }
        // Returning CONSUMED stops these insets from being dispatched further, so child views
        // don't pad for the same bars again.
        return WindowInsetsCompat.CONSUMED;
    }
}
