/*
 * Tests the full-screen wallpaper viewer, built from an intent that carries a drawable resource id
 * and a file name. The image is decoded off the main thread once the activity is visible, and the
 * result lands in currentBitmap. Save, set-as and share all need that bitmap, so each test either
 * waits for it or checks the still-loading toast. Because that work posts back to the main looper,
 * await alternates short real sleeps with 20 ms looper advances. Save writes through MediaStore
 * into the shadow content resolver, set-as and share start intents that carry a FileProvider URI,
 * and the speed dial animates its buttons in and out.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.launcher.galaxys20.ultra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Save, set as, share and the speed dial of the full-screen wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenImageActivityTest {

    private static ActivityController<FullScreenImageActivity> build() {
        // FileProvider keeps its paths per authority across tests, and each test has its own data dir.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // The resource id picks the image to load, and image_name becomes the saved file's display
        // name, as the save test checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class)
                .putExtra("resource_id", R.drawable.galaxy_wallpaper_1)
                .putExtra("image_name", "galaxy_wallpaper_1.png");
        return Robolectric.buildActivity(FullScreenImageActivity.class, intent);
    }

    private static FullScreenImageActivity open() {
        return build().setup().get();
    }

    /** Runs the UI thread until done holds; the image load and the tasks work on other threads. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus 20 ms of looper time, about 5 s of real
        // sleeping, before giving up.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more, so a timeout fails here rather than in a later, less clear assertion.
        assertTrue(done.getAsBoolean());
    }

    private static FullScreenImageActivity openLoaded() throws InterruptedException {
        FullScreenImageActivity activity = open();
        await(() -> activity.currentBitmap != null);
        return activity;
    }

    @Test
    public void saveWaitsForTheImageThenWritesToPictures() throws InterruptedException {
        // Not yet shown, so the image load has not started.
        ActivityController<FullScreenImageActivity> controller = build().create().start().resume();
        FullScreenImageActivity activity = controller.get();
        activity.findViewById(R.id.fab_save).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Image is still loading, try again", ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // The early click must not have inserted a MediaStore row.
        assertTrue(resolver.getInsertStatements().isEmpty());

        // Showing the window is what lets the load begin; the test then waits for the bitmap.
        controller.visible();
        await(() -> activity.currentBitmap != null);
        // The insert is given row id 1, which matches the URI whose output stream is captured
        // next.
        resolver.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Bytes the activity writes to the inserted image land in this buffer, so a non-empty
        // buffer proves the image was written.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), written);
        activity.findViewById(R.id.fab_save).performClick();
        // Two toasts in all: the earlier still-loading one and the saved one.
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Wallpaper saved to Pictures/" + activity.getString(R.string.app_name),
                ShadowToast.getTextOfLatestToast());
        ContentValues saved = resolver.getInsertStatements().get(0).getContentValues();
        assertEquals("galaxy_wallpaper_1.png", saved.getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        assertEquals("image/png", saved.getAsString(MediaStore.Images.Media.MIME_TYPE));
        assertTrue(written.size() > 0);
    }

    @Test
    public void setAsOpensTheChooserAndReportsSuccess() throws InterruptedException {
        FullScreenImageActivity activity = openLoaded();
        activity.findViewById(R.id.fab_set_wallpaper).performClick();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        // Set-as starts a chooser for a result with request code 12, wrapping an ATTACH_DATA
        // intent.
        assertEquals(12, started.requestCode);
        Intent attach = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The image URI uses the package name plus ".provider" as its authority; the sCache clear
        // in build keeps that provider's paths matched to this test's data dir.
        assertEquals(activity.getPackageName() + ".provider", attach.getData().getAuthority());

        // Returning RESULT_OK for that request is what produces the success toast.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Wallpaper applied successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareToWhatsAppSendsTheImage() throws InterruptedException {
        FullScreenImageActivity activity = openLoaded();
        activity.findViewById(R.id.label_whatsapp_share).performClick();
        ShadowActivity shadow = shadowOf(activity);
        await(() -> shadow.peekNextStartedActivity() != null);
        Intent send = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The share goes to one fixed package, and its stream extra is the same URI the activity
        // kept in imageUri.
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        assertEquals(stream, activity.imageUri);
    }

    @Test
    public void speedDialOpensAndCloses() {
        FullScreenImageActivity activity = open();
        View save = activity.findViewById(R.id.fab_save);
        // The speed-dial buttons start INVISIBLE; one tap on fab_main shows them and turns the
        // main icon to 225 degrees, and a second tap hides them and turns it back to 0.
        assertEquals(View.INVISIBLE, save.getVisibility());

        activity.findViewById(R.id.fab_main).performClick();
        // One second of looper time lets the opening animation finish before its end state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, save.getVisibility());
        assertEquals(225f, activity.fabMainIcon.getRotation(), 0.01f);

        activity.findViewById(R.id.fab_main).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, save.getVisibility());
        // Closing hides the share labels as well as the buttons.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.label_instagram_share).getVisibility());
        assertEquals(0f, activity.fabMainIcon.getRotation(), 0.01f);
    }
}
