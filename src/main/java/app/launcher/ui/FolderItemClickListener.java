/*
 * Handles taps on the file manager's home shortcuts by matching the tapped item's label against
 * fixed names. Folder shortcuts switch the fragment to its file list, load a directory, and set
 * the title icon and path text. "Desktop" returns to the home state, and "More Apps" opens a
 * developer page in an external app. After any case, including a label with no match, the title
 * text is set to the label. All file loading and view changes go through the adapter's fragment.
 */
package app.launcher.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.launcher.galaxys20.ultra.R;

import java.io.File;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;
import model.AppInfo;

/**
 * Manejador de clics para los elementos de la carpeta.
 * Cada clic en un elemento realiza una acción diferente, dependiendo
 * del título del elemento.
 */
public final class FolderItemClickListener implements View.OnClickListener {

    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;

    public FolderItemClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read from the holder at tap time, so the item matches what the row
        // currently shows after recycling.
        AppInfo item = adapter.items.get(holder.getAbsoluteAdapterPosition());
        String title = item.label;
        FileManagerFragment fileManager = adapter.fragment;

        // Matching is exact and case-sensitive on the label; a label outside these cases only
        // changes the title text below.
        switch (title) {
            case "Images":
                // The file list is shown before the folder is loaded, and the path text then shows
                // the absolute path of that folder, /sdcard/ followed by the pictures directory
                // name.
                fileManager.showFileList();
                fileManager.loadFiles(new File("/sdcard/" + Environment.DIRECTORY_PICTURES), null);
                fileManager.titleIcon.setImageResource(R.drawable.ic_folder_icon);
                fileManager.pathText.setText(new File("/sdcard/" + Environment.DIRECTORY_PICTURES).getAbsolutePath());
                break;
            case "Videos":
                fileManager.showFileList();
                fileManager.loadFiles(new File("/sdcard/" + Environment.DIRECTORY_MOVIES), null);
                fileManager.titleIcon.setImageResource(R.drawable.ic_folder_icon);
                fileManager.pathText.setText(new File("/sdcard/" + Environment.DIRECTORY_MOVIES).getAbsolutePath());
                break;
            case "Documents":
                fileManager.showFileList();
                // Documents is built from a literal folder name rather than an Environment
                // constant.
                fileManager.loadFiles(new File("/sdcard/Documents"), null);
                fileManager.titleIcon.setImageResource(R.drawable.ic_folder_icon);
                fileManager.pathText.setText(new File("/sdcard/Documents").getAbsolutePath());
                break;
            case "Audio":
                fileManager.showFileList();
                // The music directory comes from FileTool.getMusicDir and is requested a second
                // time for the path text.
                fileManager.loadFiles(FileTool.getMusicDir(), null);
                fileManager.titleIcon.setImageResource(R.drawable.ic_folder_icon);
                fileManager.pathText.setText(FileTool.getMusicDir().getAbsolutePath());
                break;
            case "Downloads":
                fileManager.showFileList();
                fileManager.loadFiles(new File("/sdcard/" + Environment.DIRECTORY_DOWNLOADS), null);
                fileManager.titleIcon.setImageResource(R.drawable.ic_folder_icon);
                fileManager.pathText.setText(new File("/sdcard/" + Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
                break;
            case "Trash":
                fileManager.showFileList();
                // Trash uses its own icon and shows a string resource as its path text instead of
                // the folder's path.
                fileManager.loadFiles(new File("/sdcard/.Launcher Trash"), null);
                fileManager.titleIcon.setImageResource(R.drawable.ic_trash_fm);
                fileManager.pathText.setText(fileManager.activity.getString(R.string.recycle_bin));
                break;
            case "Desktop":
                // Desktop loads no folder. It switches the fragment back to the home state and
                // makes the more button visible, and the title still becomes the label.
                fileManager.updateHomeState(true);
                fileManager.rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
                break;
            case "More Apps":
                // The web page intent is tried first. If starting it throws, for example because
                // no app can handle it, the store scheme is tried. If that also throws, the error
                // is logged and a toast is shown.
                try {
                    // Intent para buscar en el internet el catalogo de aplicaciones del Desarrollador
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                    fileManager.startActivity(webIntent);
                } catch (Exception webError) {
                    try {
                        // Intent para buscar en la aplicacion de Play Store el catalogo de aplicaciones del Desarrollador
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio"));
                        fileManager.startActivity(marketIntent);
                    } catch (Exception marketError) {
                        // Capturar e imprimir el error en el log
                        Log.e("FileManagerFragment", "Error starting developer page intent", marketError);
                        // Mostrar Toast en caso de error
                        FileTool.showToastById(fileManager.activity, R.string.toast_backup_error);
                    }
                }
                break;
        }

        // Actualizar el titulo
        fileManager.titleText.setText(title);
    }
}
