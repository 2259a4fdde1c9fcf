/*
 * Starts WallpapersActivity from the intent home records for "open_wallpapers_activity", then
 * checks that its grid holds four wallpapers. It then taps the second wallpaper and checks that
 * FullScreenImageActivity gets that wallpaper's drawable id and file name.
 */
package com.sytenia.s20launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's "open_wallpapers_activity" shows the bundled wallpapers; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class WallpapersActivityTest {

    @Test
    public void browseWallpapersAndOpenOne() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.runPendingAction("open_wallpapers_activity");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(WallpapersActivity.class.getName(), started.getComponent().getClassName());

        WallpapersActivity wallpapers = Robolectric.buildActivity(WallpapersActivity.class, started).setup().get();
        // Idling the main looper lets the grid adapter fill and lay out before its item count and
        // rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = wallpapers.findViewById(R.id.recycler);
        assertEquals(4, grid.getAdapter().getItemCount());

        // Position 1 is the second wallpaper, and the extras below show that it maps to
        // galaxy_wallpaper_2.
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_wallpaper).performClick();
        Intent open = shadowOf(wallpapers).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), open.getComponent().getClassName());
        // The -1 default means a missing extra fails the comparison instead of matching by chance.
        assertEquals(R.drawable.galaxy_wallpaper_2, open.getIntExtra("resource_id", -1));
        assertEquals("galaxy_wallpaper_2.png", open.getStringExtra("image_name"));
    }
}
