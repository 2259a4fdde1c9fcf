/*
 * Gives every ViewPager page the full window insets instead of letting one page consume them, then
 * reports back, for each side, the smallest inset any page left.
 */
package ui.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public final class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    /**
     * Reused on every call as scratch storage for the four sides.
     */
    public final Rect insetsRect;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        this.insetsRect = new Rect();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Layer in default behavior (e.g., apply system insets)
        WindowInsetsCompat processedInsets = ViewCompat.onApplyWindowInsets(view, insets);
        // If consumed, no further adjustments needed
        if (processedInsets.isConsumed()) return processedInsets;
        // Extract processed insets into rect
        insetsRect.left = processedInsets.getSystemWindowInsetLeft();
        insetsRect.top = processedInsets.getSystemWindowInsetTop();
        insetsRect.right = processedInsets.getSystemWindowInsetRight();
        insetsRect.bottom = processedInsets.getSystemWindowInsetBottom();
        // Update rect based on child insets
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each child gets the same processedInsets, not a sibling's result, so one page
            // consuming them leaves the others unaffected; with no children the insets come back
            // unchanged.
            WindowInsetsCompat childProcessedInsets = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), processedInsets);
            // Taking the minimum keeps the least that any page left: with a top of 80, one page
            // leaving 80 and another consuming down to 0 gives 0.
            insetsRect.left = Math.min(childProcessedInsets.getSystemWindowInsetLeft(), insetsRect.left);
            insetsRect.top = Math.min(childProcessedInsets.getSystemWindowInsetTop(), insetsRect.top);
            insetsRect.right = Math.min(childProcessedInsets.getSystemWindowInsetRight(), insetsRect.right);
            insetsRect.bottom = Math.min(childProcessedInsets.getSystemWindowInsetBottom(), insetsRect.bottom);
        }
        // Apply adjusted insets
        return processedInsets.replaceSystemWindowInsets(insetsRect.left, insetsRect.top, insetsRect.right, insetsRect.bottom);
    }
}
