/*
 * Runnable that reloads the fragment's current directory; it keeps nothing but that fragment
 * reference.
 */
package app.settings;

/**
 * Posted 500 ms after a paste: lists the current directory again.
 */
public final class PasteDoneRefresh implements Runnable {
    public final FileManagerFragment fragment;

    public PasteDoneRefresh(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadFiles(fragment.currentDir, null);
    }
}
