/*
 * Shows theme apps as cards with an icon and name, a banner loaded through Glide, and a button
 * whose text depends on whether the theme's package is installed. The install check runs on every
 * bind, and ThemeInstallClickListener repeats it on tap, so the button text follows the current
 * state each time.
 */
package app.launcher.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;
import java.util.List;

import model.ThemeItem;

/**
 * Adaptador para la vista de temas. En esta clase se carga la información
 * de un tema específico y lo muestra en pantalla. El botón muestra "Instalar" o "Abrir" dependiendo del estado de la app.
 */
public final class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    public final Activity context;
    public final List<ThemeItem> items;

    /**
     * The list passed in is kept as is, so later changes to it are seen by getItemCount and
     * onBindViewHolder.
     */
    public ThemeAdapter(FragmentActivity context, ArrayList<ThemeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false);
        return new ThemeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        ThemeItem info = items.get(position);
        // The icon sits to the left of the name, with no drawables on the other three sides.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(info.iconRes, 0, 0, 0);
        holder.nameView.setText(info.title);
        // Glide is given the application context, so the banner load is tied to the app's
        // lifecycle rather than to this activity's.
        Glide.with(this.context.getApplicationContext()).as(Drawable.class).load(Integer.valueOf(info.bannerRes)).into(holder.banner);
        boolean installed;
        try {
            // A package counts as installed only if the package manager returns its info. Any
            // exception, such as the name not being found, marks it as not installed.
            context.getPackageManager().getApplicationInfo(info.packageName, 0);
            installed = true;
        } catch (Exception ignored) {
            installed = false;
        }
        holder.installButton.setText(context.getString(installed ? R.string.open : R.string.install));
        holder.installButton.setOnClickListener(new ThemeInstallClickListener(this, info, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Vista de cada item del tema.
     */
    public static class ThemeViewHolder extends RecyclerView.ViewHolder {

        public final ImageView banner;
        public final TextView nameView;
        public final TextView installButton;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.iv_banner);
            nameView = itemView.findViewById(R.id.tv_app_name);
            installButton = itemView.findViewById(R.id.btnInstall);
        }
    }
}
