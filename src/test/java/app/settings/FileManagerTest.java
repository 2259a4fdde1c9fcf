/*
 * Drives the file manager window of HomeActivity under Robolectric. The fixture is a folder fmtest
 * in external storage holding docs/ and a.txt. The window is opened the way a folder shortcut
 * opens it. Taps on menu entries are simulated by position, and the main looper is run in small
 * time steps between actions. Dialogs are reached through ShadowDialog, toasts through ShadowToast
 * and started activities through the activity shadow. FileTool's static clipboard is reset before
 * each test.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.util.concurrent.MoreExecutors;
import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.time.Duration;

import app.launcher.ui2.FileTool;
import model.AppItem;

/** The file manager window, on files the test makes in external storage. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private HomeActivity home;
    private File root;

    @Before
    public void setUp() throws IOException {
        // The base dir holds the source of the last cut or copy, as a later test shows. Clearing
        // it keeps a copy made in one test from being pasted in another.
        FileTool.setBaseDir(null, 0);
        // The file tasks run at once when started; a few parts still use their own threads.
        ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
        root = new File(Environment.getExternalStorageDirectory(), "fmtest");
        new File(root, "docs").mkdirs();
        FileWriter writer = new FileWriter(new File(root, "a.txt"));
        writer.write("hello");
        writer.close();
        // All-files access (API 30+) is checked against the first external volume.
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // The activity is built only after the permission is granted, so it sees all-files access
        // when it starts.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1000);
    }

    /** Runs the main looper and the background tasks for about ms milliseconds. */
    private static void idle(long ms) {
        // Each step advances the main looper's clock by 50 ms and then sleeps 5 ms of real time so
        // that other threads can progress. For example, idle(1000) takes 20 steps and about 100 ms
        // of real sleep.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** Opens the window the way a folder shortcut does. */
    private FileManagerFragment openAt(File dir) {
        home.pendingName = dir.getName();
        home.pendingPath = dir.getAbsolutePath();
        home.runPendingAction("open_manager_shortcut_activity");
        idle(1500);
        return home.fileManagerFragment;
    }

    private static View row(FileManagerFragment fm, String name) {
        RecyclerView list = fm.fileRecyclerView;
        // View holders exist only after a measure and layout pass. A 1080 by 1920 pass is large
        // enough to hold every row of the small fixture.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < fm.fileAdapter.items.size(); i++) {
            if (fm.fileAdapter.items.get(i).name.equals(name)) {
                // findViewHolderForAdapterPosition returns null for a row that was not laid out,
                // so the lookup depends on the row being on screen.
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Long-presses a row, which selects it. */
    private static void select(FileManagerFragment fm, String name) {
        row(fm, name).performLongClick();
    }

    /** A tap in the window's "more" menu. */
    private static void more(FileManagerFragment fm, int position) {
        fm.rootView.findViewById(R.id.iv_more).performClick();
        // invokeOnMenuListener behaves like a tap on the entry at that position of the open menu.
        fm.optionsPowerMenu.invokeOnMenuListener(position);
        idle(1500);
    }

    /** A tap in the file operations submenu: 0 cut, 1 copy, 2 paste, 3 delete, 4 rename, 5 properties. */
    private static void fileOperation(FileManagerFragment fm, int position) {
        fm.rootView.findViewById(R.id.iv_more).performClick();
        // Entry 1 of the "more" menu opens the file operations submenu, which is why every file
        // operation goes through it first.
        fm.optionsPowerMenu.invokeOnMenuListener(1);
        fm.contextPowerMenu.invokeOnMenuListener(position);
        idle(500);
    }

    private static AlertDialog dialog() {
        // The latest dialog is whatever showed last, so a call made before any dialog appears
        // returns null rather than an older one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(2000);
    }

    @Test
    public void openShowsCategoriesAndDrivesWithSpace() {
        home.runPendingAction("open_manager_action");
        idle(1500);
        FileManagerFragment fm = home.fileManagerFragment;
        RecyclerView categories = fm.rootView.findViewById(R.id.rv_categories);
        // The home screen lists 8 categories.
        assertEquals(8, categories.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, fm.nestedScrollView.getVisibility());
        assertEquals("Home", fm.pathText.getText().toString());
        RecyclerView drives = fm.rootView.findViewById(R.id.rv_drives);
        drives.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        drives.layout(0, 0, 1080, 1920);
        android.widget.TextView detail = drives.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_drive_detail);
        assertTrue(detail.getText().toString().contains("GB"));
        // Two storage changes in a row still list each drive once.
        int drivesShown = fm.driveAdapter.items.size();
        // Sending the broadcast twice in a row checks that refreshing the drive list does not add
        // the same drive twice.
        home.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        home.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        idle(1500);
        assertEquals(drivesShown, fm.driveAdapter.items.size());

        drives.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(500);
        assertEquals(fm.driveAdapter.items.get(0).file, fm.currentDir);
        assertEquals(View.VISIBLE, fm.recyclerViewLayout.getVisibility());
    }

    @Test
    public void enterFolderGoBackUpAndOpenFileInAnotherApp() {
        FileManagerFragment fm = openAt(root);
        // docs is listed before a.txt although "a" sorts first, so folders come ahead of files.
        assertEquals("docs", fm.fileAdapter.items.get(0).name);
        row(fm, "docs").performClick();
        idle(500);
        assertEquals(new File(root, "docs"), fm.currentDir);
        fm.rootView.findViewById(R.id.back_btn).performClick();
        idle(500);
        assertEquals(root, fm.currentDir);

        // A tap on a row during a refresh, before it has a position again, is ignored.
        View file = row(fm, "a.txt");
        // notifyDataSetChanged takes positions away from the holders until the next layout, so the
        // tap on the old row view finds no position.
        fm.fileAdapter.notifyDataSetChanged();
        file.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        row(fm, "a.txt").performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // Files are opened through a chooser whose inner intent carries a content URI rather than
        // a file path.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void longPressSelectsAndSelectAllTogglesEverything() {
        FileManagerFragment fm = openAt(root);
        select(fm, "a.txt");
        assertTrue(fm.fileAdapter.selectionMode);
        // Index 1 is a.txt because the folder docs takes index 0.
        assertTrue(fm.fileAdapter.items.get(1).selected);
        // Entry 0 of the "more" menu selects every row. A second tap clears all of them, including
        // the row selected by the long press.
        more(fm, 0);
        assertTrue(fm.fileAdapter.items.get(0).selected);
        more(fm, 0);
        assertFalse(fm.fileAdapter.items.get(0).selected);
        assertFalse(fm.fileAdapter.items.get(1).selected);
    }

    @Test
    public void cutAndPasteMovesTheFileWithAProgressDialog() {
        FileManagerFragment fm = openAt(root);
        select(fm, "a.txt");
        // The file is cut in root, the view moves into docs, and the paste is confirmed there.
        // This shows that the clipboard survives navigation.
        fileOperation(fm, 0);
        row(fm, "docs").performClick();
        idle(500);
        fileOperation(fm, 2);
        ok(dialog());
        assertTrue(new File(root, "docs/a.txt").exists());
        assertFalse(new File(root, "a.txt").exists());
        boolean progressShown = false;
        // The progress dialog may already be closed by now, so the check goes through every dialog
        // ever shown instead of the latest one.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            progressShown |= d instanceof ProgressDialog;
        }
        assertTrue(progressShown);
    }

    @Test
    public void pasteWithNothingCutOrCopiedOnlyTellsSo() {
        FileManagerFragment fm = openAt(root);
        fileOperation(fm, 2);
        assertEquals("Please select a file/folder to paste", ShadowToast.getTextOfLatestToast());
        // With nothing on the clipboard the paste stops at the toast and never opens a confirm
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deleteInsideTheRecycleBinRemovesForGood() throws IOException {
        // ".Launcher Trash" is the recycle bin folder. A delete confirmed inside it removes the
        // file at once instead of moving it.
        File trash = new File(root, ".Launcher Trash");
        trash.mkdirs();
        new File(trash, "old.txt").createNewFile();
        FileManagerFragment fm = openAt(trash);
        select(fm, "old.txt");
        fileOperation(fm, 3);
        ok(dialog());
        assertFalse(new File(trash, "old.txt").exists());
    }

    @Test
    public void failedDeleteLeavesThePasteSourceAlone() throws IOException {
        File trash = new File(root, ".Launcher Trash");
        trash.mkdirs();
        File old = new File(trash, "old.txt");
        old.createNewFile();
        FileManagerFragment fm = openAt(root);
        select(fm, "a.txt");
        // a.txt is copied first, so the clipboard's base dir is that file when the delete is
        // attempted.
        fileOperation(fm, 1);
        fm = openAt(trash);
        select(fm, "old.txt");
        fileOperation(fm, 3);
        // Removing the file between the menu tap and the confirmation makes the delete fail. The
        // assertion then shows that the failed delete left the copy source unchanged.
        old.delete();
        ok(dialog());
        assertEquals(new File(root, "a.txt"), FileTool.getBaseDir());
    }

    @Test
    public void renameKeepsTheOldExtension() {
        FileManagerFragment fm = openAt(root);
        select(fm, "a.txt");
        fileOperation(fm, 4);
        AlertDialog dialog = dialog();
        EditText input = dialog.findViewById(R.id.et_folderName);
        // The rename field starts with the full name. A typed name without an extension gets the
        // old ".txt" added, so "notes" becomes notes.txt.
        assertEquals("a.txt", input.getText().toString());
        input.setText("notes");
        ok(dialog);
        assertTrue(new File(root, "notes.txt").exists());
        assertFalse(new File(root, "a.txt").exists());
    }

    @Test
    public void propertiesOfAFileAndOfTheStorageRoot() {
        FileManagerFragment fm = openAt(root);
        select(fm, "docs");
        fileOperation(fm, 5);
        assertEquals("Path: " + new File(root, "docs").getAbsolutePath(), dialog().getListView().getAdapter().getItem(0).toString());
        // The next selection after an operation is the one acted on.
        select(fm, "a.txt");
        fileOperation(fm, 5);
        assertEquals("Path: " + new File(root, "a.txt").getAbsolutePath(), dialog().getListView().getAdapter().getItem(0).toString());

        File storage = Environment.getExternalStorageDirectory();
        // Opening the parent of external storage lets the storage root be selected as a row. Its
        // properties start with the total capacity instead of a path.
        fm = openAt(storage.getParentFile());
        select(fm, storage.getName());
        fileOperation(fm, 5);
        assertTrue(dialog().getListView().getAdapter().getItem(0).toString().startsWith("Total capacity"));
    }

    @Test
    public void compressThenDecompress() {
        FileManagerFragment fm = openAt(root);
        select(fm, "a.txt");
        // Entry 2 of the "more" menu zips the selection next to it as a.zip. Entry 3 unzips into a
        // folder named after the archive, so a.txt comes back as a/a.txt.
        more(fm, 2);
        assertTrue(new File(root, "a.zip").exists());
        assertEquals("a.zip created", ShadowToast.getTextOfLatestToast());
        select(fm, "a.zip");
        more(fm, 3);
        assertTrue(new File(root, "a/a.txt").exists());
    }

    @Test
    public void newFolderRefusesAnEmptyNameAndShareSendsTheFile() {
        FileManagerFragment fm = openAt(root);
        // Entry 6 opens the new-folder dialog. Confirming with an empty name keeps the dialog open
        // and sets an error on the field.
        more(fm, 6);
        AlertDialog dialog = dialog();
        EditText name = dialog.findViewById(R.id.et_folderName);
        ok(dialog);
        assertTrue(dialog.isShowing());
        assertNotNull(name.getError());
        name.setText("music");
        ok(dialog);
        assertFalse(dialog.isShowing());
        assertTrue(new File(root, "music").isDirectory());

        select(fm, "a.txt");
        // Entry 5 shares the selection through a chooser around ACTION_SEND, with the file
        // attached as a content URI in EXTRA_STREAM.
        more(fm, 5);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void desktopShortcutOpensTheFolder() {
        FileManagerFragment fm = openAt(root);
        select(fm, "docs");
        // Entry 4 puts a shortcut to the selected folder on the current desktop page. It is found
        // by its item kind, 10.
        more(fm, 4);
        View shortcut = null;
        for (View cell : home.getDesktop().getCurrentPage().getAllCells()) {
            if (cell.getTag() instanceof AppItem && ((AppItem) cell.getTag()).itemKind == 10) {
                shortcut = cell;
            }
        }
        // The saved row is the shortcut shown, so that removing the shortcut removes its row.
        boolean saved = false;
        for (AppItem item : HomeActivity.desktopManager.getDesktopItems().get(home.getDesktop().getCurrentItem())) {
            saved |= item.id == ((AppItem) shortcut.getTag()).id;
        }
        assertTrue(saved);
        // The window is closed first, so the click has to open a new file manager at the
        // shortcut's folder.
        home.removeFileManager();
        shortcut.performClick();
        idle(1500);
        assertEquals(new File(root, "docs"), home.fileManagerFragment.currentDir);
    }

    @Test
    public void minimiseMaximiseAndClose() {
        FileManagerFragment fm = openAt(root);
        fm.rootView.findViewById(R.id.max_btn).performClick();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) home.getMainContainer().getLayoutParams();
        // The first tap on max_btn gives the container a left margin above zero, and a second tap
        // puts the margin back to 0.
        assertTrue(params.leftMargin > 0);
        fm.rootView.findViewById(R.id.max_btn).performClick();
        assertEquals(0, ((RelativeLayout.LayoutParams) home.getMainContainer().getLayoutParams()).leftMargin);
        fm.rootView.findViewById(R.id.min_btn).performClick();
        assertEquals(View.GONE, home.getMainContainer().getVisibility());
        fm.rootView.findViewById(R.id.cross_btn).performClick();
        assertNull(home.fileManagerFragment);
    }

    @Test
    public void pasteOnRemovableStorageAsksForTheTreeAndResumes() {
        FileManagerFragment fm = openAt(root);
        select(fm, "a.txt");
        fileOperation(fm, 1);
        // currentDir is set by hand to a folder on a volume with no granted tree, which is what
        // makes the paste ask for access.
        fm.currentDir = new File("/storage/1A2B-3C4D/Music");
        // The tree picker starts at the primary volume.
        shadowOf(home.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "primary", Environment.getExternalStorageDirectory(), "Internal", Process.myUserHandle(), "mounted").setIsPrimary(true).build());
        fileOperation(fm, 2);
        // pendingAction records the paste so that it can be resumed once the grant comes back.
        assertEquals("paste", fm.pendingAction);
        ok(dialog());
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // The folder picker is started with request code 10, and the result below is delivered
        // back to that request.
        assertEquals(10, request.requestCode);
        // The granted tree is the root of volume 1A2B-3C4D, which covers the Music folder set
        // above.
        Intent grant = new Intent().setData(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "1A2B-3C4D:"))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, grant);
        idle(500);
        // Receiving the grant clears pendingAction. The dialog that is showing afterwards is the
        // resumed paste.
        assertEquals("", fm.pendingAction);
        assertTrue(dialog().isShowing());
    }
}
