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

import java.util.Objects;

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

    public static File baseDir;
    public static int parity = 1;
    public static String[] pendingPaths;

    /**
     * The view ends at alpha 0 and GONE. An end action runs only if the animation finishes
     * normally, so starting another animation on the same view first leaves the visibility as it
     * was.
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
                                view.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /**
     * Does nothing when the view is not attached to a window, because there is then no token.
     */
    public static void hideKeyboard(Context ctx, View view) {
        if (ctx == null || view == null) return;
        try {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                IBinder token = view.getWindowToken();
                if (token != null) {
                    imm.hideSoftInputFromWindow(token, 0);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Same as hideViews, but the view stays INVISIBLE and keeps its layout space.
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
     * "/storage/1A2B-3C4D/x" counts as removable, while anything under "/storage/emulated/0" or
     * outside "/storage" does not.
     */
    public static boolean isRemovableStorage(File file) {
        try {
            return !file.getAbsolutePath().contains("/storage/emulated/0")
                    && file.getAbsolutePath().startsWith("/storage");
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isAudioFile(Context context, File file) {
        Uri fromFile = Uri.fromFile(file);
        String mimeType;
        if (fromFile.getScheme().equals("content")) {
            mimeType = context.getContentResolver().getType(fromFile);
        } else {
            String fileExtensionFromUrl = MimeTypeMap
                    .getFileExtensionFromUrl(fromFile.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtensionFromUrl.toLowerCase());
        }
        if (mimeType == null) {
            return false;
        }
        return mimeType.toLowerCase().startsWith("audio/");
    }

    /**
     * Counts only Wi-Fi, cellular and Ethernet transports. It does not check whether the network
     * actually reaches the internet.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork == null) return false;
        NetworkCapabilities networkCapabilities = connectivityManager
                .getNetworkCapabilities(activeNetwork);
        return networkCapabilities != null && (networkCapabilities
                .hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * True only when the file can be neither read nor written, which includes files that do not
     * exist.
     */
    public static boolean isInaccessible(File file) {
        return !file.canRead() && !file.canWrite();
    }

    /**
     * Walks from the file up to the file-system root and compares each ancestor with the path of
     * every persisted grant. File.equals compares path strings, so the paths are not
     * canonicalised.
     */
    public static boolean isInPersistedUriTree(FragmentActivity fragmentActivity, File file) {
        List<UriPermission> persistedUriPermissions = fragmentActivity.getContentResolver()
                .getPersistedUriPermissions();
        for (int i = 0; i < persistedUriPermissions.size(); i++) {
            String path = UriPathResolver.getFullPath(fragmentActivity, persistedUriPermissions.get(i).getUri());
            if (path != null) {
                File file2 = new File(path);
                File file3 = file;
                while (file3 != null) {
                    if (!file2.equals(file3)) {
                        file3 = file3.getParentFile();
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isVideoFile(Context context, File file) {
        Uri fromFile = Uri.fromFile(file);
        String mimeType;
        if (fromFile.getScheme().equals("content")) {
            mimeType = context.getContentResolver().getType(fromFile);
        } else {
            String fileExtensionFromUrl = MimeTypeMap
                    .getFileExtensionFromUrl(fromFile.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtensionFromUrl.toLowerCase());
        }
        if (mimeType == null) {
            return false;
        }
        return mimeType.toLowerCase().startsWith("video/");
    }

    /**
     * Returns the mkdirs result. That result is false when the folder already exists, and then
     * nothing is scanned. An empty folder gives the scanner no file, so a placeholder is created
     * and scanned, then deleted and scanned again so the index drops it.
     */
    public static boolean createFolderAndScan(Activity activity, String targetDir, CharSequence name) {
        File file = new File(targetDir + File.separator + name);
        boolean status = file.mkdirs();
        if (status) {
            String[] strArr = new String[1];
            File dummy = new File(file.getAbsolutePath() + File.separator
                    + "dummy.txt");
            try {
                dummy.createNewFile();
                strArr[0] = dummy.toString();
                MediaScannerConnection.scanFile(activity, strArr, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public final void onScanCompleted(String str, Uri uri) {
                        dummy.delete();
                        scanFile(activity, dummy);
                        Objects.toString(uri);
                    }
                });
            } catch (Exception e) {
                Log.e("Tool", "Error creating dummy file in: " + file.getAbsolutePath(), e);
            }
        }
        return status;
    }

    /**
     * A restore runs only when the backup folder holds exactly one entry. Otherwise the folder is
     * deleted, which File.delete does only if it is empty, and the same toast is shown. The
     * process is ended straight after the restore call.
     */
    public static void restoreBackup(FragmentActivity fragmentActivity) {
        File backupDir = getBackupDir(fragmentActivity);
        if (backupDir.exists()) {
            File[] listFiles = backupDir.listFiles();
            if (listFiles != null
                    && listFiles.length == 1) {
                BackupManager.restore(fragmentActivity,
                        new File(getBackupDir(fragmentActivity), "backup.zip").toString());
                System.exit(0);
                return;
            }
            backupDir.delete();
            Toast.makeText(fragmentActivity, "Backup not found", Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(fragmentActivity, "Backup not found", Toast.LENGTH_LONG).show();
    }

    public static void saveIcon(HomeActivity homeActivity, Bitmap bitmap, String str) {
        File iconsDir = new File(homeActivity.getFilesDir() + "/icons/");
        if (!iconsDir.exists()) {
            iconsDir.mkdir();
        }
        File iconFile = new File(iconsDir, str + ".png");

        try {
            iconFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(iconFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (Exception e) {
            Log.e("Tool", "Error saving icon: " + str, e);
        }
    }

    public static void scanFile(Activity activity, File file) {
        MediaScannerConnection.scanFile(activity, new String[]{file.toString()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public final void onScanCompleted(String str, Uri uri) {
                        Objects.toString(uri);
                    }
                });
    }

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
     * Changes only the icon pack preference. When neither the icon nor the label can be loaded,
     * the defaults are used. When only one of them loads, the other keeps its current value. A
     * label that is not a String fails the cast, is logged, and counts as empty.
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
                        label = (String) pm.getApplicationLabel(info);
                    }
                } catch (Exception e) {
                    Log.e("Tool", "Error getting app label for pkg: " + pkg, e);
                }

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
     * parity takes the sign of i, so -3 gives -1, not 1. This setter and the two getters share the
     * class lock.
     */
    public static synchronized void setBaseDir(File dir, int i) {
        baseDir = dir;
        parity = i % 2;
    }

    public static void shareImage(Activity activity, Uri uri, String str) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/*");
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.putExtra("android.intent.extra.TITLE", "Shared wallpaper from " + activity.getString(R.string.app_name));
        if (str != null) {
            intent.setPackage(str);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            showToastById(activity, R.string.toast_backup_error);
        }
    }

    /**
     * Prefers the running HomeActivity. Otherwise context must itself be a HomeActivity, or the
     * cast throws.
     */
    public static void launchItem(Context context, AppInfo appInfo) {
        HomeActivity homeActivity = HomeActivity.instance;
        if (homeActivity != null) {
            homeActivity.launchItem(context, appInfo);
        } else {
            ((HomeActivity) context).launchItem(context, appInfo);
        }
    }

    public static void showToastById(Context context, int i) {
        try {
            // 0 is Toast.LENGTH_SHORT.
            Toast.makeText(context, context.getResources().getString(i), 0).show();
        } catch (Exception e) {
            Log.e("Tool", "Error showing toast", e);
        }
    }

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, 0).show();
    }

    /**
     * Unpacks into a new folder beside the archive, named after the text before the first dot, so
     * "photos.v2.zip" goes to "photos". Errors while reading entries are logged and give false. A
     * failure to open the archive is thrown before the try and reaches the caller.
     */
    public static boolean unzipArchive(FragmentActivity activity, FileItem fileItem) throws IOException {
        byte[] bArr = new byte[8192];
        ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(fileItem.file)));
        try {
            File file = fileItem.file;
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                String str = fileItem.name.split("\\.")[0];
                createFolderAndScan(activity, parentFile.getAbsolutePath(), str);
                File file2 = new File(parentFile.getAbsolutePath(), str);
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        break;
                    }
                    // entries are flattened into the target folder
                    File file3 = new File(file2, nextEntry.getName().substring(nextEntry.getName().lastIndexOf("/") + 1));
                    File file4 = null;
                    if (nextEntry.isDirectory()) {
                        file4 = file3;
                    } else {
                        file4 = file3.getParentFile();
                    }
                    if (!file3.getCanonicalPath().startsWith(file2.getCanonicalPath()) && file4 != null && !file4.isDirectory() && !file4.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + file4.getAbsolutePath());
                    }
                    if (!nextEntry.isDirectory()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file3);
                        try {
                            while (true) {
                                int read = zipInputStream.read(bArr);
                                if (read == -1) {
                                    break;
                                } else {
                                    fileOutputStream.write(bArr, 0, read);
                                }
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.e("Tool", "Error unzipping file: " + fileItem.file.getAbsolutePath(), e);
            return false;
        } finally {
            zipInputStream.close();
        }
    }

    /**
     * Sets the view VISIBLE at the start so the fade is seen. This also undoes the alpha of 0 left
     * by the hide helpers.
     */
    public static void fadeInAndShow(long duration, View... views) {
        View[] array = views;
        int length = array.length;
        int i = 0;
        while (i < length) {
            final View v = array[i];
            if (v != null) {
                v.animate().alpha(1.0F).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator()).withStartAction(new Runnable() {
                    @Override
                    public final void run() {
                        v.setVisibility(0);
                    }
                });
            }
            i++;
        }
    }

    /**
     * hours is converted to milliseconds, so 24 means 86400000 ms. A timestamp in the future
     * always counts as within.
     */
    public static boolean isWithinHours(long hours, long tms) {
        return new Date().getTime() - tms < hours * 3600000L;
    }

    /**
     * Each entry is named by the file's last path segment only. Two selected files with the same
     * name produce a duplicate entry, which fails the zip and returns false. The output stream is
     * closed on every path, and the outer catch only rethrows throwables that are not Exceptions.
     */
    public static boolean zipFiles(ArrayList<FileItem> arrayList, File file) throws IOException {
        ZipOutputStream zipOutputStream = null;
        byte[] bArr = new byte[2048];
        boolean zipped;
        try {
            try {
                zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                Iterator<FileItem> it = arrayList.iterator();
                while (it.hasNext()) {
                    FileItem fileItem = it.next();
                    FileInputStream fileInputStream = new FileInputStream(fileItem.file);
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream, 2048);
                    try {
                        String absolutePath = fileItem.file.getAbsolutePath();
                        zipOutputStream.putNextEntry(new ZipEntry(absolutePath.substring(absolutePath.lastIndexOf("/") + 1)));
                        while (true) {
                            int read = bufferedInputStream.read(bArr, 0, 2048);
                            if (read == -1) {
                                break;
                            } else {
                                zipOutputStream.write(bArr, 0, read);
                            }
                        }
                    } finally {
                        bufferedInputStream.close();
                    }
                }
                zipped = true;
            } catch (Exception e) {
                Log.e("Tool", "Error zipping files to: " + file.getAbsolutePath(), e);
                zipped = false;
            }
        } catch (Throwable th) {
            if (zipOutputStream != null) {
                zipOutputStream.close();
            }
            throw th;
        }
        if (zipOutputStream != null) {
            zipOutputStream.close();
        }
        return zipped;
    }

    public static void applyViewConfig(final View view, int i, boolean z) {
        InsetsListener listener = new InsetsListener(i, z);
        ViewCompat.setOnApplyWindowInsetsListener(view, listener);
    }

    /**
     * The folder is created and broadcast only the first time; the backup always goes to
     * backup.zip inside it.
     */
    public static void backupData(FragmentActivity fragmentActivity) {
        File backupDir = getBackupDir(fragmentActivity);
        if (!backupDir.exists()) {
            backupDir.mkdirs();
            broadcastMediaScan(fragmentActivity, backupDir);
        }
        BackupManager.backup(fragmentActivity, new File(getBackupDir(fragmentActivity), "backup.zip").toString());
    }

    /**
     * The current time is formatted and parsed back so both sides lose their milliseconds and use
     * the default time zone. An empty or unparsable string gives 0, and a future timestamp gives a
     * negative value.
     */
    public static long timeDiffSeconds(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long j = 0;
        try {
            if (!str.isEmpty()) {
                Calendar instance = Calendar.getInstance();
                Date parse = simpleDateFormat.parse(str);
                Date parse2 = simpleDateFormat.parse(simpleDateFormat.format(instance.getTime()));
                j = TimeUnit.MILLISECONDS.toSeconds(parse2.getTime() - parse.getTime());
            }
        } catch (ParseException e) {
            Log.e("Tool", "Error parsing date for time difference: " + str, e);
        }
        return j;
    }

    /**
     * From API 30 all-files access is needed. i of -1 checks only and shows no dialog. False is
     * returned even while the consent dialog is showing, so callers must check again after
     * consent.
     */
    public static boolean checkAllFilesAccess(FragmentActivity activity, int i) {
        if (Build.VERSION.SDK_INT > 29 && !Environment.isExternalStorageManager()) {
            if (i != -1) {
                PermissionRequest request = new PermissionRequest(activity, i);
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity, R.style.AlertDialogMaterial));
                materialAlertDialogBuilder.setTitle("All Files Access Permission Consent");
                materialAlertDialogBuilder.setMessage(activity.getString(R.string.filemanager_disclaimer)).setCancelable(false).setIcon(R.drawable.alert_icon).setPositiveButton("Agree", new AgreeClickListener(request)).setNegativeButton("Cancel", new CancelClickListener());
                materialAlertDialogBuilder.create().show();
            }
            return false;
        }
        return true;
    }

    /**
     * Limits f to the range f2..f3; if f2 exceeds f3, the result is always f2.
     */
    public static float clamp(float f, float f2, float f3) {
        return Math.max(f2, Math.min(f3, f));
    }

    public static void copyFileToTree(Context context, File file, String str) {
        DocumentFile findDocumentFile = findDocumentFile(context, new File(str));
        FileInputStream fileInputStream = null;
        OutputStream outputStream = null;
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(file.toURI().toString());
        String mimeTypeFromExtension = fileExtensionFromUrl != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl) : null;
        if (findDocumentFile != null) {
            String name = file.getName();
            // str is the path of the target folder. If creating the document fails, no output is
            // opened and nothing is written, but the source stream is still opened and closed.
            Context createFile = context;
            Uri uri = null;
            Uri tmpd = findDocumentFile.getUri();
            try {
                ContentResolver resolver = createFile.getContentResolver();
                uri = DocumentsContract.createDocument(resolver, tmpd, mimeTypeFromExtension, name);
            } catch (Exception ignored) {
            }

            DocumentFile documentFile = null;
            if (uri != null) {
                documentFile = DocumentFile.fromSingleUri(createFile, uri);
            }
            try {
                fileInputStream = new FileInputStream(file);
                if (documentFile != null) {
                    outputStream = context.getContentResolver().openOutputStream(documentFile.getUri());
                    byte[] bArr = new byte[16384];
                    while (true) {
                        int read = fileInputStream.read(bArr);
                        if (read == -1) {
                            break;
                        }
                        if (outputStream != null) {
                            outputStream.write(bArr, 0, read);
                        }
                    }
                }
            } catch (IOException e) {
                Log.e("Tool", "Error copying file: " + file.getAbsolutePath(), e);
            } catch (Throwable th) {
                // other errors are only passed on when closing the streams fails as well
                try {
                    if (fileInputStream != null) {
                        fileInputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e2) {
                    Log.e("Tool", "Error closing streams after copy", e2);
                    throw th;
                }
                return;
            }
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e2) {
                Log.e("Tool", "Error closing streams after copy", e2);
            }
        }
    }

    /**
     * The duration is (100 - speed) * 4 ms, so the default speed of 65 gives 140 ms. The view
     * shrinks to 85%, grows back after one duration, and runnable runs after a second one, 280 ms
     * in total by default. A speed above 100 gives a negative duration, which the animator
     * rejects. This must be called on a thread with a Looper, because it uses new Handler().
     */
    public static void animateClick(final View view, final Runnable runnable) {
        int i = 100 - AppComponents.getStorage().getInt(R.string.pref_key__animation_speed, 65);
        final int duration = i * 4;
        view.animate().scaleX(0.85F).scaleY(0.85F).setDuration(duration).setInterpolator(new AccelerateDecelerateInterpolator());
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
     * Deletes a file, or a directory tree from the bottom up. Paths on the secondary volume go
     * through the granted document tree, and other paths go directly to the file system. Every
     * deleted path is rescanned. For a directory, false is returned only when its listing fails.
     */
    public static boolean deleteFile(Activity activity, File file) {
        if (!(file.exists() && file.isDirectory())) {
            try {
                if (hasSecondaryStorage(activity) && file.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0])) {
                    DocumentFile findDocumentFile = findDocumentFile(activity, new File(file.getAbsolutePath()));
                    if (findDocumentFile != null) {
                        Context context = activity;
                        Uri uri = findDocumentFile.getUri();
                        try {
                            DocumentsContract.deleteDocument(context.getContentResolver(), uri);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    FileOps.delete(file);
                }
                scanFile(activity, file);
                return true;
            } catch (IOException e) {
                Log.e("Tool", "Error deleting file: " + file.getAbsolutePath(), e);
                return false;
            }
        } else {
            File[] listFiles = file.listFiles();
            if (listFiles == null) {
                return false;
            }
            for (File file2 : listFiles) {
                if (file2.isDirectory()) {
                    deleteFile(activity, file2);
                } else {
                    if (hasSecondaryStorage(activity) && file2.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0])) {
                        DocumentFile findDocumentFile2 = findDocumentFile(activity, new File(file2.getAbsolutePath()));
                        if (findDocumentFile2 != null) {
                            Context context2 = activity;
                            Uri uri2 = findDocumentFile2.getUri();
                            try {
                                DocumentsContract.deleteDocument(context2.getContentResolver(), uri2);
                            } catch (Exception ignored) {
                            }
                        }
                    } else {
                        file2.delete();
                    }
                    scanFile(activity, file2);
                }
            }
            // A folder named "Recycle Bin" is emptied but the folder itself is kept.
            if (!file.getName().equals("Recycle Bin")) {
                if (hasSecondaryStorage(activity) && file.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0])) {
                    DocumentFile findDocumentFile3 = findDocumentFile(activity, new File(file.getAbsolutePath()));
                    if (findDocumentFile3 != null) {
                        Context context3 = activity;
                        Uri uri3 = findDocumentFile3.getUri();
                        try {
                            DocumentsContract.deleteDocument(context3.getContentResolver(), uri3);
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
     * Recursively copies file into the directory file2. The cancel flag is read under its own
     * lock, so writers must synchronise on the same object. It is checked only on entry to each
     * call, so a file already being copied runs to the end. The results of the recursive calls are
     * not checked; true means only that this level threw nothing.
     */
    public static boolean pasteFile(File file, File file2, CancelFlag cancelFlag, Activity activity) {
        boolean cancelled;
        synchronized (cancelFlag) {
            cancelled = cancelFlag.cancelled;
        }
        if (cancelled) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                File file1 = new File(file2.getAbsolutePath() + File.separator + file.getName());
                // Folders on the secondary volume are created through the granted document tree,
                // and folders elsewhere through mkdirs.
                if ((!hasSecondaryStorage(activity) || !file2.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0]))) {
                    file1.mkdirs();
                } else {
                    DocumentFile findDocumentFile = findDocumentFile(activity, new File(file2.getAbsolutePath()));
                    if (findDocumentFile != null) {
                        String name = file.getName();
                        Context context = activity;
                        Uri uri = findDocumentFile.getUri();
                        try {
                            ContentResolver contentResolver = context.getContentResolver();
                            DocumentsContract.createDocument(
                                    contentResolver,
                                    uri,
                                    "vnd.android.document/directory",
                                    name
                            );
                        } catch (Exception ignored) {
                        }
                    }

                }
                File[] listFiles2 = file1.listFiles();
                // An empty new folder gets a placeholder file so the media scanner has something
                // to index.
                if (listFiles2 != null && listFiles2.length == 0) {
                    try {
                        String absolutePath = file1.getAbsolutePath();
                        File file3 = new File(absolutePath + File.separator + "dummy.txt");
                        file3.createNewFile();
                        String[] strArr2 = {file3.toString()};
                        MediaScannerConnection.scanFile(activity, strArr2, null, new DummyScanListener(activity, file3));
                    } catch (IOException e2) {
                        Log.e("Tool", "Error creating dummy file in pasted dir: " + file1.getAbsolutePath(), e2);
                    }
                }
                // remember the target paths of the copied files
                String[] strArr3 = pendingPaths;
                if (strArr3 != null) {
                    String[] strArr4 = new String[strArr3.length];
                    for (int i = 0; i < pendingPaths.length; i++) {
                        strArr4[i] = strArr3[i];
                    }
                    File[] listFiles3 = file.listFiles();
                    if (listFiles3 != null) {
                        pendingPaths = new String[listFiles3.length + strArr3.length];
                        for (int i2 = 0; i2 < strArr3.length; i2++) {
                            pendingPaths[i2] = strArr4[i2];
                        }
                        for (int i3 = 0; i3 < listFiles3.length; i3++) {
                            if (listFiles3[i3].isFile()) {
                                pendingPaths[i3 + strArr3.length] = new File(file1.getAbsolutePath() + File.separator + listFiles3[i3].getName()).toString();
                            }
                        }
                    }
                } else {
                    File[] listFiles4 = file.listFiles();
                    if (listFiles4 != null) {
                        pendingPaths = new String[listFiles4.length];
                        for (int i4 = 0; i4 < listFiles4.length; i4++) {
                            if (listFiles4[i4].isFile()) {
                                pendingPaths[i4] = new File(file1.getAbsolutePath() + File.separator + listFiles4[i4].getName()).toString();
                            }
                        }
                    }
                }
                File[] listFiles5 = file.listFiles();
                if (listFiles5 != null) {
                    for (File file4 : listFiles5) {
                        pasteFile(file4, file1, cancelFlag, activity);
                    }
                }
            } else {
                if (hasSecondaryStorage(activity) && file2.getAbsolutePath().startsWith(getExternalStorageRoots(activity)[0])) {
                    copyFileToTree(activity, file, file2.getAbsolutePath());
                } else {
                    FileOps.copyToDirectory(file, file2);
                }
                // While pendingPaths is set, copied files are not scanned one by one; their target
                // paths are only collected.
                if (pendingPaths == null) {
                    scanFile(activity, new File(file2.getAbsolutePath() + File.separator + file.getName()));
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rounds up, so 10 dp at density 2.75 gives 28 px. It uses the system display metrics, not
     * those of a particular context.
     */
    public static int dpToPx(float f) {
        return (int) Math.ceil(f * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            // A drawable without an intrinsic size, such as a plain colour, gets a 1x1 bitmap.
            // ARGB_4444 keeps 4 bits per channel.
            Bitmap createBitmap = (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) ? Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444) : Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(createBitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return createBitmap;
        }
        return null;
    }

    /**
     * A bitmap larger than the target in either dimension is scaled to exactly i x i2 without
     * keeping its aspect ratio. Anything else is drawn stretched into a new i x i2 bitmap. A
     * non-positive size returns null.
     */
    public static Bitmap drawableToScaledBitmap(Drawable drawable, int i, int i2) {
        if (drawable != null && i > 0 && i2 > 0) {
            if ((drawable instanceof BitmapDrawable) && ((BitmapDrawable) drawable).getBitmap() != null && (((BitmapDrawable) drawable).getBitmap().getWidth() > i || ((BitmapDrawable) drawable).getBitmap().getHeight() > i2)) {
                return Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), i, i2, true);
            }
            Bitmap createBitmap = Bitmap.createBitmap(i, i2, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(createBitmap);
            drawable.setBounds(0, 0, i, i2);
            drawable.draw(canvas);
            return createBitmap;
        }
        return null;
    }

    /**
     * True only when there are at least two external files dirs and the first two are both
     * non-null.
     */
    public static boolean hasSecondaryStorage(Activity activity) {
        File[] storages = ContextCompat.getExternalFilesDirs(activity, null);
        return storages.length > 1 && storages[0] != null && storages[1] != null;
    }

    /**
     * Uses locale grouping and always two decimals, so 1610612736 gives "1.50" in an English
     * locale. Zero or negative input gives the fixed, unlocalised "0.00".
     */
    public static String formatGigabytes(long j) {
        if (j <= 0) {
            return "0.00";
        }
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        return nf.format(j / 1073741824.0);
    }

    /**
     * Before layout the width is 0, so the screen width is used instead. Pixels are turned into
     * dp, e.g. 1080 px at density 2.625 gives 411.
     */
    public static AdSize getAdSize(FragmentActivity fragmentActivity, LinearLayout linearLayout) {
        Display defaultDisplay = fragmentActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        float f = displayMetrics.density;
        float width = linearLayout.getWidth();
        if (width == 0.0f) {
            width = displayMetrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(fragmentActivity, (int) (width / f));
    }

    /**
     * The leading dot makes this a hidden folder at the root of primary external storage.
     */
    public static File getBackupDir(Activity activity) {
        return new File(Environment.getExternalStorageDirectory(), "." + activity.getString(R.string.app_name));
    }

    /**
     * Opens the tree picker and asks for write and read grants; the result arrives with request
     * code 10. The file is a volume root and str is a folder under it that the picker should start
     * at.
     */
    public static void requestTreeAccess(FragmentActivity fragmentActivity, File file, String str) {
        Intent intent;
        StorageManager storageManager = (StorageManager) fragmentActivity.getSystemService("storage");
        int i = Build.VERSION.SDK_INT;
        // createOpenDocumentTreeIntent exists only from API 29, and the initial-URI extra is
        // honoured only from API 26.
        if (i > 28) {
            intent = storageManager.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
        } else {
            intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
        }
        if (i >= 26) {
            Uri parcelableExtra = (Uri) intent.getParcelableExtra("android.provider.extra.INITIAL_URI");
            if (parcelableExtra != null) {
                // point the picker at the requested folder on the given volume
                String replace = parcelableExtra.toString().replace("/root/", "/document/").replace("/primary", "/" + file.getName());
                String[] split = str.split(file.getPath() + "/");
                intent.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(replace + "%3A" + ((file.getAbsolutePath().equals(str) || split.length <= 1) ? "" : split[1].replace(" ", "%20").replace("/", "%2F"))));
            }
        }
        // 2 and 1 are the write and read URI grant flags.
        intent.addFlags(2);
        intent.addFlags(1);
        fragmentActivity.startActivityForResult(intent, 10);
    }

    /**
     * Looks up the granted document for a file path by checking persisted tree grants in order.
     * Only the first grant whose resolved path is a string prefix of the file decides the result.
     * If that grant yields no writable document, null is returned and later grants are never
     * tried. The caller gets a document only when it holds the write grant and the provider
     * reports a MIME type and a write-type flag.
     */
    public static DocumentFile findDocumentFile(Context context, File file) {
        Iterator<UriPermission> it = context.getContentResolver().getPersistedUriPermissions().iterator();
        while (true) {
            DocumentFile documentFile = null;
            DocumentFile documentFile2 = null;
            if (!it.hasNext()) {
                return null;
            }
            Uri uri = it.next().getUri();
            DocumentFile treeRoot = DocumentFile.fromTreeUri(context, uri);
            String treePath = UriPathResolver.getFullPath(context, uri);
            if (treePath != null && file.getAbsolutePath().startsWith(treePath)) {
                ArrayList arrayList = new ArrayList();
                File file2 = file;
                // Collects the names from the file up to the tree root, innermost first. For a
                // tree at "/storage/1A2B-3C4D" and file "/storage/1A2B-3C4D/a/b.txt" this gives
                // ["b.txt", "a"], and the loop below walks them in reverse from the root.
                while (file2 != null && !treePath.equals(file2.getAbsolutePath())) {
                    arrayList.add(file2.getName());
                    file2 = file2.getParentFile();
                }
                // An empty list means the file is the tree root itself.
                if (arrayList.size() == 0) {
                    documentFile2 = DocumentFile.fromTreeUri(context, treeRoot.getUri());
                } else {
                    for (int size = arrayList.size() - 1; size >= 0; size--) {
                        if (documentFile == null) {
                            documentFile = treeRoot.findFile((String) arrayList.get(size));
                        } else {
                            documentFile = documentFile.findFile((String) arrayList.get(size));
                        }
                        if (documentFile == null) break;
                    }
                    documentFile2 = documentFile;
                }
                if (documentFile2 != null) {
                    Context docContext = context;
                    Uri uri2 = documentFile2.getUri();
                    // 2 is the write grant flag and 0 means granted, so read-only grants never
                    // produce a result.
                    if (docContext.checkCallingOrSelfUriPermission(uri2, 2) == 0) {
                        String mimeType = documentFile2.isDirectory() ? "vnd.android.document/directory" : documentFile2.getType();
                        // If the flags query fails or returns no row, the flags stay 0 and no
                        // write capability is recognised.
                        long j = 0;
                        ContentResolver contentResolver = docContext.getContentResolver();
                        Cursor cursor = null;
                        try {
                            cursor = contentResolver.query(uri2, new String[]{"flags"}, null, null, null);
                            if (cursor.moveToFirst()) {
                                if (!cursor.isNull(0)) {
                                    j = cursor.getLong(0);
                                }
                            }
                        } catch (Exception e) {
                            Log.w("DocumentFile", "Failed query: " + e);
                        } finally {
                            if (cursor != null) cursor.close();
                        }
                        // writable when it supports delete, directory create or write
                        long j2 = j & 2;
                        if (!TextUtils.isEmpty(mimeType) && (((4 & j) != 0) || ("vnd.android.document/directory".equals(mimeType) && (j & 8) != 0) || (!TextUtils.isEmpty(mimeType) && j2 != 0))) {
                            return documentFile2;
                        }
                    }
                }
                return null;
            }
        }
    }

    /**
     * Builds the root paths of removable volumes. Callers compare paths against element 0, so the
     * order of getExternalFilesDirs decides which volume counts as the secondary one.
     */
    public static String[] getExternalStorageRoots(Activity activity) {
        ArrayList<String> arrayList = new ArrayList<>();
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(activity, null);
        for (File file : externalFilesDirs) {
            if (file != null) {
                // Cuts the app-specific part off the path, e.g.
                // "/storage/1A2B-3C4D/Android/data/pkg/files" becomes "/storage/1A2B-3C4D".
                String str = file.getPath().split("/Android")[0];
                boolean isExternalStorageRemovable = false;
                try {
                    isExternalStorageRemovable = Environment.isExternalStorageRemovable(file);
                } catch (Exception e) {
                    Log.e("Tool", "Error checking if storage is removable", e);
                }
                if (isExternalStorageRemovable) {
                    arrayList.add(str);
                }
            }
        }
        if (arrayList.isEmpty()) {
            String str2 = "";
            try {
                ProcessBuilder processBuilder = new ProcessBuilder();
                processBuilder.command("sh", "-c", "mount | grep /dev/block/vold").redirectErrorStream(true);
                Process start = processBuilder.start();
                start.waitFor();
                InputStream inputStream = start.getInputStream();
                byte[] bytes = new byte[1024];
                int n;
                while ((n = inputStream.read(bytes)) != -1) {
                    str2 = str2 + new String(bytes, 0, n);
                }
                inputStream.close();
            } catch (Exception e2) {
                Log.e("Tool", "Error executing mount command", e2);
            }
            if (!str2.trim().isEmpty()) {
                for (String str3 : str2.split("\n")) {
                    // The third space-separated field of each output line is taken as the mount
                    // point.
                    arrayList.add(str3.split(" ")[2]);
                }
            }
        }
        // keep only volume ids like "abcd-1234"
        for (int i = 0; i < arrayList.size(); i++) {
            if (!arrayList.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}")) {
                arrayList.remove(i);
                // Steps back after a removal so the element that slid into slot i is checked too.
                i--;
            }
        }
        String[] strArr = new String[arrayList.size()];
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            strArr[i2] = arrayList.get(i2);
        }
        return strArr;
    }

    /**
     * Example: "dir/song.final.mp3?x=1" gives "mp3". The query is cut only when '?' is not the
     * first character. A name with characters outside letters, digits, space, '_', '.', '-' and
     * parentheses gives "". A name without a dot also gives "", and ".nomedia" gives "nomedia".
     */
    public static String getFileExtension(String str) {
        if (str != null && str.length() > 0) {
            int lastIndexOf = str.lastIndexOf(63);
            if (lastIndexOf > 0) {
                str = str.substring(0, lastIndexOf);
            }
            int lastIndexOf2 = str.lastIndexOf(47);
            if (lastIndexOf2 >= 0) {
                str = str.substring(lastIndexOf2 + 1);
            }
            if (str.length() > 0 && Pattern.matches("[a-z A-Z_0-9\\.\\-\\(\\)]+", str)) {
                int lastIndexOf3 = str.lastIndexOf(46);
                if (lastIndexOf3 >= 0) {
                    return str.substring(lastIndexOf3 + 1);
                }
            }
        }
        return "";
    }

    public static synchronized File getBaseDir() {
        return baseDir;
    }

    public static Intent buildLaunchIntent(AppInfo appInfo) {
        Intent intent = new Intent("android.intent.action.MAIN");
        // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is needed when starting from a non-activity
        // context.
        intent.setFlags(268435456);
        intent.setClassName(appInfo.packageName, appInfo.className);
        return intent;
    }

    public static void vibrate(View view) {
        Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        } else if (Build.VERSION.SDK_INT >= 26) {
            // A 50 ms pulse at amplitude 160 on the 1-255 scale. Without a vibrator service, view
            // haptics are used instead.
            vibrator.vibrate(VibrationEffect.createOneShot(50L, 160));
        } else {
            vibrator.vibrate(50L);
        }
    }

    /**
     * Returns null when the string is not a valid intent URI.
     */
    public static Intent parseIntentUri(String uri) {
        try {
            return Intent.parseUri(uri, 0);
        } catch (Exception e) {
            Log.e("Tool", "Error parsing uri from string: " + uri, e);
            return null;
        }
    }

    public static File getMusicDir() {
        return new File("/sdcard/" + Environment.DIRECTORY_MUSIC);
    }

    public static synchronized int getParity() {
        return parity;
    }

    /**
     * Uses binary units rounded to two decimals through a double, so 1536 gives "1.5 KB" and
     * 1073741824 gives "1.0 GB", without trailing zeros.
     */
    public static String formatFileSize(long j) {
        if (j >= 1073741824) {
            return (Math.round((j / 1.073741824E9d) * 100.0d) / 100.0d) + " GB";
        } else if (j >= 1048576) {
            return (Math.round((j / 1048576.0d) * 100.0d) / 100.0d) + " MB";
        } else if (j >= 1024) {
            return (Math.round((j / 1024.0d) * 100.0d) / 100.0d) + " KB";
        } else {
            return j + " bytes";
        }
    }
}
