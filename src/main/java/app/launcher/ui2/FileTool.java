/*
 * Static helpers for a launcher's file manager and home screen: view fade and click animations,
 * MIME checks, copy, delete, zip and unzip of files, backup and restore, toasts, and size and time
 * formatting. pasteFile, deleteFile and copyFileToTree choose per path between plain java.io calls
 * and the Storage Access Framework. They take the framework path when hasSecondaryStorage is true
 * and the path starts with the first entry of getExternalStorageRoots; findDocumentFile then maps
 * that path onto a persisted tree grant. baseDir and parity form shared state behind the class
 * lock. pendingPaths is built up by directory pastes and controls whether single-file pastes
 * trigger a media scan.
 */
package app.launcher.ui2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import backup.BackupManager;
import com.sytenia.s20launcher.activity.HomeActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;
import androidx.core.content.ContextCompat;
import dialogs.AgreeClickListener;
import dialogs.CancelClickListener;
import dialogs.PermissionRequest;
import androidx.documentfile.provider.DocumentFile;
import util.FileOps;
import model.AppInfo;
import model.FileItem;
import app.filemanager.AppComponents;
import storage.UriPathResolver;


import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class FileTool {

    /**
     * Written together with parity by setBaseDir and read through getBaseDir, both of which hold
     * the class lock; the field itself is public, so direct access bypasses that lock.
     */
    public static File baseDir;
    /**
     * Starts at 1 until setBaseDir runs; afterwards it holds mode % 2, so it is -1, 0 or 1.
     */
    public static int parity = 1;
    /**
     * Target paths of files copied by directory pastes; null at start. While it is non-null,
     * pasteFile skips the media scan after each single-file copy.
     */
    public static String[] pendingPaths;

    /**
     * Each non-null view fades to alpha 0 and is set to GONE only when its animation ends, so it
     * keeps its layout space and stays visible to touches until then; null entries are skipped.
     */
    public static void hideViews(long durationMs, View... views) {
        for (final View view : views) {
            if (view != null) {
                view.animate()
                        .alpha(0f)
                        .setDuration(durationMs)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public final void run() {
                                // GONE removes the view from layout, unlike fadeOutInvisible,
                                // which keeps its space.
                                view.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /**
     * Does nothing when either argument is null, and swallows any exception from the input method
     * service.
     */
    public static void hideKeyboard(Context ctx, View view) {
        if (ctx == null || view == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                IBinder token = view.getWindowToken();
                // A view that is not attached to a window has no token, so there is no keyboard to
                // hide for it.
                if (token != null) {
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same fade as hideViews, but the view ends as INVISIBLE, so the surrounding layout does not
     * shift.
     */
    public static void fadeOutInvisible(long durationMs, View... views) {
        for (final View view : views) {
            if (view != null) {
                view.animate()
                        .alpha(0f)
                        .setDuration(durationMs)
                        .setInterpolator(new AccelerateDecelerateInterpolator())
                        .withEndAction(new Runnable() {
                            @Override
                            public final void run() {
                                view.setVisibility(View.INVISIBLE);
                            }
                        });
            }
        }
    }

    /**
     * Decides by path text alone: anything under /storage except the primary emulated volume
     * counts as removable, e.g. /storage/ABCD-1234/Music gives true, while
     * /storage/emulated/0/Music and /sdcard/Music give false; a null file throws inside the try
     * and yields false.
     */
    public static boolean isRemovableStorage(File file) {
        try {
            return !file.getAbsolutePath().contains("/storage/emulated/0")
                    && file.getAbsolutePath().startsWith("/storage");
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Gets the MIME type from the file extension, so song.MP3 becomes mp3, then audio/mpeg, and
     * returns true; the file's contents are never read.
     */
    public static boolean isAudioFile(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        String mimeType;
        if (uri.getScheme().equals("content")) {
            mimeType = context.getContentResolver().getType(uri);
        } else {
            String extension = MimeTypeMap
                    .getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension.toLowerCase());
        }
        // An unknown or missing extension gives no MIME type, which counts as not audio.
        if (mimeType == null) {
            return false;
        }
        return mimeType.toLowerCase().startsWith("audio/");
    }

    /**
     * Returns true only when the active network uses Wi-Fi, cellular or Ethernet; any other
     * transport counts as no network, and whether the network actually reaches the internet is not
     * checked.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) return false;
        NetworkCapabilities networkCapabilities = connectivityManager
                .getNetworkCapabilities(activeNetwork);
        // A null capabilities object, which can occur for a network that has just gone away, gives
        // false.
        return networkCapabilities != null && (networkCapabilities
                .hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * A file that can only be read, or only be written, still counts as accessible; both
     * permissions must be missing for true.
     */
    public static boolean isInaccessible(File file) {
        return !file.canRead() && !file.canWrite();
    }

    /**
     * Walks from file up through its parents and compares each one with the directory of each
     * persisted tree grant; a match at any level, including the file itself, means the file lies
     * inside a granted tree.
     */
    public static boolean isInPersistedUriTree(FragmentActivity fragmentActivity, File file) {
        List<UriPermission> persistedUriPermissions = fragmentActivity.getContentResolver()
                .getPersistedUriPermissions();
        for (int i = 0; i < persistedUriPermissions.size(); i++) {
            // Grants whose URI cannot be resolved to a filesystem path are skipped.
            String path = UriPathResolver.getFullPath(fragmentActivity, persistedUriPermissions.get(i).getUri());
            if (path != null) {
                File grantedDir = new File(path);
                File ancestor = file;
                while (ancestor != null) {
                    // File.equals compares path text, not canonical paths, so a symlinked route to
                    // the same folder does not match.
                    if (!grantedDir.equals(ancestor)) {
                        ancestor = ancestor.getParentFile();
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isVideoFile(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        String mimeType;
        if (uri.getScheme().equals("content")) {
            mimeType = context.getContentResolver().getType(uri);
        } else {
            String extension = MimeTypeMap
                    .getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension.toLowerCase());
        }
        if (mimeType == null) {
            return false;
        }
        return mimeType.toLowerCase().startsWith("video/");
    }

    /**
     * mkdirs returns false when the folder already exists, so in that case nothing is scanned and
     * false is returned; a name such as "a/b" creates both levels.
     */
    public static boolean createFolderAndScan(Activity activity, String targetDir, CharSequence name) {
        File file = new File(targetDir + File.separator + name);
        boolean status = file.mkdirs();
        if (status) {
            String[] paths = new String[1];
            // A placeholder file is created and scanned so the media store learns about the new,
            // otherwise empty folder.
            File dummy = new File(file.getAbsolutePath() + File.separator
                    + "dummy.txt");
            try {
                dummy.createNewFile();
                paths[0] = dummy.toString();
                MediaScannerConnection.scanFile(activity, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public final void onScanCompleted(String path, Uri uri) {
                        // Runs after the first scan finishes: the placeholder is deleted and
                        // scanned again, so the store drops its entry while keeping the folder.
                        dummy.delete();
                        scanFile(activity, dummy);
                    }
                });
            } catch (Exception e) {
                Log.e("Tool", "Error creating dummy file in: " + file.getAbsolutePath(), e);
            }
        }
        return status;
    }

    /**
     * Restores only when the backup folder holds exactly one entry, which is then read as
     * backup.zip; an empty folder or one with extra files is deleted and reported as missing.
     */
    public static void restoreBackup(FragmentActivity fragmentActivity) {
        File backupDir = getBackupDir(fragmentActivity);
        if (backupDir.exists()) {
            File[] listFiles = backupDir.listFiles();
            if (listFiles != null
                    && listFiles.length == 1) {
                BackupManager.restore(fragmentActivity,
                        new File(getBackupDir(fragmentActivity), "backup.zip").toString());
                // Ends the whole process right after the restore, so the restored data is loaded
                // by a fresh start rather than by the running components.
                System.exit(0);
                return;
            }
            backupDir.delete();
            Toast.makeText(fragmentActivity, "Backup not found", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(fragmentActivity, "Backup not found", Toast.LENGTH_LONG).show();
    }

    /**
     * Writes the bitmap as a PNG to files/icons/<name>.png and replaces any icon saved earlier
     * under that name; failures are only logged.
     */
    public static void saveIcon(HomeActivity homeActivity, Bitmap bitmap, String name) {
        File iconsDir = new File(homeActivity.getFilesDir() + "/icons/");
        if (!iconsDir.exists()) {
            // mkdir is enough here because the app's files directory already exists.
            iconsDir.mkdir();
        }
        File iconFile = new File(iconsDir, name + ".png");

        try {
            iconFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(iconFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            Log.e("Tool", "Error saving icon: " + name, e);
        }
    }

    /**
     * Asynchronous: the call returns before the scan runs. The MIME types argument is null, so the
     * scanner infers the type itself, and the completion callback does nothing.
     */
    public static void scanFile(Activity activity, File file) {
        MediaScannerConnection.scanFile(activity, new String[]{file.toString()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public final void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Sends the media scanner broadcast with a content URI from the app's FileProvider authority,
     * packageName + ".provider"; a file outside the provider's configured paths makes
     * getUriForFile throw, which is logged.
     */
    public static void broadcastMediaScan(Activity activity, File file) {
        try {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            Log.e("Tool", "Error scanning folder: " + file.getAbsolutePath(), e);
        }
    }

    /**
     * Acts only on the icon pack preference. With a pack set it shows that app's icon and label;
     * when neither can be read, for example after the pack was uninstalled, it falls back to the
     * default summary and the launcher icon.
     */
    public static void updateIconPackPreference(FragmentActivity activity, Preference pref) {
        String pkg = AppPrefs.getInstance().getIconPack();

        if (!pkg.isEmpty()) {
            if (pref.getKey().equals(activity.getString(R.string.pref_key__icon_pack))
                    && !AppPrefs.getInstance().getIconPack().isEmpty()) {

                Drawable drawable = null;
                try {
                    drawable = activity.getPackageManager().getApplicationIcon(pkg);
                } catch (Exception e) {
                    Log.e("Tool", "Error getting app icon for pkg: " + pkg, e);
                }

                String label = "";
                try {
                    PackageManager pm = activity.getPackageManager();
                    ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
                    if (info != null) {
                        // getApplicationLabel returns a CharSequence; a label that is not a String
                        // makes the cast throw, which the catch turns into an empty label.
                        label = (String) pm.getApplicationLabel(info);
                    }
                } catch (Exception e) {
                    Log.e("Tool", "Error getting app label for pkg: " + pkg, e);
                }

                // With only one of icon and label found, just that one is updated and the
                // preference keeps its other value.
                if (drawable == null && label.isEmpty()) {
                    pref.setSummary(activity.getString(R.string.pref_summary__icon_pack));
                    pref.setIcon(R.mipmap.ic_launcher);
                } else {
                    if (drawable != null) {
                        pref.setIcon(drawable);
                    }
                    if (!label.isEmpty()) {
                        pref.setSummary(label);
                    }
                }
            }
        } else if (pref.getKey().equals(activity.getString(R.string.pref_key__icon_pack))) {
            pref.setSummary(activity.getString(R.string.pref_summary__icon_pack));
            pref.setIcon(R.mipmap.ic_launcher);
        }
    }

    /**
     * parity takes the sign of mode, so -3 gives -1, not 1. This setter and the two getters share
     * the class lock.
     */
    public static synchronized void setBaseDir(File dir, int mode) {
        baseDir = dir;
        // For example, mode 4 gives 0 and mode 7 gives 1.
        parity = mode % 2;
    }

    public static void shareImage(Activity activity, Uri uri, String packageName) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.putExtra("android.intent.extra.TITLE", "Shared wallpaper from " + activity.getString(R.string.app_name));
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showToastById(activity, R.string.toast_backup_error);
        }
    }

    public static void launchItem(Context context, AppInfo appInfo) {
        // The static instance takes priority; without it the context must itself be a
        // HomeActivity, otherwise the cast throws ClassCastException.
        HomeActivity homeActivity = HomeActivity.instance;
        if (homeActivity != null) {
            homeActivity.launchItem(context, appInfo);
        } else {
            ((HomeActivity) context).launchItem(context, appInfo);
        }
    }

    /**
     * Any exception, such as a missing string resource, is logged instead of crashing the caller.
     */
    public static void showToastById(Context context, int resId) {
        try {
            Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("Tool", "Error showing toast", e);
        }
    }

    /**
     * Unlike showToastById, nothing is caught here, so the caller must be on a thread with a
     * Looper.
     */
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Extracts into a new folder beside the archive. Errors inside the main try are logged and
     * give false, while opening the archive and closing the stream throw IOException to the
     * caller.
     */
    public static boolean unzipArchive(FragmentActivity activity, FileItem fileItem) throws IOException {
        byte[] buffer = new byte[8192];
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileItem.file)));
        try {
            File parentFile = fileItem.file.getParentFile();
            if (parentFile != null) {
                // The folder name is the text before the first dot: photos.backup.zip gives
                // "photos". A name that starts with a dot gives an empty name, so entries land in
                // the archive's own folder.
                String folderName = fileItem.name.split("\\.")[0];
                // The returned status is ignored, so an existing folder of the same name is reused
                // and its files may be overwritten.
                createFolderAndScan(activity, parentFile.getAbsolutePath(), folderName);
                File targetDir = new File(parentFile.getAbsolutePath(), folderName);
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    // entries are flattened into the target folder
                    File target = new File(targetDir, nextEntry.getName().substring(nextEntry.getName().lastIndexOf("/") + 1));
                    File targetFolder = null;
                    if (nextEntry.isDirectory()) {
                        targetFolder = target;
                    } else {
                        targetFolder = target.getParentFile();
                    }
                    if (!target.getCanonicalPath().startsWith(targetDir.getCanonicalPath()) && targetFolder != null && !targetFolder.isDirectory() && !targetFolder.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + targetFolder.getAbsolutePath());
                    }
                    // A directory entry name ends in "/", so its flattened target is the target
                    // folder itself and nothing is written for it.
                    if (!nextEntry.isDirectory()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(target);
                        try {
                            while (true) {
                                // The zip stream returns -1 at the end of the current entry, not
                                // at the end of the archive, so each entry gets its own copy loop.
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                } else {
                                    fileOutputStream.write(buffer, 0, read);
                                }
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
            }
            // Also returned when the archive has no parent folder, in which case nothing is
            // extracted.
            return true;
        } catch (Exception e) {
            Log.e("Tool", "Error unzipping file: " + fileItem.file.getAbsolutePath(), e);
            return false;
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * The view is made VISIBLE when the animation starts and then fades from its current alpha to
     * 1; starting at 0, as after fadeOutInvisible, gives a full fade-in.
     */
    public static void fadeInAndShow(long duration, View... views) {
        int length = views.length;
        int i = 0;
        while (i < length) {
            final View v = views[i];
            if (v != null) {
                v.animate().alpha(1.0F).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).withStartAction(new Runnable() {
                    @Override
                    public final void run() {
                        v.setVisibility(View.VISIBLE);
                    }
                });
            }
            i++;
        }
    }

    /**
     * tms is epoch milliseconds. With hours = 2 the limit is 7,200,000 ms, so a time 1.5 hours ago
     * (5,400,000 ms) gives true. A future time gives a negative difference and also true, and
     * hours = 0 accepts only future times.
     */
    public static boolean isWithinHours(long hours, long tms) {
        return new Date().getTime() - tms < hours * 3600000L;
    }

    /**
     * Writes each item as one top-level entry named by its base name, so the folder structure is
     * lost. Two items with the same name make putNextEntry throw, and the result is false. Each
     * item must be a readable regular file.
     */
    public static boolean zipFiles(ArrayList<FileItem> fileItems, File file) throws IOException {
        ZipOutputStream zipOutputStream = null;
        byte[] buffer = new byte[2048];
        boolean zipped;
        try {
            try {
                zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                Iterator<FileItem> it = fileItems.iterator();
                while (it.hasNext()) {
                    FileItem fileItem = it.next();
                    FileInputStream fileInputStream = new FileInputStream(fileItem.file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 2048);
                    try {
                        String absolutePath = fileItem.file.getAbsolutePath();
                        // The text after the last slash of the absolute path is the file's base
                        // name, e.g. /sdcard/Docs/a.txt becomes the entry a.txt.
                        zipOutputStream.putNextEntry(new ZipEntry(absolutePath.substring(absolutePath.lastIndexOf("/") + 1)));
                        while (true) {
                            int read = bufferedInputStream.read(buffer, 0, 2048);
                            if (read == -1) {
                                break;
                            } else {
                                zipOutputStream.write(buffer, 0, read);
                            }
                        }
                    } finally {
                        bufferedInputStream.close();
                    }
                }
                // Returning false still leaves a partly written archive at file; it is not
                // deleted.
                zipped = true;
            } catch (Exception e) {
                Log.e("Tool", "Error zipping files to: " + file.getAbsolutePath(), e);
                zipped = false;
            }
        } catch (Throwable error) {
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            throw error;
        }
        // A close failure here propagates as IOException even after a successful write loop.
        if (zipOutputStream != null) {
            zipOutputStream.close();
        }
        return zipped;
    }

    public static void applyViewConfig(final View view, int color, boolean fullFrame) {
        // A view holds one insets listener, so this replaces any listener set on it before.
        InsetsListener listener = new InsetsListener(color, fullFrame);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /**
     * Creates the hidden backup folder if it is missing, then has BackupManager write backup.zip
     * there; restoreBackup reads from the same path.
     */
    public static void backupData(FragmentActivity fragmentActivity) {
        File backupDir = getBackupDir(fragmentActivity);
        if (!backupDir.exists()) {
            backupDir.mkdirs();
            // The media scan broadcast is sent only when the folder is newly created.
            broadcastMediaScan(fragmentActivity, backupDir);
        }
        BackupManager.backup(fragmentActivity, new File(getBackupDir(fragmentActivity), "backup.zip").toString());
    }

    /**
     * Seconds from the given local "yyyy-MM-dd HH:mm:ss" time to now: a time 90 seconds ago gives
     * 90, a future time gives a negative value, and an empty string or unparsable text gives 0. A
     * null timestamp throws NullPointerException.
     */
    public static long timeDiffSeconds(String timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long seconds = 0;
        try {
            if (!timestamp.isEmpty()) {
                Calendar calendar = Calendar.getInstance();
                Date then = simpleDateFormat.parse(timestamp);
                // Formatting and reparsing now drops its milliseconds, so both times are compared
                // at whole-second precision in the same zone.
                Date now = simpleDateFormat.parse(simpleDateFormat.format(calendar.getTime()));
                seconds = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - then.getTime());
            }
        } catch (ParseException e) {
            Log.e("Tool", "Error parsing date for time difference: " + timestamp, e);
        }
        return seconds;
    }

    /**
     * From API 30 all-files access is needed. A requestCode of -1 checks only and shows no
     * dialog. False is returned even while the consent dialog is showing, so callers must check
     * again after consent.
     */
    public static boolean checkAllFilesAccess(FragmentActivity activity, int requestCode) {
        if (Build.VERSION.SDK_INT > 29 && !Environment.isExternalStorageManager()) {
            if (requestCode != -1) {
                // The request code travels with this object into the Agree handler.
                PermissionRequest request = new PermissionRequest(activity, requestCode);
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity, R.style.AlertDialogMaterial));
                materialAlertDialogBuilder.setTitle("All Files Access Permission Consent");
                // The dialog cannot be cancelled, so it closes only through Agree or Cancel.
                materialAlertDialogBuilder.setMessage(activity.getString(R.string.filemanager_disclaimer)).setCancelable(false).setIcon(R.drawable.alert_icon).setPositiveButton("Agree", new AgreeClickListener(request)).setNegativeButton("Cancel", new CancelClickListener());
                materialAlertDialogBuilder.create().show();
            }
            return false;
        }
        return true;
    }

    /**
     * Limits value to the range min..max; if min exceeds max, the result is always min.
     */
    public static float clamp(float value, float min, float max) {
        // For example, clamp(5, 0, 3) gives 3 and clamp(-1, 0, 3) gives 0.
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Copies one file into a folder reached through a persisted tree grant. When findDocumentFile
     * finds no writable document for targetDir, the method returns without copying or reporting
     * anything.
     */
    public static void copyFileToTree(Context context, File file, String targetDir) {
        DocumentFile targetFolder = findDocumentFile(context, new File(targetDir));
        FileInputStream fileInputStream = null;
        OutputStream outputStream = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
        // A name without an extension yields an empty extension and so a null MIME type, which is
        // passed as is to createDocument.
        String mimeType = extension != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) : null;
        if (targetFolder != null) {
            // The new document uses the source file's name.
            String name = file.getName();
            // If creating the document fails, no output is opened and nothing is written, but the
            // source stream is still opened and closed.
            Uri uri = null;
            try {
                ContentResolver resolver = context.getContentResolver();
                uri = DocumentsContract.createDocument(resolver, targetFolder.getUri(), mimeType, name);
            } catch (Exception ignored) {
            }

            DocumentFile documentFile = null;
            if (uri != null) {
                documentFile = DocumentFile.fromSingleUri(context, uri);
            }
            try {
                fileInputStream = new FileInputStream(file);
                if (documentFile != null) {
                    // The content resolver may return null here; the loop below then reads the
                    // whole source and discards it.
                    outputStream = context.getContentResolver().openOutputStream(documentFile.getUri());
                    // 16 KiB chunks; each read returns -1 only at end of file.
                    byte[] buffer = new byte[16384];
                    while (true) {
                        int read = fileInputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        if (outputStream != null) {
                            outputStream.write(buffer, 0, read);
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("Tool", "Error copying file: " + file.getAbsolutePath(), e);
            } catch (Throwable error) {
                // other errors are only passed on when closing the streams fails as well
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Log.e("Tool", "Error closing streams after copy", e);
                    throw error;
                }
                return;
            }
            // Both streams are closed on the normal and IOException paths, and a close failure
            // there is only logged.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("Tool", "Error closing streams after copy", e);
            }
        }
    }

    /**
     * The duration is (100 - speed) * 4 ms, so the default speed of 65 gives 140 ms. The view
     * shrinks to 85%, grows back after one duration, and the runnable runs after a second one,
     * about 280 ms after the call by default.
     */
    public static void animateClick(final View view, final Runnable runnable) {
        final int duration = (100 - AppComponents.getStorage().getInt(R.string.pref_key__animation_speed, 65)) * 4;
        view.animate().scaleX(0.85F).scaleY(0.85F).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
        // Handler() binds to the calling thread's Looper, so this must be called from a Looper
        // thread such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                view.animate().scaleX(1.0F).scaleY(1.0F).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        runnable.run();
                    }
                }, duration);
            }
        }, duration);
    }

    /**
     * Paths that are not existing directories are deleted directly. Directories are emptied child
     * by child, recursing into subfolders, and then removed unless the folder is named "Recycle
     * Bin". Each removed path is rescanned.
     */
    public static boolean deleteFile(Activity activity, File file) {
        if (!(file.exists() && file.isDirectory())) {
            try {
                // Files on the first removable volume are deleted through the document provider,
                // because direct deletion there needs a tree grant.
                if (hasSecondaryStorage(activity) && file.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0])) {
                    DocumentFile document = findDocumentFile(activity, new File(file.getAbsolutePath()));
                    if (document != null) {
                        try {
                            DocumentsContract.deleteDocument(activity.getContentResolver(), document.getUri());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    FileOps.delete(file);
                }
                scanFile(activity, file);
                // True even when no writable document was found and nothing was deleted.
                return true;
            } catch (IOException e) {
                Log.e("Tool", "Error deleting file: " + file.getAbsolutePath(), e);
                return false;
            }
        } else {
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                // An unreadable directory makes listFiles return null, so nothing is deleted and
                // false is returned.
                return false;
            }
            for (File child : listFiles) {
                if (child.isDirectory()) {
                    // The results of the recursive calls are ignored, so a failure inside a
                    // subfolder does not change this call's result.
                    deleteFile(activity, child);
                } else {
                    if (hasSecondaryStorage(activity) && child.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0])) {
                        DocumentFile document = findDocumentFile(activity, new File(child.getAbsolutePath()));
                        if (document != null) {
                            try {
                                DocumentsContract.deleteDocument(activity.getContentResolver(), document.getUri());
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        child.delete();
                    }
                    scanFile(activity, child);
                }
            }
            // A folder named "Recycle Bin" is emptied but kept.
            if (!file.getName().equals("Recycle Bin")) {
                if (hasSecondaryStorage(activity) && file.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0])) {
                    DocumentFile document = findDocumentFile(activity, new File(file.getAbsolutePath()));
                    if (document != null) {
                        try {
                            DocumentsContract.deleteDocument(activity.getContentResolver(), document.getUri());
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    file.delete();
                }
                scanFile(activity, file);
            }
            return true;
        }
    }

    /**
     * Recursively copies source into the directory targetDir. The cancel flag is read under its own
     * lock, so writers must synchronise on the same object. It is checked only on entry to each
     * call, so a file already being copied runs to the end. The results of the recursive calls are
     * not checked; true means only that this level threw nothing.
     */
    public static boolean pasteFile(File source, File targetDir, CancelFlag cancelFlag, Activity activity) {
        boolean cancelled;
        synchronized (cancelFlag) {
            cancelled = cancelFlag.cancelled;
        }
        if (cancelled) {
            return false;
        }
        try {
            if (source.isDirectory()) {
                // The copy is named after the source folder inside targetDir.
                File newDir = new File(targetDir.getAbsolutePath() + File.separator + source.getName());
                // A plain mkdirs is used unless the target sits on the first removable volume,
                // where the folder is created as a directory document under the matching tree
                // grant.
                if ((!hasSecondaryStorage(activity) || !targetDir.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0]))) {
                    newDir.mkdirs();
                } else {
                    DocumentFile targetFolder = findDocumentFile(activity, new File(targetDir.getAbsolutePath()));
                    if (targetFolder != null) {
                        String name = source.getName();
                        try {
                            ContentResolver contentResolver = activity.getContentResolver();
                            DocumentsContract.createDocument(
                                    contentResolver,
                                    targetFolder.getUri(),
                                    "vnd.android.document/directory",
                                    name
                            );
                        } catch (Exception ignored) {
                        }
                    }

                }
                // An empty new folder gets a placeholder file that is scanned and then handled by
                // DummyScanListener, so the media store learns about the folder; a null listing
                // skips this step.
                File[] newDirFiles = newDir.listFiles();
                if (newDirFiles != null && newDirFiles.length == 0) {
                    try {
                        File dummy = new File(newDir.getAbsolutePath() + File.separator + "dummy.txt");
                        dummy.createNewFile();
                        String[] paths = {dummy.toString()};
                        MediaScannerConnection.scanFile(activity, paths, null, new DummyScanListener(activity, dummy));
                    } catch (IOException e) {
                        Log.e("Tool", "Error creating dummy file in pasted dir: " + newDir.getAbsolutePath(), e);
                    }
                }
                // remember the target paths of the copied files
                String[] oldPaths = pendingPaths;
                if (oldPaths != null) {
                    File[] children = source.listFiles();
                    if (children != null) {
                        // The array grows by the child count, and only slots for regular files are
                        // filled. With 3 old paths and a source of 2 files and 1 folder, the
                        // length becomes 6, indexes 3 and 4 hold paths, and index 5 stays null.
                        pendingPaths = new String[children.length + oldPaths.length];
                        for (int i = 0; i < oldPaths.length; i++) {
                            pendingPaths[i] = oldPaths[i];
                        }
                        for (int i = 0; i < children.length; i++) {
                            if (children[i].isFile()) {
                                pendingPaths[i + oldPaths.length] = new File(newDir.getAbsolutePath() + File.separator + children[i].getName()).toString();
                            }
                        }
                    }
                } else {
                    File[] children = source.listFiles();
                    if (children != null) {
                        // On the first directory paste, the list is started fresh with one slot
                        // per child.
                        pendingPaths = new String[children.length];
                        for (int i = 0; i < children.length; i++) {
                            if (children[i].isFile()) {
                                pendingPaths[i] = new File(newDir.getAbsolutePath() + File.separator + children[i].getName()).toString();
                            }
                        }
                    }
                }
                File[] children = source.listFiles();
                if (children != null) {
                    for (File child : children) {
                        // Each child is pasted into the new folder, and its result is not checked.
                        pasteFile(child, newDir, cancelFlag, activity);
                    }
                }
            } else {
                // Single files take the same volume test as folders: the document provider on the
                // first removable volume, direct copying elsewhere.
                if (hasSecondaryStorage(activity) && targetDir.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0])) {
                    copyFileToTree(activity, source, targetDir.getAbsolutePath());
                } else {
                    FileOps.copyToDirectory(source, targetDir);
                }
                // Only a standalone file copy, made while no directory paste has set pendingPaths,
                // is scanned right away.
                if (pendingPaths == null) {
                    scanFile(activity, new File(targetDir.getAbsolutePath() + File.separator + source.getName()));
                }
            }
            return true;
        } catch (Exception e) {
            // Any Exception gives false; Errors still propagate.
            return false;
        }
    }

    /**
     * Uses the system display density and rounds up: 10 dp at density 2.625 gives 26.25, which
     * becomes 27 px.
     */
    public static int dpToPx(float f) {
        return (int) Math.ceil(f * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            // A BitmapDrawable returns the bitmap it already holds, without drawing into a new
            // one.
            if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // Drawables with no intrinsic size, which report -1 or 0, are drawn into a 1x1 bitmap.
            // ARGB_4444 keeps 4 bits per channel, so colour gradients can band.
            Bitmap bitmap = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            // setBounds changes the drawable's own bounds as a side effect, which also affects any
            // view that shows the drawable.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * A bitmap larger than the target in either dimension is scaled to exactly width x height
     * without keeping its aspect ratio. Anything else is drawn stretched into a new width x height
     * bitmap. A non-positive size returns null.
     */
    public static Bitmap drawableToScaledBitmap(Drawable drawable, int width, int height) {
        if (drawable != null && width > 0 && height > 0) {
            if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null && (((BitmapDrawable) drawable).getBitmap().getWidth() > width || ((BitmapDrawable) drawable).getBitmap().getHeight() > height)) {
                return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), width, height, true);
            }
            // This path also scales small bitmaps up, because the drawable is stretched to fill
            // the whole width x height.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    public static boolean hasSecondaryStorage(Activity activity) {
        File[] storages = ContextCompat.getExternalFilesDirs(activity, null);
        // Entries past the first are other volumes, and a null entry is a volume that is not
        // currently available, so both of the first two must be present.
        return storages.length > 1 && storages[0] != null && storages[1] != null;
    }

    /**
     * Divides by 2^30 and formats with exactly two decimals in the default locale. 1,610,612,736
     * bytes gives "1.50", or "1,50" in a locale that uses a decimal comma. Zero and negative
     * values return the fixed text "0.00" regardless of locale.
     */
    public static String formatGigabytes(long bytes) {
        if (bytes <= 0) {
            return "0.00";
        }
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(bytes / 1073741824.0);
    }

    /**
     * The adaptive banner width is the layout's pixel width divided by the density; before the
     * layout is measured its width is 0, so the full screen width is used, e.g. 1080 px at 2.625
     * gives 411 dp.
     */
    public static AdSize getAdSize(FragmentActivity fragmentActivity, LinearLayout linearLayout) {
        Display defaultDisplay = fragmentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float width = linearLayout.getWidth();
        if (width == 0.0f) {
            width = displayMetrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(fragmentActivity, (int) (width / density));
    }

    public static File getBackupDir(Activity activity) {
        // A hidden folder, named with a leading dot and the app name, in the root of primary
        // external storage.
        return new File(Environment.getExternalStorageDirectory(), "." + activity.getString(R.string.app_name));
    }

    /**
     * Opens the tree picker and asks for write and read grants; the result arrives with request
     * code 10. The volume is a volume root and folder is a folder under it that the picker should
     * start at.
     */
    public static void requestTreeAccess(FragmentActivity fragmentActivity, File volume, String folder) {
        Intent intent;
        StorageManager storageManager = (StorageManager) fragmentActivity.getSystemService("storage");
        // From API 29 the primary volume builds the intent, which already carries an INITIAL_URI
        // extra; older intents have none, so the picker opens at its default place.
        if (Build.VERSION.SDK_INT > 28) {
            intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        } else {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        }
        if (Build.VERSION.SDK_INT >= 26) {
            Uri initialUri = intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
            if (initialUri != null) {
                // point the picker at the requested folder on the given volume
                String volumeUri = initialUri.toString().replace("/root/", "/document/").replace("/primary", "/" + volume.getName());
                // The volume path plus a slash works as a regex separator. For volume
                // /storage/ABCD-1234 and folder /storage/ABCD-1234/My Music, split[1] is "My
                // Music", which is appended as "My%20Music" after the encoded colon; a folder
                // equal to the volume or outside it opens the volume root.
                String[] split = folder.split(volume.getPath() + "/");
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(volumeUri + "%3A" + ((volume.getAbsolutePath().equals(folder) || split.length <= 1) ? "" : split[1].replace(" ", "%20").replace("/", "%2F"))));
            }
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The picker result arrives in onActivityResult with request code 10.
        fragmentActivity.startActivityForResult(intent, 10);
    }

    /**
     * Resolves a filesystem path to a writable document. The search stops at the first persisted
     * grant whose resolved path is a text prefix of the file path; that grant alone decides the
     * result, and later grants are not tried.
     */
    public static DocumentFile findDocumentFile(Context context, File file) {
        Iterator<UriPermission> it = context.getContentResolver().getPersistedUriPermissions().iterator();
        while (true) {
            DocumentFile current = null;
            DocumentFile document = null;
            if (!it.hasNext()) {
                return null;
            }
            Uri uri = it.next().getUri();
            DocumentFile treeRoot = DocumentFile.fromTreeUri(context, uri);
            String treePath = UriPathResolver.getFullPath(context, uri);
            if (treePath != null && file.getAbsolutePath().startsWith(treePath)) {
                ArrayList<String> names = new ArrayList<>();
                File ancestor = file;
                // Collects names from the file up to the tree root. With tree /storage/ABCD-1234
                // and file /storage/ABCD-1234/DCIM/a.jpg, names is [a.jpg, DCIM], and the loop
                // below walks it backwards from the root.
                while (ancestor != null && !treePath.equals(ancestor.getAbsolutePath())) {
                    names.add(ancestor.getName());
                    ancestor = ancestor.getParentFile();
                }
                if (names.size() == 0) {
                    // An empty list means the file is the tree root itself.
                    document = DocumentFile.fromTreeUri(context, treeRoot.getUri());
                } else {
                    for (int i = names.size() - 1; i >= 0; i--) {
                        if (current == null) {
                            current = treeRoot.findFile(names.get(i));
                        } else {
                            current = current.findFile(names.get(i));
                        }
                        // A missing component ends the walk with null, so a path that does not
                        // exist yields no document.
                        if (current == null) break;
                    }
                    document = current;
                }
                if (document != null) {
                    Uri documentUri = document.getUri();
                    // Read-only grants never produce a result.
                    if (context.checkCallingOrSelfUriPermission(documentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION) == PackageManager.PERMISSION_GRANTED) {
                        String mimeType = document.isDirectory() ? "vnd.android.document/directory" : document.getType();
                        long flags = 0;
                        ContentResolver contentResolver = context.getContentResolver();
                        Cursor cursor = null;
                        try {
                            cursor = contentResolver.query(documentUri, new String[]{"flags"}, null, null, null);
                            // A null cursor throws here and is caught by the handler below,
                            // leaving flags at 0, so the document is not returned.
                            if (cursor.moveToFirst()) {
                                if (!cursor.isNull(0)) {
                                    flags = cursor.getLong(0);
                                }
                            }
                        } catch (Exception e) {
                            Log.w("DocumentFile", "Failed query: " + e);
                        } finally {
                            if (cursor != null) cursor.close();
                        }
                        // writable when it supports delete, directory create or write
                        if (!TextUtils.isEmpty(mimeType) && (((DocumentsContract.Document.FLAG_SUPPORTS_DELETE & flags) != 0) || ("vnd.android.document/directory".equals(mimeType) && (flags & DocumentsContract.Document.FLAG_DIR_SUPPORTS_CREATE) != 0) || (!TextUtils.isEmpty(mimeType) && (flags & DocumentsContract.Document.FLAG_SUPPORTS_WRITE) != 0))) {
                            return document;
                        }
                    }
                }
                // Reached when the matching grant yields no writable document.
                return null;
            }
        }
    }

    /**
     * Returns roots of removable volumes whose names end in a volume id, for use as path prefixes.
     * The result can be empty.
     */
    public static String[] getExternalStorageRoots(Activity activity) {
        ArrayList<String> roots = new ArrayList<>();
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(activity, null);
        for (File file : externalFilesDirs) {
            if (file != null) {
                // The text before "/Android" is the volume root:
                // /storage/ABCD-1234/Android/data/<pkg>/files becomes /storage/ABCD-1234.
                String root = file.getPath().split("/Android")[0];
                boolean isExternalStorageRemovable = false;
                try {
                    isExternalStorageRemovable = Environment.isExternalStorageRemovable(file);
                } catch (Exception e) {
                    Log.e("Tool", "Error checking if storage is removable", e);
                }
                if (isExternalStorageRemovable) {
                    roots.add(root);
                }
            }
        }
        // Only when no removable volume is found through the app directories does it fall back to
        // the shell's mount listing.
        if (roots.isEmpty()) {
            String output = "";
            try {
                ProcessBuilder processBuilder = new ProcessBuilder();
                processBuilder.command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true);
                Process process = processBuilder.start();
                process.waitFor();
                InputStream inputStream = process.getInputStream();
                byte[] bytes = new byte[1024];
                int n;
                while ((n = inputStream.read(bytes)) != -1) {
                    output = output + new String(bytes, 0, n);
                }
                inputStream.close();
            } catch (Exception e) {
                Log.e("Tool", "Error executing mount command", e);
            }
            if (!output.trim().isEmpty()) {
                for (String line : output.split("\n")) {
                    // The third space-separated field of each matching mount line is taken as the
                    // root.
                    roots.add(line.split(" ")[2]);
                }
            }
        }
        // keep only volume ids like "abcd-1234"
        for (int i = 0; i < roots.size(); i++) {
            // matches tests the whole string, so the path must end in 4 hex digits, a hyphen and 4
            // hex digits; lowercasing first lets ABCD-1234 pass, while /storage/emulated/0 is
            // removed.
            if (!roots.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                roots.remove(i);
                // Stepping back after a removal rechecks the entry that moved into this index.
                i--;
            }
        }
        String[] result = new String[roots.size()];
        for (int i = 0; i < roots.size(); i++) {
            result[i] = roots.get(i);
        }
        return result;
    }

    /**
     * Strips any query after the last '?', takes the last path segment, and returns the text after
     * its last dot with its case unchanged: "dir/photo.JPG?size=2" gives "JPG", "archive.tar.gz"
     * gives "gz", and "notes" gives "".
     */
    public static String getFileExtension(String path) {
        if (path != null && path.length() > 0) {
            int query = path.lastIndexOf('?');
            // A '?' at index 0 is not treated as the start of a query.
            if (query > 0) {
                path = path.substring(0, query);
            }
            int slash = path.lastIndexOf('/');
            if (slash >= 0) {
                path = path.substring(slash + 1);
            }
            // Names with characters outside letters, digits, space, underscore, dot, hyphen and
            // parentheses, such as accented letters, return "".
            if (path.length() > 0 && Pattern.matches("[a-z A-Z_0-9\\.\\-\\(\\)]+", path)) {
                int dot = path.lastIndexOf('.');
                if (dot >= 0) {
                    return path.substring(dot + 1);
                }
            }
        }
        return "";
    }

    /**
     * Shares the class lock with setBaseDir, so a reader never sees baseDir and parity from
     * different calls.
     */
    public static synchronized File getBaseDir() {
        return baseDir;
    }

    public static Intent buildLaunchIntent(AppInfo appInfo) {
        Intent intent = new Intent("android.intent.action.MAIN");
        // A new task is needed when starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An explicit component, so only that exact activity is started; no launcher category is
        // added.
        intent.setClassName(appInfo.packageName, appInfo.className);
        return intent;
    }

    public static void vibrate(View view) {
        // Without a vibrator service it falls back to the view's long-press haptic feedback.
        Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        } else if (Build.VERSION.SDK_INT >= 26) {
            // 50 ms at amplitude 160 on the 1 to 255 scale; older APIs take only a duration and
            // use the default strength.
            vibrator.vibrate(VibrationEffect.createOneShot(50L, 160));
        } else {
            vibrator.vibrate(50L);
        }
    }

    public static Intent parseIntentUri(String uri) {
        try {
            // Flags 0 means the text must use intent URI syntax; a syntax error is logged and null
            // returned.
            return Intent.parseUri(uri, 0);
        } catch (Exception e) {
            Log.e("Tool", "Error parsing uri from string: " + uri, e);
            return null;
        }
    }

    public static File getMusicDir() {
        // A fixed /sdcard path joined with the standard Music folder name, independent of which
        // volume is primary.
        return new File("/sdcard/" + Environment.DIRECTORY_MUSIC);
    }

    /**
     * Synchronised with setBaseDir, so it reads the value of the latest completed call.
     */
    public static synchronized int getParity() {
        return parity;
    }

    /**
     * Uses binary units and rounds to at most two decimals through Math.round(x * 100) / 100, so
     * trailing zeros are dropped: 1536 gives "1.5 KB", 1048576 gives "1.0 MB", and 1000 gives
     * "1000 bytes".
     */
    public static String formatFileSize(long bytes) {
        if (bytes >= 1073741824) {
            return (Math.round((bytes / 1.073741824E9d) * 100.0d) / 100.0d) + " GB";
        } else if (bytes >= 1048576) {
            return (Math.round((bytes / 1048576.0d) * 100.0d) / 100.0d) + " MB";
        } else if (bytes >= 1024) {
            return (Math.round((bytes / 1024.0d) * 100.0d) / 100.0d) + " KB";
        } else {
            return bytes + " bytes";
        }
    }
}
