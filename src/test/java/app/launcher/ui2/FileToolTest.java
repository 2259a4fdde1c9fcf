/*
 * Exercises FileTool's paste and its check for granted storage trees under Robolectric, using
 * files in a JUnit temporary folder. Each test gets a new FragmentActivity as the context. The
 * static paste state is cleared after every test so that one test's clipboard cannot carry over to
 * the next.
 */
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

@RunWith(RobolectricTestRunner.class)
public class FileToolTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * JUnit makes a new instance of the class for each test, so each test gets a freshly created
     * activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @After
    public void clearClipboardState() {
        // pendingPaths is static, so it would otherwise keep its value across tests in the same
        // JVM.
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

    @Test
    public void pasteCopiesAFolderWithItsSubfoldersIntoTheTarget() throws Exception {
        File src = tmp.newFolder("album");
        write(src, "a.txt", "A");
        File sub = new File(src, "raw");
        sub.mkdir();
        write(sub, "b.txt", "B");
        File target = tmp.newFolder("target");

        // Pasting a folder copies the whole tree: a.txt at the top level and raw/b.txt one level
        // down both arrive under target/album.
        assertTrue(FileTool.pasteFile(src, target, new CancelFlag(), activity));

        assertEquals("A", read(new File(target, "album/a.txt")));
        assertEquals("B", read(new File(target, "album/raw/b.txt")));
        // The source is still there after the paste, so pasting with pendingPaths unset copies
        // rather than moves.
        assertTrue(new File(src, "a.txt").exists());
    }

    @Test
    public void aCancelledPasteCopiesNothing() throws Exception {
        File src = write(tmp.getRoot(), "a.txt", "A");
        File target = tmp.newFolder("target");
        CancelFlag flag = new CancelFlag();
        // The flag is set before the call, so pasteFile returns false at once and target is left
        // with no entries.
        flag.cancelled = true;

        assertFalse(FileTool.pasteFile(src, target, flag, activity));
        assertEquals(0, target.list().length);
    }

    @Test
    public void aGrantedSdCardTreeCoversFoldersBelowItOnly() {
        // The tree's document id is "1A2B-3C4D:DCIM" with the colon percent-encoded. It stands for
        // the DCIM folder on the volume mounted at /storage/1A2B-3C4D.
        Uri tree = Uri.parse("content://com.android.externalstorage.documents/tree/1A2B-3C4D%3ADCIM");
        activity.getContentResolver().takePersistableUriPermission(tree,
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The four cases are a file deep below the tree, the tree's own folder, a sibling folder
        // on the same volume, and a folder with the same name on another volume. Only the first
        // two count as covered.
        assertTrue(FileTool.isInPersistedUriTree(activity, new File("/storage/1A2B-3C4D/DCIM/Camera/x.jpg")));
        assertTrue(FileTool.isInPersistedUriTree(activity, new File("/storage/1A2B-3C4D/DCIM")));
        assertFalse(FileTool.isInPersistedUriTree(activity, new File("/storage/1A2B-3C4D/Music")));
        assertFalse(FileTool.isInPersistedUriTree(activity, new File("/storage/emulated/0/DCIM")));
    }
}
