/*
 * Binds FileItem rows for the file manager list: each bind fills the name and size text, shows or
 * hides the selection checkbox and picks an icon. Images and videos are loaded by Glide with a
 * tenth-size preview first. APK and audio rows show a placeholder while a task on a four-thread
 * pool looks for the real picture, and every other entry gets a fixed drawable chosen from its
 * name. Background results are applied only if their path still matches the holder's path, and a
 * holder's pending task is cancelled on rebind and on recycle.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import androidx.core.content.ContextCompat;
import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;

import com.launcher.galaxys20.ultra.R;

import model.FileItem;
import util.FileOps;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FileManagerFragment browser;
    public final List<FileItem> items;
    /**
     * Preview request at a tenth of the target size, so a 200-pixel icon view first gets a
     * 20-pixel image; ThumbnailBinder uses it too.
     */
    public final RequestBuilder<Drawable> glideRequest;
    /**
     * Read once here, so a later theme change takes effect only with a new adapter.
     */
    public final String themeSetting;
    /**
     * When true, every bind shows checkboxes; the long-press handler turns it on.
     */
    public boolean selectionMode;
    public boolean selectAllPending;
    /**
     * Four fixed threads with an unbounded queue, so during fast scrolling many icon tasks can
     * wait; it is shut down when the adapter is detached.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 0L,
            TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());

    public FileListAdapter(FileManagerFragment fragment, FragmentActivity activity, ArrayList<FileItem> items) {
        selectionMode = false;
	    selectAllPending = false;
        this.browser = fragment;
        this.items = items;
        // Every thumbnail load is combined with this shared request through thumbnail(...).
        this.glideRequest =
                Glide.with(activity.getApplicationContext())
                        .as(Drawable.class).sizeMultiplier((float) 0.1);
  
	    this.themeSetting=AppPrefs.getInstance().getThemeMode();


    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	    FileItem item;
	    FileViewHolder h = (FileViewHolder) holder;
        item = this.items.get(position);
        // The holder may be rebound while a task for its old item is still running; cancel(true)
        // interrupts it, and the path check drops any result it still posts.
        Future task = h.loadTask;
        if (task != null) {
            if (!task.isDone()) {
                h.loadTask.cancel(true);
            }
        }
	    // Posted icon runnables compare their own path with this one to decide whether the row
	    // still shows their file.
	    h.path = item.file.getAbsolutePath();
        this.setTextFields(h, item);
	    this.setupCheckBox(h, item);
	    this.loadIconSync(h, item);
        // New listeners are set on each bind; they look up the position when clicked, so they stay
        // correct after items move.
        h.itemView.setOnClickListener(new FileOpenListener(this, h));
        h.itemView.setOnLongClickListener(new FileLongClickListener(this, h));
	}

	private final void setupCheckBox(FileViewHolder v, FileItem item) {
	   CheckBox cb = v.checkBox;
	   if (selectionMode) {
		   cb.setVisibility(View.VISIBLE);
		   // The old listener is removed before setChecked; otherwise restoring state on a
		   // recycled row would fire it and change the flag of the item the row showed before.
		   cb.setOnCheckedChangeListener(null);
		   cb.setChecked(item.selected);
		   cb.setOnCheckedChangeListener(new FileCheckListener(item));
	   } else {
		   cb.setVisibility(View.GONE);
	   }
   }
	private final void setTextFields(FileViewHolder v, FileItem item) {
		v.nameView.setText(item.name);
		TextView tv = v.metaView;
		tv.setText(getFileMetadataString(v.itemView.getContext(), item));
	
		// Theme value "0" gives black; any other value, including null, uses dark_text_normal.
		int color = "0".equals(themeSetting) ? 
		            android.graphics.Color.BLACK :
		            ContextCompat.getColor(v.itemView.getContext(), R.color.dark_text_normal);
	
		v.nameView.setTextColor(color);
		tv.setTextColor(color);
	}

	/**
	 * Checks run in order: image MIME type, video, a name ending in .apk, audio, then the
	 * directory or file-name rules; the first match wins.
	 */
	private final void loadIconSync(FileViewHolder holder, FileItem item) {
        boolean loadWithGlide = false;
        Uri fileUri;
        // Stops any Glide load still aimed at this ImageView, so a late image for the previous
        // item cannot replace the icon set below.
        Glide.with(holder.itemView).clear(holder.iconView);
        File doc = item.file;
        fileUri = Uri.fromFile(item.file);
        // The type comes from the extension alone: /sdcard/a.jpg gives jpg, then image/jpeg, which
        // takes the Glide branch; the file's contents are not read.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        if (mimeType == null || !mimeType.toLowerCase().startsWith("image/")) {
            if (!FileTool.isVideoFile(holder.itemView.getContext(), doc)) {
                // Any name ending in .apk, whether file or directory, shows the Android
                // placeholder until ApkIconLoader finishes.
                if (doc.getName().endsWith(".apk")) {
                    holder.iconView.setImageResource(R.drawable.ic_android);
                    holder.loadTask = executor.submit(new ApkIconLoader(
                            holder, doc));
                } else {
                    // The music placeholder stays unless EmbeddedArtLoader finds embedded artwork.
                    if (FileTool.isAudioFile(holder.itemView.getContext(), doc)) {
                        holder.iconView.setImageResource(R.drawable.ic_music_file);
                        holder.loadTask = executor.submit(new EmbeddedArtLoader(this, doc, holder));
                    } else {
                        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        Context context = holder.itemView.getContext();
                        Drawable drawable;
                        // Anything that is not a regular file, usually a directory, gets a
                        // folder-style icon.
                        if (!item.file.isFile()) {
                            if (FileTool.isInaccessible(item.file)) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_folder_lock);
                            } else {
                                boolean isStorageRoot = false;
                                try {
                                    // Canonical paths are compared so that a differently written
                                    // or linked path to the storage root still gets the SD-card
                                    // icon; an I/O error falls back to the plain folder.
                                    isStorageRoot = item.file.getCanonicalPath().equals(Environment.getExternalStorageDirectory().getCanonicalPath());
                                } catch (Exception e) {
                                    isStorageRoot = false;
                                }

                                if (isStorageRoot) {
                                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_sd_card);
                                } else {
                                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_folder_icon);
                                }
                            }
                        } else {
                            String name = doc.getName();
                            // From here most tests use contains, and earlier tests win:
                            // report.docx matches .doc, data.xlsx matches .xls, and a.pdf.txt gets
                            // the PDF icon.
                            if (FileTool.isInaccessible(item.file)) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_file_lock);
                            } else if (name.endsWith(".apk")) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_android);
                            } else if (name.endsWith(".zip")) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_rar);
                            } else if (name.contains(".xls")) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_excel);
                            } else if (name.contains(".pdf")) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_pdf);
                            } else if (name.contains(".doc")) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_word);
                            } else if (name.contains(".ppt")) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_power_point);
                            } else if (name.contains(".txt")) {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_notebook);
                            } else if (!name.contains(".accda") && !name.contains(".accdr")
                                    && !name.contains(".accdt") && !name.contains(".mdb")) {
                                if (!name.contains(".vdx") && !name.contains(".vsx") && !name.contains(".vtx")
                                        && !name.contains(".vsd") && !name.contains(".vss") && !name.contains(".vst")) {
                                    if (name.contains(".mpp")) {
                                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_project_icon);
                                    } else if (name.contains(".html")) {
                                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_html);
                                    } else if (FileTool.isAudioFile(context, doc)) {
                                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_music_file);
                                    } else {
                                        drawable = ContextCompat.getDrawable(context, R.drawable.ic_file_icon);
                                    }
                                } else {
                                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_visio);
                                }
                            } else {
                                drawable = ContextCompat.getDrawable(context, R.drawable.ic_access);
                            }
                        }
                        // Fixed drawables use FIT_CENTER, set above, so a row reused from a
                        // cropped thumbnail does not stay cropped.
                        holder.iconView.setImageDrawable(drawable);
                    }
                }
            } else {
                loadWithGlide = true;
            }
        } else loadWithGlide = true;
        // Images and videos get a Glide thumbnail instead of a type icon
        if (loadWithGlide) {
            holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Uri uri = Uri.fromFile(doc);
            RequestBuilder<Drawable> typedRequest = Glide.with(holder.itemView)
		                             .as(Drawable.class);
            RequestBuilder<Drawable> baseRequest = typedRequest.load(uri);

            // The key includes the modification time, so an edited file at the same path is not
            // served from an old cache entry.
            baseRequest.thumbnail(glideRequest)
                    .signature(new ObjectKey(doc.lastModified()))
                    .into(holder.iconView);
        }
	}
	/**
	 * Inaccessible entries show the system_path text, regular files show their formatted size, and
	 * anything else shows an empty string; an exception is logged and also gives an empty string.
	 */
	private String getFileMetadataString(Context context, FileItem item) {
		final String noAccess = context.getString(R.string.system_path);

	    try {
	        if (FileTool.isInaccessible(item.file)) {
	            return noAccess;
	        } else if (item.file.isFile()) {
	            String formattedSize = FileOps.formatSize(item.size);
	            return context.getString(R.string.size_is, formattedSize);
	        } else {
	            return "";
	        }
	    } catch (Exception e) {
	        Log.e("Tool", "Error preparing meta for: " + item.file.getAbsolutePath(), e);
	        return "";
	    }
	}


	/**
	 * There is only one row layout, so viewType is ignored.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
	    android.view.View view = inflater.inflate(R.layout.explorer_item, parent, false);
	    return new FileViewHolder(view);
	}

    /**
     * Holds the row's views plus the path and pending task that tie background icon work to the
     * item currently shown.
     */
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final ImageView iconView;
        public final TextView metaView;
        public final TextView nameView;
        /**
         * Volatile, so a write on the main thread is seen by any other thread that reads it; null
         * until the first bind.
         */
        public volatile String path;
        /**
         * Future of the latest APK or audio task; rows bound with other icons keep a previous
         * future, which was already cancelled or done.
         */
        public Future<?> loadTask;

        public FileViewHolder(android.view.View itemView) {
            super(itemView);

            this.nameView = itemView.findViewById(R.id.explorer_resName);
            this.metaView = itemView.findViewById(R.id.explorer_resMeta);
            this.iconView =
                    itemView.findViewById(R.id.explorer_resIcon);

            this.checkBox =   itemView.findViewById(R.id.file_checkbox);
        }
    }

	/**
	 * shutdownNow interrupts running icon tasks and drops queued ones.
	 */
	@Override public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    // Shutdown executor when adapter is no longer in use
    executor.shutdownNow();
}
@Override public final void onViewRecycled(RecyclerView.ViewHolder holder) {
    FileViewHolder vh = (FileViewHolder) holder;
    super.onViewRecycled(vh);
    // Cancel loadTask when recycled
    if (vh.loadTask != null && !vh.loadTask.isDone()) {
        vh.loadTask.cancel(true);
    }
    // Clearing the Glide request releases the image and keeps an unfinished load from reaching the
    // recycled view.
    Glide.with(vh.itemView).clear(vh.iconView);
}

}
