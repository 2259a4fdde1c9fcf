/*
 * Delayed Runnable that reloads the fragment's current directory so that pasted items show up in
 * the list.
 */
package app.settings;

/**
 * Posted 500 ms after a confirmed paste (copy or move): lists the current directory again.
 */
public final class CopyDoneRefresh implements Runnable {
    public final FileManagerFragment fragment;

    public CopyDoneRefresh(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.loadFiles(fragment.currentDir, null);
    }
}
