/*
 * Both neighbors add their own offset, so inner gaps are twice the outer ones: 8dp between cells
 * and 4dp at the list edges. The pixel value is computed once from the screen density.
 */
package decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same 4dp margin on every side of each wallpaper cell.
 */
public final class WallpaperSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public WallpaperSpacingDecoration(Context context) {
        space = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
