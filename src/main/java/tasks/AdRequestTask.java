/*
 * One Runnable whose kind picks the job, casting the owner to the activity class that job needs:
 * kind 3 needs a HomeActivity and kind 2 a FullScreenImageActivity. Saving reads the activity's
 * current bitmap and image name and picks the file name and format with fileName and formatOf. It
 * writes through MediaStore on API 29 and later, or to a file on older versions. The outcome is
 * reported by a toast posted back to the UI thread.
 */
package tasks;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.FullScreenImageActivity;
import com.sytenia.s20launcher.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.home.callbacks.InitCompleteListener;
import app.launcher.ui2.FileTool;

/**
 * Kind 2 saves the full-screen image to the public Pictures folder (run on its own thread).
 * Kind 3 starts the ads SDK for the home screen (posted delayed on the main thread).
 */
public final class AdRequestTask implements Runnable {
    public final Activity owner;
    public final int kind;

    public AdRequestTask(Activity owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind does nothing.
        if (kind == 3) {
            HomeActivity home = (HomeActivity) owner;
            MobileAds.initialize(home, new InitCompleteListener(home));
        } else if (kind == 2) {
            saveImage((FullScreenImageActivity) owner);
        }
    }

    /**
     * The image name with ".jpg" added when it has no extension, or a timestamped name when there
     * is none.
     */
    public static String fileName(String imageName) {
        String name = imageName != null ? imageName : "wallpaper_" + System.currentTimeMillis();
        // A dot anywhere counts as an extension: "sky" becomes "sky.jpg", "sky.png" stays, and
        // "v1.2 sky" gets no ".jpg" added.
        return name.contains(".") ? name : name + ".jpg";
    }

    public static Bitmap.CompressFormat formatOf(String fileName) {
        // Only a ".png" ending, in any case, gives PNG; ".webp" or ".jpeg" names are written as
        // JPEG.
        return fileName.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
    }

    private static void saveImage(FullScreenImageActivity activity) {
        Bitmap bitmap = activity.currentBitmap;
        if (bitmap == null) {
            // Nothing is written while the bitmap is not loaded; the toast goes through
            // runOnUiThread because this runs on a worker thread.
            activity.runOnUiThread(new ToastRunnable(activity, "Image is still loading, try again"));
            return;
        }
        String name = fileName(activity.imageName);
        Bitmap.CompressFormat format = formatOf(name);
        String folder = activity.getString(R.string.app_name);
        String message = "Wallpaper saved to Pictures/" + folder;
        try {
            // API 29 and later insert through MediaStore with a relative path, so no direct
            // storage path is needed.
            if (Build.VERSION.SDK_INT >= 29) {
                ContentResolver resolver = activity.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE,
                        format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg");
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + folder);
                // IS_PENDING 1 keeps the entry hidden from other apps while the bytes are written;
                // it is set back to 0 after the stream closes, which publishes the image.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try (OutputStream out = resolver.openOutputStream(uri)) {
                    // Quality 100 is the highest JPEG setting; PNG ignores the quality value.
                    bitmap.compress(format, 100, out);
                }
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder);
                // If the folder cannot be made, opening the stream throws and the error message is
                // shown instead.
                dir.mkdirs();
                File file = new File(dir, name);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(format, 100, out);
                }
                // Scanning lets the gallery index the new file; the MediaStore branch gets that
                // from the insert itself.
                FileTool.scanFile(activity, file);
            }
        } catch (Exception e) {
            // A failure in either branch is logged and only changes the toast text.
            Log.e("AdRequestTask", "Error saving wallpaper", e);
            message = "Could not save the wallpaper";
        }
        activity.runOnUiThread(new ToastRunnable(activity, message));
    }

    /**
     * Shows a short toast; posted to the UI thread by the background work.
     */
    public static final class ToastRunnable implements Runnable {
        public final Activity activity;
        public final String text;

        public ToastRunnable(Activity activity, String text) {
            this.activity = activity;
            this.text = text;
        }

        @Override
        public void run() {
            // Runs on the UI thread, where runOnUiThread places it.
            FileTool.showToast(activity, text);
        }
    }
}
