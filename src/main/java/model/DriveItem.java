/*
 * Immutable holder built once per volume, with its root file, display name, icon resource and
 * primary-storage flag.
 */
package model;

import java.io.File;

/**
 * One storage volume in the file manager's drive list.
 */
public class DriveItem {
    public final File file;
    public final String name;
    public final int iconRes;
    /**
     * True for primary (internal) storage.
     */
    public final boolean isStorage;

    public DriveItem(File file, String name, int iconRes, boolean isStorage) {
        this.file = file;
        this.name = name;
        this.iconRes = iconRes;
        this.isStorage = isStorage;
    }
}
