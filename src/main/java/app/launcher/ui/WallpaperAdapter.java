/*
 * Shows the wallpapers listed in a resource array as a grid of images, each opening its wallpaper
 * when tapped. The constructor reads the array once and builds a reduced-size Glide request, which
 * each bind uses as a thumbnail while the full image loads. WallpaperClickListener later reads the
 * same TypedArray to get the wallpaper's name, so the array must stay open while the list is in
 * use.
 */
package app.launcher.ui;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.sytenia.s20launcher.activity.WallpapersActivity;
import com.launcher.galaxys20.ultra.R;

/**
 * Adaptador de wallpapers para {@link WallpapersActivity}.
 */
public final class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder> {

    /**
     * Actividad contenedora.
     */
    public final WallpapersActivity activity;

    /**
     * Lista de IDs de los recursos de los wallpapers.
     */
    public final TypedArray resourceIds;

    /**
     * Petición de Glide usada como miniatura.
     */
    public RequestBuilder<Drawable> requestBuilder;

    /**
     * Constructor de la clase {@code WallpaperAdapter}.
     *
     * @param activity {@link WallpapersActivity} contenedora.
     */
    public WallpaperAdapter(WallpapersActivity activity) {
        this.activity = activity;
        resourceIds = activity.getResources().obtainTypedArray(R.array.galaxy_wallpapers);
        if (requestBuilder == null) {
            // A size multiplier of 0.2 loads the thumbnail at one fifth of the target size, for
            // example 200 pixels for a 1000-pixel-wide view.
            requestBuilder = Glide.with(activity.getApplicationContext())
                    .as(Drawable.class).sizeMultiplier(0.2f);
        }
    }

    @Override
    public WallpaperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = activity.getLayoutInflater().inflate(R.layout.recycler_view_list_items, parent, false);
        return new WallpaperViewHolder(v);
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder holder, int position) {
        // A position with no resource reference gives -1, and that value is still passed to Glide
        // and to the listener.
        int resourceId = resourceIds.getResourceId(position, -1);
        // Images load only while the activity reports itself attached. Otherwise the view keeps
        // whatever it showed before, but the click listener is still set.
        if (activity.attached) {
            try {
                Glide.with(activity.getApplicationContext())
                        .as(Drawable.class)
                        .load(Integer.valueOf(resourceId))
                        .thumbnail(requestBuilder)
                        .into(holder.image);
            } catch (Exception e) {
                Log.e("RecyclerViewWallpaperAdapter", "Error loading wallpaper with Glide", e);
            }
        }
        holder.image.setOnClickListener(new WallpaperClickListener(this, holder, resourceId));
    }

    @Override
    public int getItemCount() {
        // A missing array gives an empty list.
        return resourceIds != null ? resourceIds.length() : 0;
    }

    /**
     * Conserva las vistas de los wallpapers.
     */
    public static final class WallpaperViewHolder extends RecyclerView.ViewHolder {

        public final ImageView image;

        public WallpaperViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_wallpaper);
        }
    }
}
