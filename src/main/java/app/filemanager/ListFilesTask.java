/*
 * Loads one directory's entries on a worker thread and hands them to the fragment's list. The
 * listing runs first, then StartTimerRunnable arms a short timer that shows the progress dialog if
 * loading is slow, and onPostExecute posts DismissProgressRunnable to cancel it. Filtered entries
 * are sorted with FileComparator and swapped into fragment.fileList under the fragment's lock.
 */
package app.filemanager;

import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.View;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;
import model.FileItem;
import model.FileList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public final class ListFilesTask extends AsyncTask<File, Void, FileList> {
    public CountDownTimer timer;
    public final FileManagerFragment fragment;
    public File directory;

    public ListFilesTask(FileManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final FileList doInBackground(File... directories) {
        directory = directories[0];
        // listFiles returns null for an unreadable path or a non-directory, and that case yields
        // an empty list.
        File[] files = directory.listFiles();
        fragment.activity.runOnUiThread(new StartTimerRunnable(this));
        ArrayList<FileItem> items = new ArrayList<>();
        FileList fileList = new FileList(0);
        fileList.items = items;
        if (files != null && files.length > 0) {
            for (File file : files) {
                // Skips ".nomedia" marker files, entries that no longer exist, paths FileTool
                // reports as inaccessible, and hidden files.
                if (".nomedia".equals(file.getName())) {
                    continue;
                }
                if (!file.exists()) {
                    continue;
                }
                if (FileTool.isInaccessible(file))
                    continue;
                if (file.isHidden()) // skip hidden files
                    continue;
                FileItem item = new FileItem();
                item.name = file.getName();
                item.file = file;
                // Directories get no size set here; only regular files get their length.
                if (!file.isDirectory())
                    item.size = file.length();
                item.modified = new Date(file.lastModified());
                items.add(item);
            }
        }
        // Sorting is skipped when the fragment is detached, since onPostExecute ignores the result
        // in that state.
        if (fragment.isAdded())
            Collections.sort(items, new FileComparator());
        return fileList;
    }

    @Override
    public final void onPostExecute(FileList fileList) {
        if (fragment.isAdded()) {
            fragment.activity.runOnUiThread(new DismissProgressRunnable(this));
            synchronized (fragment) {
                fragment.currentDir = directory;
                ArrayList<FileItem> items = fileList.items;
                // Clearing and notifying before refilling means an empty directory leaves no stale
                // rows behind the empty text.
                fragment.fileList.clear();
                fragment.fileAdapter.notifyDataSetChanged();
                if (items.isEmpty()) {
                    fragment.emptyText.setVisibility(View.VISIBLE);
                } else {
                    fragment.emptyText.setVisibility(View.GONE);
                    fragment.fileList.addAll(items);
                    fragment.fileAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
