/*
 * Builds a properties dialog for a file item. For the root of external storage it lists total
 * capacity and free space from StatFs; for any other path it lists the absolute path, modification
 * date and size. Both variants use PropertiesItemListener for row taps and an OK button with
 * OkListener.
 */
package app.filemanager;

import android.os.Environment;
import android.os.StatFs;
import android.text.format.DateFormat;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.FragmentActivity;

import app.launcher.ui2.FileTool;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;
import model.FileItem;
import util.FileOps;

public final class PropertiesDialog {
    public static final int DEFAULT_MODE = 0;

    public static void showProperties(FragmentActivity activity, FileItem item) {
        // Returns without showing anything when either argument is null.
        if (activity == null || item == null) return;
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity, R.style.AlertDialogMaterial)).setTitle(activity.getString(R.string.properties_for, item.name));
        boolean isInternalStorage = false;
        try {
            // If canonical paths cannot be resolved the flag stays false and the item falls back
            // to the plain file view.
            isInternalStorage = item.file.getCanonicalPath().equals(Environment.getExternalStorageDirectory().getCanonicalPath());
        } catch (Exception exp) {}
        if (isInternalStorage) {
            StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Block counts are widened to long before multiplying, e.g. 1,000,000 blocks of 4096
            // bytes give 4,096,000,000 bytes, beyond the int range.
            long freeSpace = (long) stats.getAvailableBlocks() * stats.getBlockSize();
            long totalSpace = (long) stats.getBlockCount() * stats.getBlockSize();
            CharSequence[] items = new CharSequence[]{
                    activity.getString(R.string.total_capacity, FileTool.formatFileSize(totalSpace)),
                    activity.getString(R.string.free_space, FileTool.formatFileSize(freeSpace))};
            dialog.setItems(items, new PropertiesItemListener());
        } else {
            CharSequence[] items = new CharSequence[]{
                    activity.getString(R.string.filepath_is, item.file.getAbsolutePath()),
                    activity.getString(R.string.mtime_is, DateFormat.getDateFormat(activity).format(item.modified)),
                    activity.getString(R.string.size_is, FileOps.formatSize(item.size))};
            dialog.setItems(items, new PropertiesItemListener());
        }
        dialog.setPositiveButton(android.R.string.ok, new OkListener()).show();
    }
}
