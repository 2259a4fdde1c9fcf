/*
 * A mutable record filled field by field after construction; selected tracks whether the entry is
 * picked in the listing.
 */
package model;

import java.io.File;
import java.util.Date;

/**
 * One entry of a file manager listing.
 */
public class FileItem {
    public File file;
    public String name;
    /**
     * Length in bytes; directories keep 0.
     */
    public long size;
    public Date modified;
    public boolean selected;

    public FileItem() {
    }

    /**
     * The argument is not used; callers pass 0.
     */
    public FileItem(int unused) {
    }
}
