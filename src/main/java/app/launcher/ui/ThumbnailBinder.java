/*
 * Runs on the row's view thread after EmbeddedArtLoader and has Glide decode the artwork bytes
 * into the icon, using the adapter's shared small preview request first.
 */
package app.launcher.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

public final class ThumbnailBinder implements Runnable {
    public final FileListAdapter explorer;
    public final String path;
    public final FileListAdapter.FileViewHolder holder;
    public final byte[] artwork;
    public final File file;

    public ThumbnailBinder(FileListAdapter explorer, String path, FileListAdapter.FileViewHolder holder, byte[] artwork, File file) {
        this.explorer = explorer;
        this.path = path;
        this.holder = holder;
        this.artwork = artwork;
        this.file = file;
    }

    @Override
    public final void run() {
        // The row may have been rebound while the artwork was being read; a different path means
        // these bytes belong to another file.
        if (path.equals(holder.path)) {
            // Null artwork leaves the music placeholder in place.
            if (artwork != null) {
                holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestBuilder<Drawable> builder = Glide.with(holder.itemView)
                        .as(Drawable.class)
                        .load(artwork);
                // The cache key is the path and the modification time joined with no separator, so
                // /m/a.mp3 modified at 1234 gives /m/a.mp31234, and a changed file gets a new
                // entry.
                builder.thumbnail(explorer.glideRequest)
                        .signature(new ObjectKey(file.getAbsolutePath() + file.lastModified()))
                        .into(holder.iconView);
            }
        }
    }
}
