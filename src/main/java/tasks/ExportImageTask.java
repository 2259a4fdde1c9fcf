/*
 * Exports the bitmap that the full-screen image activity currently shows. The task writes the
 * bitmap at full quality to cache/images under a name taken from activity.imageName. It then turns
 * the file into a content URI that other apps can read, and stores that URI on the activity. Every
 * step that touches the user interface is posted with runOnUiThread: the error toasts, the "Set
 * as" menu action and ShareRunnable. The target package is chosen here from the action captured
 * when the task was built.
 */
package tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.sytenia.s20launcher.activity.FullScreenImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.home.callbacks.MenuActionRunnable;
import app.launcher.ui2.FileTool;

/**
 * Writes the shown image to the cache, publishes it through the app's FileProvider as
 * activity.imageUri, then on the UI thread offers it through "Set as" (setAsWallpaper) or shares
 * it to the app chosen by the action (any, WhatsApp, Instagram).
 */
public final class ExportImageTask implements Runnable {
    public final FullScreenImageActivity activity;
    public final boolean setAsWallpaper;
    /**
     * Read when the task is built, so a later tap cannot change where this one shares.
     */
    public final String action;

    public ExportImageTask(FullScreenImageActivity activity, boolean setAsWallpaper) {
        this.activity = activity;
        this.setAsWallpaper = setAsWallpaper;
        this.action = activity.action;
    }

    @Override
    public void run() {
        Bitmap bitmap = activity.currentBitmap;
        // A null bitmap means the image has not finished loading yet. The user is asked to try
        // again and no file is written.
        if (bitmap == null) {
            activity.runOnUiThread(new AdRequestTask.ToastRunnable(activity, "Image is still loading, try again"));
            return;
        }
        // Both the file name and the compression format come from AdRequestTask, so the format
        // follows the name that fileName returns.
        String name = AdRequestTask.fileName(activity.imageName);
        File dir = new File(activity.getCacheDir(), "images");
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // below throws, and that lands in the catch with the "Could not prepare" toast.
        dir.mkdirs();
        File file = new File(dir, name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A quality of 100 asks for the least lossy output. Formats without loss ignore the
            // quality value.
            bitmap.compress(AdRequestTask.formatOf(name), 100, out);
        } catch (Exception e) {
            Log.e("ExportImageTask", "Error writing image", e);
            activity.runOnUiThread(new AdRequestTask.ToastRunnable(activity, "Could not prepare the image"));
            return;
        }
        // FileProvider.getUriForFile accepts the file only if its folder is covered by the paths
        // configured for the authority "<package>.provider". The URI is stored before either
        // branch, so the UI step posted next can reach it through activity.imageUri.
        activity.imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        if (setAsWallpaper) {
            activity.runOnUiThread(new MenuActionRunnable(activity, 0));
        } else {
            // The package is chosen by comparing string literals with equals, which also works
            // when action is null. For example, "share_whatsapp" gives "com.whatsapp",
            // "share_instagram" gives "com.instagram.android", and null or any other action gives
            // null, which lets the user pick any app.
            String pkg = "share_whatsapp".equals(action) ? "com.whatsapp"
                    : "share_instagram".equals(action) ? "com.instagram.android" : null;
            activity.runOnUiThread(new ShareRunnable(activity, activity.imageUri, pkg));
        }
    }

    /**
     * Sends the image with FileTool.shareImage, to one package or to any app when pkg is null.
     */
    public static final class ShareRunnable implements Runnable {
        public final Activity activity;
        public final Uri uri;
        public final String pkg;

        public ShareRunnable(Activity activity, Uri uri, String pkg) {
            this.activity = activity;
            this.uri = uri;
            this.pkg = pkg;
        }

        @Override
        public void run() {
            FileTool.shareImage(activity, uri, pkg);
        }
    }
}
