/*
 * Works out a wallpaper name from the tapped entry's resource path. When the network is available,
 * it opens the full-screen image activity with that name and the resource ID; otherwise it hands
 * both to AppInstaller with the full_wallpapers_screen key.
 */
package app.launcher.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sytenia.s20launcher.activity.FullScreenImageActivity;
import com.launcher.galaxys20.ultra.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.launcher.ui2.FileTool;
import installer.AppInstaller;

/**
 * Manejador de clics para un elemento de wallpaper.
 * Incluye el recurso y el nombre del wallpaper en un Intent
 * y abre la actividad de vista completa, o delega en {@link AppInstaller}.
 */
public final class WallpaperClickListener implements View.OnClickListener {

    public final WallpaperAdapter adapter;
    public final WallpaperAdapter.WallpaperViewHolder holder;
    public final int resourceId;

    public WallpaperClickListener(WallpaperAdapter adapter, WallpaperAdapter.WallpaperViewHolder holder, int resourceId) {
        this.adapter = adapter;
        this.holder = holder;
        this.resourceId = resourceId;
    }

    @Override
    public void onClick(View v) {
        Activity activity = this.adapter.activity;
        // The name is read from the adapter's TypedArray at the holder's current position, while
        // the resource ID is the one captured at bind time.
        String wallpaperPath = this.adapter.resourceIds.getString(holder.getAbsoluteAdapterPosition());
        String wallpaperName;
        if (wallpaperPath != null) {
            // The name is the third path segment; a value such as res/drawable/wall_01.jpg splits
            // into res, drawable and wall_01.jpg.
            wallpaperName = wallpaperPath.split("/")[2];
        } else {
            // Without a path, the name is a fixed prefix followed by fourteen digits for the
            // current day, month, year, hour, minute and second.
            wallpaperName = "galaxy_s22_" + new SimpleDateFormat("ddMMyyyyHHmmss").format(Calendar.getInstance().getTime());
        }
        if (FileTool.isNetworkAvailable(activity)) {
            activity.startActivity(new Intent(activity, FullScreenImageActivity.class)
                    .putExtra("image_name", wallpaperName)
                    .putExtra("resource_id", this.resourceId));
            // The transition is set right after startActivity so that it applies to the activity
            // just started.
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
        } else {
            new AppInstaller(activity, "full_wallpapers_screen", wallpaperName, resourceId).install();
        }
    }
}
