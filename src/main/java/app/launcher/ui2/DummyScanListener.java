/*
 * Scan callback for the placeholder file of an empty pasted folder: once the media scanner has
 * indexed it, the file is deleted and its path is handed to the scanner a second time.
 */
package app.launcher.ui2;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

/**
 * After the placeholder file of an empty pasted folder is scanned, deletes it and scans its path
 * again so the media store drops it.
 */
public final class DummyScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final Activity activity;
    public final File dummy;

    public DummyScanListener(Activity activity, File dummy) {
        this.activity = activity;
        this.dummy = dummy;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The delete has to come after the first scan reports back; the second scan then sees a
        // path with no file.
        dummy.delete();
        FileTool.scanFile(activity, dummy);
    }
}
