package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;

import app.launcher.ui2.AppPrefs;
import app.settings.FileManagerFragment;
import model.AppInfo;

/**
 * Adaptador de carpeta.
 */
public final class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    /**
     * Fragmento del Administrador de archivos.
     */
    public final FileManagerFragment fragment;

    /**
     * Las preferencias del Launcher.
     */
    public final AppPrefs settings;

    /**
     * Lista de elementos de la carpeta.
     */
    public final ArrayList<AppInfo> items;

    /**
     * Infla las exibiciones de los elementos de la carpeta.
     */
    public LayoutInflater inflater;

    /**
     * Constructor de la clase {@code FolderAdapter}.
     *
     * @param fragment Fragmento del administrador de archivos.
     * @param items    {@link ArrayList} que contiene los items de la carpeta.
     */
    public FolderAdapter(FileManagerFragment fragment, ArrayList<AppInfo> items) {
        this.fragment = fragment;
        this.items = items;

        // Settings are read on every bind, so a new text color mode shows once rows are rebound.
        settings = AppPrefs.getInstance();
        inflater = (LayoutInflater) this.fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.folder_grid_items, parent, false);
        return new FolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        String colorOption = settings.getThemeMode();
        // Mode "0" gives black text. "1" and any other value both use dark_text_normal.
        if (colorOption.equals("0")) {
            holder.label.setTextColor(Color.BLACK);
        } else if (colorOption.equals("1")) {
            holder.label.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.dark_text_normal));
        } else {
            holder.label.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.dark_text_normal));
        }
        holder.label.setText(items.get(position).label);
        holder.icon.setImageDrawable(items.get(position).icon);
        // A new listener is made on each bind. It resolves the row position itself at click time.
        holder.itemView.setOnClickListener(new FolderItemClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Each ID equals its position, so an item's ID changes when items are inserted or removed
        // before it.
        return position;
    }

    /**
     * Vista de un elemento de la carpeta.
     */
    public static final class FolderViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;
        public final ImageView icon;

        public FolderViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_name);
            icon = itemView.findViewById(R.id.iv_icon);
        }
    }
}
