/*
 * Orders file items with directories before regular files and otherwise by name ignoring case,
 * e.g. folder "zeta" precedes file "Alpha", and file "b" follows file "A".
 */
package app.filemanager;

import model.FileItem;

import java.util.Comparator;

public final class FileComparator implements Comparator<FileItem> {
    @Override
    public final int compare(FileItem first, FileItem second) {
        if (first.file.isDirectory() && second.file.isFile())
            return -1;
        else if (second.file.isDirectory() && first.file.isFile())
            return 1;
        else
            return first.name.compareToIgnoreCase(second.name);
    }
}
