/*
 * Loads an icon from an APK file that need not be installed and always posts the outcome back to
 * the row's view with the file path; the drawable may be null.
 */
package app.launcher.ui;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * Runs on the adapter's executor and reads the icon of an APK file off the UI thread. The result
 * goes to DrawableApplier on the row's view.
 */
public final class ApkIconLoader implements Runnable {
    public final FileListAdapter.FileViewHolder holder;
    public final File file;

    public ApkIconLoader(FileListAdapter.FileViewHolder holder, File file) {
        this.holder = holder;
        this.file = file;
    }

    @Override
    public final void run() {
        String path = file.getAbsolutePath();
        Drawable drawable = null;
        try {
            PackageManager pm = holder.itemView.getContext().getPackageManager();
            // A null result means the archive could not be parsed as a package.
            PackageInfo info = pm.getPackageArchiveInfo(path, 0);
            if (info != null && info.applicationInfo != null) {
                // The archive is not installed, so its resources are read from the file itself.
                ApplicationInfo appInfo = info.applicationInfo;
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                drawable = appInfo.loadIcon(pm);
            }
        } catch (Exception ignored) {
        }
        // View.post runs DrawableApplier on the UI thread; any failure above only leaves drawable
        // null.
        holder.itemView.post(new DrawableApplier(path, holder, drawable));
    }
}
