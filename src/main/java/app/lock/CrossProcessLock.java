/*
 * Wraps two untyped references whose meaning depends on how the instance was built, and each
 * method casts them to the type it needs. The acquire factory opens a lock file in the app's files
 * directory, takes an exclusive lock on its channel and keeps both, and release frees the lock and
 * then closes the channel. createMarker instead reads channel as a file name and lock as a crash
 * report store, and creates an empty file in that store's directory. The activity and option-view
 * constructor supports onClick, which runs the chosen item option on the dragged item and then
 * dismisses the option view.
 */
package app.lock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.CellContainer;
import com.sytenia.s20launcher.widget.Desktop;
import com.sytenia.s20launcher.widget.Dock;
import com.sytenia.s20launcher.widget.ItemOptionView;
import com.sytenia.s20launcher.widget.ResizableView;
import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.IItem;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.mikepenz.fastadapter.listeners.OnClickListener;

import app.editor.ItemEditor;
import app.settings.ItemActionContext;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

import app.filemanager.AppComponents;

import app.launcher.ui2.ContainerType;
import app.launcher.ui2.FileTool;

import model.AppItem;

import app.helper.InputCallback;
import app.helper.LauncherItem;

import app.crash.CrashReportStore;

/**
 * Acts both as a lock handle and as a click listener for an item option list. Which methods may be
 * called depends on the constructor used, since a mismatched cast throws ClassCastException.
 */
public final class CrossProcessLock implements OnClickListener {

    /**
     * Holds a FileChannel after acquire, a String file name for createMarker, or the HomeActivity
     * in the listener role.
     */
    public final Object channel;
    /**
     * Holds the FileLock after acquire, a CrashReportStore for createMarker, or the ItemOptionView
     * in the listener role.
     */
    public final Object lock;

    public CrossProcessLock(Object channel, Object lock) {
        this.channel = channel;
        this.lock = lock;
    }

