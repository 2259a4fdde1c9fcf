/*
 * Bundles one compress job: the fragment, target folder and archive name are fixed at
 * construction, while progressDialog starts null and is assigned later.
 */
package app.filemanager;

import android.app.ProgressDialog;

import app.settings.FileManagerFragment;

import java.io.File;

/**
 * One compress request: the archive name, the folder it is written to, and its progress dialog
 * (set on the UI thread by ShowZipProgressRunnable).
 */
public final class ZipRequest {
    public final FileManagerFragment fragment;
    public final File directory;
    public final String name;
    /**
     * Stays null until it is assigned, so any reader must allow for that.
     */
    public ProgressDialog progressDialog;

    public ZipRequest(FileManagerFragment fragment, File directory, String name) {
        this.fragment = fragment;
        this.directory = directory;
        this.name = name;
    }
}
