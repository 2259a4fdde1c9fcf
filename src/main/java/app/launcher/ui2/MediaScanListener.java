/*
 * No-op scan callback for places where MediaScannerConnection needs a listener but nothing follows
 * the scan.
 */
package app.launcher.ui2;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Nothing to do once pasted files are scanned.
 */
public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
