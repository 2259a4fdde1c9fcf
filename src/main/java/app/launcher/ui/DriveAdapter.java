/*
 * Binds a list of storage drives to rows that show each drive's name, icon and used-versus-total
 * space, and opens the drive when a row is tapped. The constructor takes an inflater from the
 * fragment's activity and the launcher preferences. onCreateViewHolder inflates a row, and
 * DriveViewHolder looks up its three views once. onBindViewHolder colors the name by theme mode,
 * measures space with StatFs, and attaches a DriveClickListener that reads this adapter's fragment
 * and items when tapped. The items list is held by reference, so the listener indexes the same
 * list the adapter binds.
 */
package app.launcher.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

import java.io.File;
import java.util.ArrayList;

import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;
import model.DriveItem;

/**
 * Esta clase se utiliza para controlar la vista de unidades de almacenamiento.
 */
public final class DriveAdapter extends RecyclerView.Adapter<DriveAdapter.DriveViewHolder> {

    /**
     * Fragmento del administrador de archivos.
     */
    public final FileManagerFragment fragment;

    /**
     * Las preferencias del Launcher.
     */
    public final AppPrefs settings;

    /**
     * Lista de items de las unidades.
     */
    public final ArrayList<DriveItem> items;

    /**
     * Infla las exibiciones de las unidades.
     */
    public static LayoutInflater inflater;

    /**
     * Constructor de la clase {@code DriveAdapter}.
     *
     * @param fragment Fragmento del administrador de archivos.
     * @param items    Lista que contiene la cantidad de unidades.
     */
    public DriveAdapter(FileManagerFragment fragment, ArrayList<DriveItem> items) {
        this.fragment = fragment;
        this.items = items;
        // The inflater is static, so every DriveAdapter shares it, and each new adapter replaces
        // it with one from its own fragment's activity; onCreateViewHolder relies on a constructor
        // having run first.
        inflater = (LayoutInflater) this.fragment.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        settings = AppPrefs.getInstance();
    }

    @Override
    public DriveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.rv_drive_items, parent, false);
        return new DriveViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DriveViewHolder holder, int position) {
        // Theme mode "0" gives black names; "1" and any other value, including an unknown one,
        // give the dark_text_normal color.
        String colorOption = settings.getThemeMode();
        if (colorOption.equals("0")) {
            holder.nameView.setTextColor(Color.BLACK);
        } else if (colorOption.equals("1")) {
            holder.nameView.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.dark_text_normal));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.dark_text_normal));
        }
        // The primary storage entry is measured from the external storage directory rather than
        // from the item's own file, and a missing directory leaves total or free at 0.
        if (items.get(position).isStorage) {
            long total;
            long free;
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            if (externalStorageDirectory == null || !externalStorageDirectory.exists()) {
                total = 0;
            } else {
                StatFs stat = new StatFs(externalStorageDirectory.getPath());
                // Total bytes are block size times block count; for example, 4096-byte blocks and
                // 1,000,000 blocks give 4,096,000,000 bytes.
                total = stat.getBlockSizeLong() * stat.getBlockCountLong();
            }
            File freeSpaceDirectory = Environment.getExternalStorageDirectory();
            if (freeSpaceDirectory != null && freeSpaceDirectory.exists()) {
                StatFs freeStat = new StatFs(freeSpaceDirectory.getPath());
                // Only blocks apps can use count as free, as in the branch for other drives.
                free = freeStat.getBlockSizeLong() * freeStat.getAvailableBlocksLong();
            } else {
                free = 0;
            }
            // Used space is total minus free. With free at 1,024,000,000 bytes, the text is built
            // from 3,072,000,000 used and 4,096,000,000 total, each passed through
            // FileTool.formatGigabytes.
            holder.detailView.setText(FileTool.formatGigabytes(total - free) + " GB / " + FileTool.formatGigabytes(total) + " GB");
        } else {
            String path = items.get(position).file.getAbsolutePath();
            long total = 0;
            // Total and free each get their own StatFs and try block, so a failure is logged and
            // leaves only that value at 0. If only free fails, the row shows the whole drive as
            // used; if both fail, it shows 0 of 0.
            try {
                StatFs stats = new StatFs(path);
                total = stats.getBlockSizeLong() * stats.getBlockCountLong();
            } catch (Exception e) {
                Log.e("Tool", "Error getting total external memory size for: " + path, e);
            }
            long free = 0;
            try {
                StatFs stats = new StatFs(path);
                free = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
            } catch (Exception e) {
                Log.e("Tool", "Error getting free external memory size for: " + path, e);
            }
            holder.detailView.setText(FileTool.formatGigabytes(total - free) + " GB / " + FileTool.formatGigabytes(total) + " GB");
        }
        holder.nameView.setText(items.get(position).name);
        holder.iconView.setImageResource(items.get(position).iconRes);
        // A new listener is attached on every bind. It keeps the holder and looks up the position
        // when tapped, so a recycled row opens whichever drive it currently shows.
        holder.itemView.setOnClickListener(new DriveClickListener(this, holder));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The ID is the row position itself, so it names a slot in the list rather than a
        // particular drive.
        return position;
    }

    /**
     * Conserva las vistas de las unidades.
     */
    public static final class DriveViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final TextView detailView;
        public final ImageView iconView;

        public DriveViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_drive_name);
            detailView = itemView.findViewById(R.id.tv_drive_detail);
            iconView = itemView.findViewById(R.id.iv_icon);
        }
    }
}
