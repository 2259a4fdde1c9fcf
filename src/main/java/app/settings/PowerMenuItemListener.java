/*
 * Handles clicks on the file manager's options menu by position, reading and changing the
 * fragment's public state directly. Positions follow the order in which showMoreMenu adds entries.
 * Most entries end the same way: reload currentDir, leave selection mode, notify the file adapter
 * and dismiss the options menu, so the list is refreshed when the action starts, not when
 * background work finishes. The anchor view and colours are kept so the file-operations submenu
 * opens at the same place with the same palette.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.launcher.ui.PowerMenuAdapter;
import app.launcher.ui2.ContainerType;
import app.launcher.ui2.FileTool;
import app.filemanager.UnzipTask;
import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.Desktop;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;
import com.skydoves.powermenu.OnMenuItemClickListener;

import model.AppItem;
import model.FileItem;
import model.MenuItem2;

import java.util.ArrayList;

public final class PowerMenuItemListener implements OnMenuItemClickListener {
   public final FileManagerFragment fragment;

   /**
    * The view the options menu was shown at; the file-operations submenu is shown at the same
    * point.
    */
   public final View anchorView ;
   public final int textColor;
   public final int iconColor;
   public PowerMenuItemListener(FileManagerFragment fragment, View view, int textColor, int iconColor) {
      this.fragment = fragment;
      this.anchorView = view;
      this.textColor = textColor;
      this.iconColor = iconColor;
   }

   @Override
   public final void onItemClick(int position, Object item) {
      // The item is the MenuItem2 built by showMoreMenu, so its title is the localised label.
      MenuItem2 menuItem = (MenuItem2)item;
      int i;

      switch(position) {
         case 0:
            // A title that matches neither the select nor the unselect label breaks out of this
            // block, skipping the flag and item changes but still notifying and dismissing.
            applySelection:
            if (menuItem.title.equals(this.fragment.activity.getString(R.string.select_all))) {
               // Select all enters selection mode, marks select-all as pending so the next menu
               // offers Unselect all, and flags every adapter item.
               this.fragment.fileAdapter.selectionMode = true;
               this.fragment.fileAdapter.selectAllPending = true;
               fragment.allSelected = true;

               for(i = 0; i < this.fragment.fileAdapter.items.size(); ++i) {
                  this.fragment.fileAdapter.items.get(i).selected = true;
               }
            } else {
               if (!menuItem.title.equals(fragment.activity.getString(R.string.unselect_all))) {
                  break applySelection;
               }

               // Unselect all clears all three flags and every item's selected flag, leaving
               // selection mode.
               this.fragment.fileAdapter.selectionMode = false;
               this.fragment.fileAdapter.selectAllPending = false;
               this.fragment.allSelected = false;

               for(i = 0; i < this.fragment.fileAdapter.items.size(); ++i) {
                  this.fragment.fileAdapter.items.get(i).selected = false;
               }
            }

            this.fragment.fileAdapter.notifyDataSetChanged();
            this.fragment.optionsPowerMenu.dismiss();
            break;
         case 1:
            // Submenu entries in position order: cut, copy, paste, delete, rename, properties;
            // FileOperationMenuListener receives these positions.
            ArrayList<MenuItem2> fileMenu = new ArrayList<>();
            fileMenu.add(new MenuItem2(this.fragment.activity.getString(R.string.cut), ContextCompat.getDrawable(this.fragment.activity, R.drawable.ic_cut_icon)));
            fileMenu.add(new MenuItem2(this.fragment.activity.getString(R.string.copy_file), ContextCompat.getDrawable(this.fragment.activity, R.drawable.ic_copy_icon)));
            fileMenu.add(new MenuItem2(this.fragment.activity.getString(R.string.paste), ContextCompat.getDrawable(this.fragment.activity, R.drawable.ic_paste_icon)));
            fileMenu.add(new MenuItem2(this.fragment.activity.getString(R.string.delete), ContextCompat.getDrawable(this.fragment.activity, R.drawable.ic_delete_icon)));
            fileMenu.add(new MenuItem2(this.fragment.activity.getString(R.string.rename), ContextCompat.getDrawable(this.fragment.activity, R.drawable.ic_rename_icon)));
            fileMenu.add(new MenuItem2(this.fragment.activity.getString(R.string.properties), ContextCompat.getDrawable(this.fragment.activity, R.drawable.ic_properties_icon)));
            this.fragment.contextPowerMenu = (new CustomPowerMenu.Builder(this.fragment.activity, new PowerMenuAdapter(this.textColor, this.iconColor))).addItemList(fileMenu).setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT).setMenuRadius(10.0F).setMenuShadow(10.0F).setOnMenuItemClickListener(new FileOperationMenuListener(this.fragment)).build();
            // The submenu opens 40 dp down from the top edge at the anchor, and then the options
            // menu closes.
            this.fragment.contextPowerMenu.showAtLocation(this.anchorView, Gravity.TOP | Gravity.RIGHT, 0, FileTool.dpToPx(40.0F));
            this.fragment.optionsPowerMenu.dismiss();
            break;
         case 2:
            // The zip is written from the selected items on a worker thread.
            this.fragment.collectSelected();
            (new Thread(new ActivityHost(this))).start();
            this.fragment.optionsPowerMenu.dismiss();
            // The reload runs at once, without waiting for the worker thread started above.
            this.fragment.loadFiles(this.fragment.currentDir, null);
            this.fragment.fileAdapter.selectionMode = false;
            this.fragment.fileAdapter.notifyDataSetChanged();
            break;
         case 3:
            this.fragment.collectSelected();
            // Exactly one selected item is needed; zero or several show a toast instead. The
            // archive is extracted into currentDir.
            if (this.fragment.selectedItems.size() == 1) {
               if (this.fragment.selectedItems.get(0) != null) {
                  (new UnzipTask(this.fragment, this.fragment.selectedItems.get(0))).execute(this.fragment.currentDir);
               }
            } else {
               Toast.makeText(this.fragment.activity, "Please select a compressed file to unzip", Toast.LENGTH_SHORT).show();
            }

            this.fragment.optionsPowerMenu.dismiss();
            this.fragment.loadFiles(this.fragment.currentDir, null);
            this.fragment.fileAdapter.selectionMode = false;
            this.fragment.fileAdapter.notifyDataSetChanged();
            break;
         case 4:
            // A shortcut needs selectedItem to be a directory. It goes into the first free cell of
            // the current desktop page as a 1x1 ACTION item holding the folder's name and absolute
            // path.
            if (this.fragment.selectedItem != null && this.fragment.selectedItem.file.isDirectory()) {
               Desktop desktop = HomeActivity.instance.getDesktop(); // Get Desktop instance from HomeActivity
               if (desktop != null) {
                  Point cell = desktop.getCurrentPage().findFreeCell(); // Find empty cell on current desktop page
                  if (cell != null) {
                     FileItem targetFile = this.fragment.selectedItem;
                     String label = targetFile.name;
                     String path = targetFile.file.getAbsolutePath();
                     AppItem shortcut = new AppItem();
                     shortcut.type = AppItem.CellType.ACTION;
                     shortcut.spanX = 1;
                     shortcut.spanY = 1;
                     shortcut.itemKind = 10;
                     shortcut.label = label;
                     shortcut.path = path;
                     desktop.addItemToPoint(shortcut, cell.x, cell.y);
                     // Stored copy of the shortcut, with its cell position
                     FileItem savedTarget = this.fragment.selectedItem;
                     AppItem savedItem = new AppItem();
                     // The same id as the shortcut on the page, so that removing it removes its row.
                     savedItem.id = shortcut.id;
                     savedItem.type = AppItem.CellType.ACTION;
                     savedItem.spanX = 1;
                     savedItem.spanY = 1;
                     savedItem.x = cell.x;
                     savedItem.y = cell.y;
                     savedItem.itemKind = 10;
                     savedItem.label = savedTarget.name;
                     savedItem.path = savedTarget.file.getAbsolutePath();
                     // Saved against the desktop's current page index in the Desktop container, at
                     // the cell found above.
                     HomeActivity.desktopManager.saveItem(
                             savedItem,
                             desktop.getCurrentItem(),
                             ContainerType.Desktop
                     );

                     FileTool.showToastById(this.fragment.activity, R.string.shorcut_created);
                  } else {
                     // With no free cell on the page the not-enough-space message is shown; a null
                     // desktop shows the toast_backup_error message.
                     FileTool.showToastById(this.fragment.activity, R.string.toast_not_enough_space);
                  }
               } else {
                  FileTool.showToastById(this.fragment.activity, R.string.toast_backup_error);
               }
            } else {
               Toast.makeText(this.fragment.activity, "Please select a folder to create shortcut", Toast.LENGTH_LONG).show();
            }

            this.fragment.loadFiles(this.fragment.currentDir, null);
            this.fragment.fileAdapter.selectionMode = false;
            this.fragment.fileAdapter.notifyDataSetChanged();
            this.fragment.optionsPowerMenu.dismiss();
            break;
         case 5:
            try {
               // Shares shareFile, not the selected items; with none set, a toast asks for a file.
               if (this.fragment.shareFile != null) {
                  Intent shareIntent = new Intent("android.intent.action.SEND");
                  // The MIME type follows the file's extension; an unknown one is sent as "*/*".
                  String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileTool.getFileExtension(this.fragment.shareFile.getName()).toLowerCase());
                  shareIntent.setType(mimeType != null ? mimeType : "*/*");
                  Uri fileUri;
                  if (Build.VERSION.SDK_INT < 24) {
                     fileUri = Uri.fromFile(this.fragment.shareFile);
                  } else {
                     fileUri = FileProvider.getUriForFile(this.fragment.activity, this.fragment.activity.getPackageName() + ".provider", this.fragment.shareFile);
                  }

                  shareIntent.putExtra("android.intent.extra.STREAM", fileUri);
                  this.fragment.startActivity(Intent.createChooser(shareIntent, "Share!"));
               } else {
                  Toast.makeText(this.fragment.activity, "Please select a file to share", Toast.LENGTH_SHORT).show();
               }
            } catch (IllegalArgumentException e) {
               Toast.makeText(this.fragment.activity, "Unable to share file.!", Toast.LENGTH_LONG).show();
            }

            // Share clears selection mode and allSelected but does not reload the directory.
            this.fragment.fileAdapter.selectionMode = false;
            this.fragment.allSelected = false;
            this.fragment.fileAdapter.notifyDataSetChanged();
            this.fragment.optionsPowerMenu.dismiss();
            break;
         case 6:
            // The new-folder dialog is built from custom_alert_dialog_layout, whose et_folderName
            // field supplies the name.
            View dialoglayout = this.fragment.activity.getLayoutInflater().inflate(R.layout.custom_alert_dialog_layout, null);
            MaterialAlertDialogBuilder enterTextbuilder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(this.fragment.activity, R.style.AlertDialogMaterial));
            enterTextbuilder.setTitle(this.fragment.activity.getString(R.string.create_folder));
            enterTextbuilder.setCancelable(false);
            EditText folderName = dialoglayout.findViewById(R.id.et_folderName);
            folderName.setHint("Enter folder name");
            enterTextbuilder.setView(dialoglayout);
            enterTextbuilder.setPositiveButton(android.R.string.ok, new FolderDialogOkListener());
            enterTextbuilder.setNegativeButton(android.R.string.cancel, new FolderDialogCancelListener());
            AlertDialog folderNameDialog = enterTextbuilder.create();
            folderNameDialog.show();
            // The positive button exists only after show(). Setting its listener directly stops
            // the dialog from dismissing itself on OK.
            folderNameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new CreateFolderClickListener(this.fragment, folderName, folderNameDialog));
            // These resets and the reload run right after the dialog opens, before any folder is
            // created.
            this.fragment.fileAdapter.selectionMode = false;
            this.fragment.fileAdapter.selectAllPending = false;
            this.fragment.loadFiles(this.fragment.currentDir, null);
            this.fragment.fileAdapter.notifyDataSetChanged();
            this.fragment.optionsPowerMenu.dismiss();
      }

   }
}
