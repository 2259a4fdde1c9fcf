/*
 * items stays null until it is assigned.
 */
package model;

import java.util.ArrayList;

/**
 * The result of one directory listing.
 */
public class FileList {
    public ArrayList<FileItem> items;

    /**
     * The argument is not used; callers pass 0.
     */
    public FileList(int unused) {
    }
}
