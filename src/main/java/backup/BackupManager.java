/*
 * Zips and unzips the app's databases and shared_prefs folders. backup walks both folders under
 * the app data directory and stores each plain file as an entry named folder/file. restore reads
 * such a zip and writes matching entries over the files in those folders. Both share copy, and
 * both log and swallow any exception, so callers get no success or failure result.
 */
package backup;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Saves the launcher's data (its databases and preference files) into one zip, and puts them back
 * from it. Entries are named relative to the app's data folder, e.g. "databases/x.db".
 */
public final class BackupManager {
    /**
     * restore checks entry folders against these two elements by index, so adding a folder means
     * changing that check too.
     */
    private static final String[] FOLDERS = {"databases", "shared_prefs"};

    public static void backup(FragmentActivity activity, String zipPath) {
        File dataDir = new File(activity.getApplicationInfo().dataDir);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String folder : FOLDERS) {
                File[] files = new File(dataDir, folder).listFiles();
                // listFiles returns null when the folder doesn't exist, for example before any
                // database is created.
                if (files == null) continue;
                for (File file : files) {
                    // Subfolders are skipped, so only the top level of each folder is saved.
                    if (!file.isFile()) continue;
                    out.putNextEntry(new ZipEntry(folder + "/" + file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        copy(in, out);
                    }
                    out.closeEntry();
                }
            }
        } catch (Exception e) {
            Log.e("BackupManager", "Error writing backup: " + zipPath, e);
        }
    }

    /**
     * Only entries inside the known folders are written back; anything else in the zip is skipped.
     */
    public static void restore(FragmentActivity activity, String zipPath) {
        File dataDir = new File(activity.getApplicationInfo().dataDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                String[] parts = entry.getName().split("/");
                // Example: "databases/x.db" splits into two parts and is written, while "x.db",
                // "other/x.db" or "databases/a/x.db" are skipped.
                if (parts.length != 2 || !(FOLDERS[0].equals(parts[0]) || FOLDERS[1].equals(parts[0]))) {
                    continue;
                }
                File folder = new File(dataDir, parts[0]);
                // mkdirs recreates the folder if it is missing; its result is ignored, since it
                // also returns false for an existing folder.
                folder.mkdirs();
                try (OutputStream out = new FileOutputStream(new File(folder, parts[1]))) {
                    // copy reads the ZipInputStream only to the end of the current entry;
                    // getNextEntry then moves on to the next one.
                    copy(in, out);
                }
            }
        } catch (Exception e) {
            Log.e("BackupManager", "Error restoring backup: " + zipPath, e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        // Copies in 8 KiB chunks; read returns -1 at end of stream, which for a zip stream means
        // the end of the current entry.
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
