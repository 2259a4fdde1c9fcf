/*
 * Sets a finished drawable on a list row's icon, but only if the row still shows the path it was
 * created for, so a result meant for a reused row is dropped.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class DrawableApplier implements Runnable {
    public final String path;
    public final FileListAdapter.FileViewHolder holder;
    public final Drawable drawable;

    public DrawableApplier(String path, FileListAdapter.FileViewHolder holder, Drawable drawable) {
        this.path = path;
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        if (path.equals(holder.path)) {
            // A null drawable leaves whatever icon the row already has.
            if (drawable != null) {
                holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.iconView.setImageDrawable(drawable);
            }
        }
    }
}
