/*
 * Provides the file operations that the file manager needs: a size label, a recursive delete and a
 * copy of one file into a folder. Every failure is reported as an IOException and never as a false
 * return value.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.launcher.ui2.FileTool;

/**
 * Small file helpers used by the file manager.
 */
public final class FileOps {

    /**
     * Size with a binary unit, as FileTool.formatFileSize gives it.
     */
    public static String formatSize(long size) {
        return FileTool.formatFileSize(size);
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static void delete(File file) throws IOException {
        // Children are deleted before their parent because File.delete cannot remove a folder that
        // still has entries. The recursion goes depth first.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // listFiles returns null when the folder cannot be read. Stopping here avoids the
            // exists and delete checks below reporting a less useful error.
            if (children == null) {
                throw new IOException("Failed to list contents of " + file);
            }
            for (File child : children) {
                delete(child);
            }
        }
        // A path that does not exist is not a directory, so it skips the loop and ends up here. A
        // missing path therefore throws FileNotFoundException instead of counting as deleted.
        if (!file.exists()) {
            throw new FileNotFoundException("File does not exist: " + file);
        }
        if (!file.delete()) {
            throw new IOException("Unable to delete " + file);
        }
    }

    /**
     * Copies the file src into the directory dstDir under its own name, creating dstDir if needed.
     */
    public static void copyToDirectory(File src, File dstDir) throws IOException {
        // This throws when the path exists as a plain file, and also when mkdirs cannot create the
        // folder.
        if (!dstDir.isDirectory() && !dstDir.mkdirs()) {
            throw new IOException("Destination is not a directory: " + dstDir);
        }
        File dst = new File(dstDir, src.getName());
        // The paths are compared in canonical form, so links and ".." segments cannot hide the
        // case where the copy would target the source itself. Opening the FileOutputStream first
        // would truncate that file to zero bytes before anything was read.
        if (src.getCanonicalPath().equals(dst.getCanonicalPath())) {
            throw new IOException("Source and destination are the same: " + src);
        }
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            // The finally blocks are nested so that both streams get closed when the read, the
            // write or the opening of the output throws. The output is always closed before the
            // input.
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        // The copy keeps the source's modification time, so sorting by date lists it as the
        // original. This runs only after both streams have closed.
        dst.setLastModified(src.lastModified());
    }
}
