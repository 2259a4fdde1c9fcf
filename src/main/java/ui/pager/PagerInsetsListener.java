package ui.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * Hands the pager's insets to every page and returns, per side, the smallest value seen. Example:
 * pager left 24 with pages returning 24 and 0 gives left 0.
 */
public final class PagerInsetsListener implements OnApplyWindowInsetsListener {
    public final ViewPager pager;
    /**
     * Scratch rect that every call overwrites. Each field holds one side while the pages are
     * compared.
     */
    public final Rect insetsRect;

    public PagerInsetsListener(ViewPager pager) {
        this.pager = pager;
        this.insetsRect = new Rect();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Layer in default behavior (e.g., apply system insets)
        WindowInsetsCompat processedInsets = ViewCompat.k(view, insets);
        // If consumed, no further adjustments needed
        if (processedInsets.a.n()) return processedInsets;
        // Extract processed insets into rect
        insetsRect.left = processedInsets.b();
        insetsRect.top = processedInsets.d();
        insetsRect.right = processedInsets.c();
        insetsRect.bottom = processedInsets.a();
        // Update rect based on child insets
        for (int i = 0; i < pager.getChildCount(); i++) {
            WindowInsetsCompat childProcessedInsets = ViewCompat.c(pager.getChildAt(i), processedInsets);
            insetsRect.left = Math.min(childProcessedInsets.b(), insetsRect.left);
            insetsRect.top = Math.min(childProcessedInsets.d(), insetsRect.top);
            insetsRect.right = Math.min(childProcessedInsets.c(), insetsRect.right);
            insetsRect.bottom = Math.min(childProcessedInsets.a(), insetsRect.bottom);
        }
        // Apply adjusted insets
        return processedInsets.f(insetsRect.left, insetsRect.top, insetsRect.right, insetsRect.bottom);
    }
}
