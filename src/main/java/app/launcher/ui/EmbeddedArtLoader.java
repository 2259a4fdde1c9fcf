/*
 * Reads a media file's embedded picture on a pool thread, then posts a ThumbnailBinder with the
 * bytes, or null, to the row's view for display.
 */
package app.launcher.ui;

import android.media.MediaMetadataRetriever;

import java.io.File;

public final class EmbeddedArtLoader implements Runnable {
    public final FileListAdapter explorer;
    public final File file;
    public final FileListAdapter.FileViewHolder holder;

    public EmbeddedArtLoader(FileListAdapter explorer, File file, FileListAdapter.FileViewHolder holder) {
        this.explorer = explorer;
        this.file = file;
        this.holder = holder;
    }

    @Override
    public final void run() {
	    byte[] albumArt=null;
  
        // Any failure, such as an unreadable file, leaves albumArt null, so the row keeps its
        // placeholder icon.
        try (MediaMetadataRetriever mmr = new MediaMetadataRetriever()) {
		mmr.setDataSource(file.getAbsolutePath());
		albumArt = mmr.getEmbeddedPicture();
	    } catch (Exception ignored) {}
	    holder.itemView.post(new ThumbnailBinder(explorer, file.getAbsolutePath(), holder, albumArt, file));

    }
}
