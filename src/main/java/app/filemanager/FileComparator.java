package app.filemanager;

import model.FileItem;

import java.util.Comparator;

/**
 * Directories before files, then names ignoring case, e.g. directory "b" before "A.txt" before
 * "c.txt".
 */
public final class FileComparator implements Comparator {
    @Override
    public final int compare(Object str1, Object str2) {
        FileItem item1 = (FileItem) str1;
        FileItem item2 = (FileItem) str2;
        if (item1.file.isDirectory() && item2.file.isFile())
            return -1;
        else if (item2.file.isDirectory() && item1.file.isFile())
            return 1;
        else
            return item1.name.compareToIgnoreCase(item2.name);
    }
}
