package app.launcher.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;

import app.settings.FileManagerFragment;
import model.DriveItem;

/**
 * Manejador de click para cada item de la vista de unidades de almacenamiento.
 * Cada clic abre la unidad seleccionada en la lista de archivos.
 */
public final class DriveClickListener implements View.OnClickListener {

    public final DriveAdapter adapter;
    public final DriveAdapter.DriveViewHolder holder;

    public DriveClickListener(DriveAdapter adapter, DriveAdapter.DriveViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        FileManagerFragment fragment = this.adapter.fragment;
        ArrayList<DriveItem> driveItems = this.adapter.items;
        int position = holder.getAbsoluteAdapterPosition();
        // NO_POSITION means the holder is no longer bound to a row. The size check covers a list
        // that shrank since the row was bound.
        if (position != RecyclerView.NO_POSITION && position < driveItems.size()) {
            fragment.loadFiles(driveItems.get(holder.getAbsoluteAdapterPosition()).file, null);
            DriveItem clickedItem = driveItems.get(holder.getAbsoluteAdapterPosition());
            // The current directory is set after the files are loaded and follows the clicked
            // drive.
            fragment.currentDir = clickedItem.file;
            // The home lists are hidden and the file list is shown, along with the more button.
            fragment.showFileList();
            fragment.titleText.setText(clickedItem.name);
            // The path line shows the drive name, not its absolute path.
            fragment.pathText.setText(clickedItem.name);
            fragment.titleIcon.setImageResource(clickedItem.iconRes);
        }
    }
}
