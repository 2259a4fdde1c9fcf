/*
 * A single static method that reads the tree's document id and maps its volume part to a mount
 * path.
 */
package storage;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

/**
 * Turns a granted document-tree URI of the external storage provider into a file path, for
 * example "primary:Download" into "/storage/emulated/0/Download" and "1A2B-3C4D:a" into
 * "/storage/1A2B-3C4D/a".
 */
public final class UriPathResolver {

    /**
     * Returns null when the URI is not a tree URI.
     */
    public static String getFullPath(Context context, Uri treeUri) {
        String docId;
        try {
            docId = DocumentsContract.getTreeDocumentId(treeUri);
        } catch (Exception e) {
            // getTreeDocumentId throws for non-tree URIs; that is turned into a null result.
            return null;
        }
        // Limit 2 keeps any later colons inside the path part, and an id without a colon yields
        // just the volume root.
        String[] split = docId.split(":", 2);
        String volume = "primary".equals(split[0])
                ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + split[0];
        if (split.length > 1 && !split[1].isEmpty()) {
            return volume + "/" + split[1];
        }
        return volume;
    }
}
