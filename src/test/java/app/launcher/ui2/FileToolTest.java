package app.launcher.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import model.FileItem;

@RunWith(RobolectricTestRunner.class)
public class FileToolTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @After
    public void clearClipboardState() {
        FileTool.pendingPaths = null;
    }

    private File write(File dir, String name, String text) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    private static FileItem item(File file) {
        FileItem item = new FileItem();
        item.file = file;
        item.name = file.getName();
        return item;
    }

    @Test
    public void pasteCopiesAFolderWithItsSubfoldersIntoTheTarget() throws Exception {
        File src = tmp.newFolder("album");
        write(src, "a.txt", "A");
        File sub = new File(src, "raw");
        sub.mkdir();
        write(sub, "b.txt", "B");
        File target = tmp.newFolder("target");

        assertTrue(FileTool.pasteFile(src, target, new CancelFlag(), activity));

        assertEquals("A", read(new File(target, "album/a.txt")));
        assertEquals("B", read(new File(target, "album/raw/b.txt")));
        assertTrue(new File(src, "a.txt").exists());
    }

    @Test
    public void aCancelledPasteCopiesNothing() throws Exception {
        File src = write(tmp.getRoot(), "a.txt", "A");
        File target = tmp.newFolder("target");
        CancelFlag flag = new CancelFlag();
        flag.cancelled = true;

        assertFalse(FileTool.pasteFile(src, target, flag, activity));
        assertEquals(0, target.list().length);
    }

    @Test
    public void zippedFilesUnzipIntoAFolderNamedBeforeTheFirstDot() throws Exception {
        File dir = tmp.newFolder("docs");
        File a = write(dir, "a.txt", "first");
        File b = write(dir, "b.txt", "second");
        File zip = new File(dir, "photos.v2.zip");

        assertTrue(FileTool.zipFiles(new ArrayList<>(Arrays.asList(item(a), item(b))), zip));
        assertTrue(FileTool.unzipArchive(activity, item(zip)));

        assertEquals("first", read(new File(dir, "photos/a.txt")));
        assertEquals("second", read(new File(dir, "photos/b.txt")));
    }

    @Test
    public void renameTakesTheExtensionAfterTheLastDot() {
        assertEquals("mp3", FileTool.getFileExtension("dir/song.final.mp3?x=1"));
        assertEquals("", FileTool.getFileExtension("notes"));
        // Names with characters outside the allowed set give no extension, so rename keeps the
        // old one.
        assertEquals("", FileTool.getFileExtension("résumé.pdf"));
    }

    @Test
    public void sizesUseBinaryUnitsAndGigabytesTwoDecimals() {
        Locale.setDefault(Locale.US);
        assertEquals("500 bytes", FileTool.formatFileSize(500));
        assertEquals("1.5 KB", FileTool.formatFileSize(1536));
        assertEquals("1.0 GB", FileTool.formatFileSize(1073741824L));
        assertEquals("1.50", FileTool.formatGigabytes(1610612736L));
        assertEquals("0.00", FileTool.formatGigabytes(-1));
    }

    @Test
    public void aGrantedSdCardTreeCoversFoldersBelowItOnly() {
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3ADCIM");
        activity.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        assertTrue(FileTool.isInPersistedUriTree(activity, new File("/storage/1A2B-3C4D/DCIM/Camera/x.jpg")));
        assertTrue(FileTool.isInPersistedUriTree(activity, new File("/storage/1A2B-3C4D/DCIM")));
        assertFalse(FileTool.isInPersistedUriTree(activity, new File("/storage/1A2B-3C4D/Music")));
        assertFalse(FileTool.isInPersistedUriTree(activity, new File("/storage/emulated/0/DCIM")));
    }
}