    /**
     * Returns a locked instance, or null when opening or locking fails. Callers must check for
     * null and call release when done, so other processes can take the lock.
     */
    public static CrossProcessLock acquire(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            // The "rw" mode creates the file on first use, and every process of the app that opens
            // this name contends for the same lock.
            File lockFile = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(lockFile, "rw").getChannel();
            // This will block until the lock is available.
            lock = channel.lock();
            return new CrossProcessLock(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            // If any of the above throws, just log the error. There's nothing else to do really.
            android.util.Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // In the case that the lock could not be acquired, release the channel.
            if (lock != null) {
                try {
                    // lock is non-null here only if the failure came after lock() returned, so it
                    // is released before its channel is closed.
                    lock.release();
                } catch (IOException ignored) {
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after a failure, with the channel closed and no lock held.
        return null;
    }

    /**
     * Valid only on instances whose channel is a String and whose lock is a CrashReportStore. An
     * existing file is left as it is, because createNewFile then just returns false.
     */
    public void createMarker() {
        String fileName = (String) channel;
        try {
            CrashReportStore store = (CrashReportStore) this.lock;
            new File(store.directory, fileName).createNewFile();
        } catch (IOException e) {
            // A failure is only logged, and the caller gets no signal that the marker is missing.
            android.util.Log.e("FirebaseCrashlytics", "Error creating marker: " + fileName, e);
        }
    }

    /**
     * If release throws, the close call is skipped and the exception is only logged.
     */
    public void release() {
        try {
            ((FileLock) lock).release();
            ((FileChannel) channel).close();
        } catch (IOException e) {
            android.util.Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    /**
     * Sets up the listener role: channel is the activity used to start intents and reach the
     * desktop and dock, and lock is the option view that supplies the dragged item.
     */
    public CrossProcessLock(HomeActivity activity, ItemOptionView itemOptionView) {
        this.channel = activity;
        this.lock = itemOptionView;
    }

    /**
     * Dispatches on the clicked entry's identifier. Nothing runs when there is no dragged item or
     * the identifier is unmatched, but the option view is still dismissed and true is returned in
     * every case.
     */
    @Override
    public boolean onClick(View v, IAdapter adapter, IItem item, int position) {
        // Throws ClassCastException if the list holds items other than LauncherItem.
        AbstractItem launcherItem = (LauncherItem) item;
        ItemOptionView optionView = (ItemOptionView) this.lock;
        AppItem dragItem = optionView.getDragItem();
        if (dragItem != null) {
            HomeActivity context = (HomeActivity) this.channel;
            ItemActionContext actionContext = new ItemActionContext();
            actionContext.activity = context;
            int identifier = (int) launcherItem.getIdentifier();
            switch (identifier) {
                // The resume flag is set only when the uninstall screen is started.
                case 83: {
                    // Uninstall the app
                    // Ensures the shared components are initialised
                    AppComponents.getInstance();
                    // Only app and twin-app cells map to an installed package, so other cell types
                    // go straight to dismissal.
                    if (dragItem.type != AppItem.CellType.APP && dragItem.type != AppItem.CellType.TWIN_APP) {
                        break;
                    }
                    if (dragItem.intent != null && dragItem.intent.getComponent() != null) {
                        try {
                            // The package: URI names the target package, e.g.
                            // package:com.example.app for a component in com.example.app.
                            Uri uri = Uri.parse("package:" + dragItem.intent.getComponent().getPackageName());
                            context.startActivity(new Intent("android.intent.action.DELETE", uri));
                            HomeActivity.skipNextResume = true;
                        } catch (Exception e) {
                            Log.e("DialogHelper", "Error starting uninstall intent for: " + dragItem.intent.getComponent(), e);
                        }
                    } else {
                        Log.e("DialogHelper", "Cannot uninstall: missing intent or component for " + dragItem.label);
                    }
                    break;
                }
                case 84: {
                    // Open the app's system settings page
                    if (dragItem.type != AppItem.CellType.APP && dragItem.type != AppItem.CellType.TWIN_APP) {
                        break;
                    }
                    try {
                        Intent intent = dragItem.intent;
                        // A missing intent or component is reported with the uninstalled-app toast
                        // instead of being thrown.
                        ComponentName componentName = intent != null ? intent.getComponent() : null;
                        if (componentName != null) {
                            Uri uri = Uri.parse("package:" + componentName.getPackageName());
                            context.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", uri));
                        } else {
                            FileTool.showToastById(context, R.string.toast_app_uninstalled);
                        }
                    } catch (Exception e) {
                        // Any failure to start the settings screen, such as no activity handling
                        // the intent, shows the same toast.
                        FileTool.showToastById(context, R.string.toast_app_uninstalled);
                    }
                    break;
                }
                case 85: {
                    // Rename the item
                    actionContext.item = dragItem;
                    AppComponents.getInstance();
                    String currentLabel = dragItem.label;
                    ItemEditor itemEditor = new ItemEditor(actionContext);
                    new MaterialDialog.Builder(context).title("Edit Item").positiveText(android.R.string.ok).negativeText(android.R.string.cancel).input(null, currentLabel, new InputCallback(itemEditor)).show();
                    break;
                }
                case 86: {
                    // Remove the item
                    if (dragItem.containerType != null && dragItem.containerType.equals(ContainerType.Group)) {
                        FileTool.showToastById(context, R.string.toast_remove_from_group_first);
                        break;
                    }
                    if (dragItem.containerType != null && dragItem.containerType.equals(ContainerType.Desktop)) {
                        // Hapus dari desktop
                        Desktop desktop = context.getDesktop();
                        CellContainer currentPage = desktop.getCurrentPage();
                        // The view is found by the item's x and y cell, on the current desktop
                        // page only.
                        View viewAt = currentPage.getViewAt(new Point(dragItem.x, dragItem.y));
                        if (viewAt != null) {
                            desktop.removeView(viewAt, true);
                        } else {
                            FileTool.showToastById(context, R.string.toast_backup_error);
                        }
                    } else {
                        // Hapus dari dock
                        Dock dock = context.getDock();
                        // Any container type other than Desktop, including null, is handled as the
                        // dock.
                        View viewAt = dock.getViewAt(new Point(dragItem.x, dragItem.y));
                        if (viewAt != null) {
                            dock.removeView(viewAt, true);
                        } else {
                            FileTool.showToastById(context, R.string.toast_backup_error);
                        }
                    }
                    // This update also runs when no view was found at the item's cell.
                    HomeActivity.desktopManager.update(dragItem, true);
                    break;
                }
                case 87: {
                    // Resize the item
                    View itemView = null;
                    // Calling equals on the constant means a null containerType doesn't throw and
                    // takes the dock branch.
                    if (ContainerType.Desktop.equals(dragItem.containerType)) {
                        itemView = context.getDesktop().getCurrentPage().getViewAt(new Point(dragItem.x, dragItem.y));
                    } else {
                        CellContainer container = context.getDock();
                        itemView = container.getViewAt(new Point(dragItem.x, dragItem.y));
                    }
                    if (itemView != null) {
                        try {
                            ((ResizableView) itemView).showResizeHandles();
                        } catch (Exception e) {
                            android.util.Log.e("HpItemOption", "Error showing resize in onResizeItem", e);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // Runs whether or not an action ran.
        optionView.dismiss();
        return true;
    }
}
