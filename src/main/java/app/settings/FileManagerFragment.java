/*
 * Shows a file browser inside the home activity: a home view of category tiles and storage drives
 * in a scroll view, and a grid of one directory's entries in a recycler view, switched by toggling
 * their visibility. Navigation state lives in currentDir; loadFiles hands a directory to
 * ListFilesTask on the thread-pool executor, and the back button goes to the parent through
 * updateNavigation. Selection is shared state split between FileListAdapter's selectionMode and
 * selectAllPending flags, the items' selected flags, allSelected and selectedItems, which
 * PowerMenuItemListener and the copy, paste and trash paths read and reset. Copy, paste and trash
 * run through CopyTask, whose success callbacks leave selection mode and schedule a refresh 500 ms
 * later. The header buttons close, minimise or maximise the fragment through HomeActivity, and
 * onResume repaints the themed views for the light or dark palette.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ui.DriveAdapter;
import app.launcher.ui.FileListAdapter;
import app.launcher.ui.FolderAdapter;
import app.launcher.ui.PowerMenuAdapter;
import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.EmptyClickListener;
import app.launcher.ui2.FileTool;
import app.filemanager.CopyTask;
import app.filemanager.ListFilesTask;
import com.sytenia.s20launcher.activity.HomeActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.divider.MaterialDividerItemDecoration;
import com.launcher.galaxys20.ultra.R;
import com.skydoves.powermenu.CustomPowerMenu;
import com.skydoves.powermenu.MenuAnimation;

import callback.Callback;
import decoration.GridSpacingItemDecoration;
import model.AppInfo;
import model.DriveItem;
import model.FileItem;
import model.MenuItem2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives clicks from the back, more, close, maximise and minimise header buttons, each
 * registered with this listener in onCreateView, and dispatches on the view id.
 */
public class FileManagerFragment extends Fragment implements View.OnClickListener {
   public ImageView backButton;

   public ImageView moreButton;
   public CustomPowerMenu optionsPowerMenu;
   public CustomPowerMenu contextPowerMenu;
   public File shareFile;
   public File currentDir;
   public TextView emptyText;
   public TextView reservedSpaceText;
   public TextView pathText;
   public TextView titleText;
   public ImageView titleIcon;
   public NestedScrollView nestedScrollView;
   public RelativeLayout fmRootLayout;
   public RelativeLayout topHeaderLayout;
   public View partitionView;
   public TextView categoriesTitle;
   public LinearLayout foldersLayout;
   public LinearLayout drivesLayout;
   public Window window;

   /**
    * Deferred action for handlePendingAction: "paste" and "delete" are acted on and then set to
    * ""; any other value, or one whose selection check fails, is left as it is.
    */
   public String pendingAction;
   public View rootView;
   public ProgressDialog progressDialog;
   /**
    * Boxed flag set by Select all and cleared by Unselect all, by Share and by updateNavigation;
    * it is kept apart from the adapter's own selectAllPending flag.
    */
   public Boolean allSelected = false;
   /**
    * Raw list handed to FileListAdapter in onCreateView; showCategories empties it and notifies
    * the adapter when returning to the home view.
    */
   public ArrayList fileList;
   public RecyclerView fileRecyclerView;
   public RelativeLayout recyclerViewLayout;
   public FragmentActivity activity;
   /**
    * Final, so loadStorageDevices refills this one instance, the one given to DriveAdapter, rather
    * than assigning a new list.
    */
   public final ArrayList<DriveItem> storageItems = new ArrayList<>();
   public DriveAdapter driveAdapter;
   /**
    * Rebuilt from the adapter's selected flags by collectSelected; moveToTrash consumes it from
    * the front, one item per call.
    */
   public ArrayList<FileItem> selectedItems;
   /**
    * Single item read by the create-shortcut menu entry, which acts on it only when it is a
    * directory.
    */
   public FileItem selectedItem;
   public File lastFile;
   public File trashDir;
   /**
    * collectFiles only appends to this list, so a second call over the same tree adds every file
    * again.
    */
   public final ArrayList<FileItem> fileItems = new ArrayList<>();
   public Boolean selectAllFlag = false;
   /**
    * On success it leaves selection mode at once and posts PasteDoneRefresh to run 500 ms later
    * through nestedScrollView's handler on the UI thread.
    */
   public final Callback<Void> onPasteDone = new Callback<Void>() {
      @Override
      public final void onSuccess() {
         nestedScrollView.postDelayed(new PasteDoneRefresh(FileManagerFragment.this), 500L);
         fileAdapter.selectionMode = false;
      }

      @Override
      public final void onFailure(Exception e) {

      }
   };

   public FileListAdapter fileAdapter;
   public AdView adView;

/**
 * Asks for confirmation before pasting into currentDir. With pasteAll true a generic message is
 * used; otherwise FileTool must hold a base directory, whose name goes into the message, and
 * without one a toast is shown and no dialog opens. OK starts CopyTask with FileTool.getParity()
 * and onCopyDone.
 */
public final void showPasteConfirm(Boolean pasteAll) {
   MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(this.activity, R.style.AlertDialogMaterial));
   String message;
   if (pasteAll) {
      message = this.activity.getString(R.string.confirm_paste_all);
   } else {
      if (FileTool.getBaseDir() == null) {
         Toast.makeText(activity, "Please select a file/folder to paste", Toast.LENGTH_LONG).show();
         return;
      }
      message = this.activity.getString(R.string.confirm_paste_text, FileTool.getBaseDir().getName());
   }
   builder.setTitle(this.activity.getString(R.string.confirm));
   builder.setMessage(message);
   builder.setCancelable(false);
   builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      @Override
      public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
         // The dialog is dismissed first; the copy then targets currentDir as it stands when OK is
         // pressed, not when the dialog was built.
         new CopyTask(FileManagerFragment.this, FileTool.getParity(), onCopyDone).execute(currentDir);
      }
   });
   builder.setNegativeButton(android.R.string.cancel, new CancelDialogListener());
   // The dialog is shown only while the fragment is attached and the activity is not finishing;
   // otherwise the call has no visible effect.
   if (isAdded()) {
      Activity activity = this.activity;
      if (activity != null && !activity.isFinishing()) {
         builder.create().show();
      }
   }
}


/**
 * Completion handler for the confirmed paste: on success it leaves selection mode and posts
 * CopyDoneRefresh 500 ms later, mirroring onPasteDone with a different refresh.
 */
public final Callback<Void> onCopyDone = new Callback<Void>() {
   @Override
   public final void onSuccess() {
      FileManagerFragment.this.nestedScrollView.postDelayed(new CopyDoneRefresh(FileManagerFragment.this), 500L);
      FileManagerFragment.this.fileAdapter.selectionMode = Boolean.FALSE;
   }

   @Override
   public final void onFailure(Exception e) {

   }
};
/**
 * Completion handler passed to CopyTask by moveToTrash, and also called directly when the item to
 * move is the trash folder itself.
 */
public final RefreshCallback onTrashDone = new RefreshCallback(this);
   /**
    * Rebuilds storageItems. The clear and the first notify happen on the calling thread. Volumes
    * are then gathered into a new list on a new thread, which replaces storageItems on the UI
    * thread before the adapter is notified.
    */
   public final void loadStorageDevices() {
      // Emptying first makes the drive list go blank at once instead of showing stale volumes
      // while the worker thread runs.
      if (!this.storageItems.isEmpty()) {
         this.storageItems.clear();
         this.driveAdapter.notifyDataSetChanged();
      }
      new Thread(new Runnable() {
         @Override
         public final void run() {
            // Volumes are gathered into this local list so the worker thread itself does not touch
            // storageItems; the UI-thread runnable below copies them in.
            final ArrayList driveItems = new ArrayList();
            File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(FileManagerFragment.this.activity, null);
            StorageManager storageManager = (StorageManager) FileManagerFragment.this.activity.getSystemService("storage");
            File externalStorage = Environment.getExternalStorageDirectory();
            // From API 24 the StorageVolume list drives the result; older releases fall back to
            // the app-specific external files directories.
            if (Build.VERSION.SDK_INT >= 24) {
               List<StorageVolume> volumes = storageManager.getStorageVolumes();
               int index = 0;
               // With one volume, only the first external files directory is used, cut at
               // "/Android": "/storage/emulated/0/Android/data/pkg/files" becomes
               // "/storage/emulated/0". A null first entry leaves the list empty.
               if (volumes.size() > 1) {
                  while(index < volumes.size()) {
                     // The primary volume is listed as Internal Storage, in the position it holds
                     // in the volume list; every other volume is matched against the app's
                     // external files directories.
                     if (!volumes.get(index).isPrimary()) {
                        int matchedDir = -1;

                        int dirIndex = 0;

                        // Finds the first files directory that lies outside primary storage and
                        // whose path contains the volume's UUID; a null directory, volume or UUID
                        // never matches, and running off the end of the array leaves matchedDir at
                        // -1.
                        findMatchingDir:
                        while(true) {
                           if (dirIndex < externalFilesDirs.length) {
                              if (externalFilesDirs[dirIndex] != null && volumes.get(index) != null && volumes.get(index).getUuid() != null && !externalFilesDirs[dirIndex].getAbsolutePath().contains(externalStorage.getAbsolutePath()) && externalFilesDirs[dirIndex].getAbsolutePath().contains(volumes.get(index).getUuid())) {
                                 matchedDir = dirIndex;
                                 break findMatchingDir;
                              }

                              ++dirIndex;
                              continue;
                           }

                           matchedDir = -1;
                           break;
                        }

                        // A match gives an SD card entry rooted at the part before "/Android";
                        // without a match the volume is placed at "/mnt/media_rw/" plus its UUID,
                        // so a UUID of 1234-ABCD gives "/mnt/media_rw/1234-ABCD", shown with the
                        // USB icon.
                        if (matchedDir != -1) {
                           driveItems.add(new DriveItem(new File(externalFilesDirs[matchedDir].getAbsolutePath().split("/Android")[0]), volumes.get(index).getDescription(FileManagerFragment.this.activity), R.drawable.ic_sd_card_fm, false));
                        } else {
                           driveItems.add(new DriveItem(new File("/mnt/media_rw/" + volumes.get(index).getUuid()), volumes.get(index).getDescription(FileManagerFragment.this.activity), R.drawable.ic_usb_fm, false));
                        }
                     } else {
                        driveItems.add(new DriveItem(externalStorage, "Internal Storage", R.drawable.ic_internal_storage_fm, true));
                     }

                     ++index;
                  }
               } else {
                  if (externalFilesDirs[0] != null) {
                     driveItems.add(new DriveItem(new File(externalFilesDirs[0].getAbsolutePath().split("/Android")[0]), "Internal Storage", R.drawable.ic_internal_storage_fm, true));
                  }

               }
            } else {
               // Before API 24, Internal Storage always comes first, followed by an "SD Card"
               // entry for each non-null files directory outside primary storage, trimmed at
               // "/Android".
               driveItems.add(new DriveItem(externalStorage, "Internal Storage", R.drawable.ic_internal_storage_fm, true));
               for(int i = 0; i < externalFilesDirs.length; ++i) {
                  File storage = externalFilesDirs[i];
                  if (storage != null && !storage.getAbsolutePath().contains(externalStorage.getAbsolutePath())) {
                     File drive = new File(storage.getAbsolutePath().split("/Android")[0]);
                     driveItems.add(new DriveItem(drive, "SD Card", R.drawable.ic_sd_card_fm, false));
                  }
               }

            }
            // Replacing the contents on the UI thread keeps the list change and the adapter
            // notification on the thread that lays out the RecyclerView.
            FileManagerFragment.this.activity.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  storageItems.clear();
                  storageItems.addAll(driveItems);
                  driveAdapter.notifyDataSetChanged();
               }
            });
         }
      }).start();
   }

   /**
    * Keeps the adapter's order; when nothing is selected, selectedItems becomes an empty list, not
    * null.
    */
   public final void collectSelected() {
      this.selectedItems = new ArrayList<>();

      for(int i = 0; i < this.fileAdapter.items.size(); ++i) {
         if (this.fileAdapter.items.get(i).selected) {
            FileItem item = this.fileAdapter.items.get(i);
            this.selectedItems.add(item);
         }
      }

   }
/**
 * Handles Back. It leaves selection mode, then either shows the home view when currentDir is the
 * file-system root, or lists currentDir's parent and sets the title, path and icon from that
 * parent. currentDir itself is not reassigned here.
 */
public final void updateNavigation() {
   this.emptyText.setVisibility(View.GONE);
   // allSelected is reset here only when Select all was active in selection mode; in other states
   // it keeps its value.
   if (this.fileAdapter.selectionMode && this.fileAdapter.selectAllPending && this.allSelected) {
      this.allSelected = false;
   }

   this.fileAdapter.selectionMode = false;
   this.fileAdapter.selectAllPending = false;
   this.fileAdapter.notifyDataSetChanged();
   if (this.currentDir.getAbsolutePath().equals("/")) {
      this.nestedScrollView.setVisibility(View.VISIBLE);
      this.recyclerViewLayout.setVisibility(View.GONE);
      this.showHome();
   } else {
      this.rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
      if (!this.currentDir.getAbsolutePath().equals("/")) {
         this.loadFiles(this.currentDir.getParentFile(), this.currentDir);
      }

      // The labels change only when the parent is a directory that FileTool does not report as
      // inaccessible; otherwise they keep their previous text.
      if (this.currentDir != null && this.currentDir.getParentFile() != null && this.currentDir.getParentFile().isDirectory() && !FileTool.isInaccessible((this.currentDir.getParentFile()))) {
         String currentPath = this.currentDir.getParentFile().getAbsolutePath();
         String trash;
         String[] parts;
         // Trash paths are shown from the hidden folder down. For the parent "/sdcard/.Launcher
         // Trash/docs", splitting on a slash followed by a dot gives ["/sdcard", "Launcher
         // Trash/docs"], so the path reads as the recycle-bin label plus "/docs". More than two
         // parts means another hidden folder follows, and then the title keeps the plain folder
         // name.
         if (currentPath.contains(".Launcher Trash")) {
            parts = currentPath.split("/\\.");
            trash = "." + parts[1];
            if (parts.length > 2) {
               this.titleText.setText(this.currentDir.getParentFile().getName());
            } else {
               this.titleText.setText(this.currentDir.getParentFile().getName().replace(".Launcher Trash", this.activity.getString(R.string.recycle_bin)));
            }

            this.pathText.setText(trash.replace(".Launcher Trash", this.getString(R.string.recycle_bin)));
            this.titleIcon.setImageResource(R.drawable.ic_trash_fm);

         } else {
            this.titleText.setText(this.currentDir.getParentFile().getName());
            this.pathText.setText(this.currentDir.getParentFile().getAbsolutePath());
            this.titleIcon.setImageResource(R.drawable.ic_folder_icon);
         }
      }
   }
}
   /**
    * Lists a directory only while the fragment is attached. A null, non-directory or inaccessible
    * path falls back to the home view, except the trash folder, which is listed even when FileTool
    * reports it as inaccessible.
    */
   public final void loadFiles(File directory, File lastDirectory) {
      FragmentActivity activity = this.getActivity();
      if (this.isAdded() && activity != null) {
         if (directory != null && directory.isDirectory() && (!FileTool.isInaccessible(directory) || directory.getAbsolutePath().equals(new File("/sdcard/.Launcher Trash").getAbsolutePath()))) {
            (new ListFilesTask(FileManagerFragment.this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, directory);
         } else {
            this.showCategories();
         }
      }
   }

   public void onClick(View v) {
      int id = v.getId();
      // Back compares the path text shown: the More Apps label returns to the categories, the Home
      // label does nothing, and anything else goes up one level.
      if (id == R.id.back_btn) {
         if (this.pathText.getText().toString().equals(this.activity.getString(R.string.more_apps))) {
            this.showCategories();
         } else if (!this.pathText.getText().toString().equals(this.activity.getString(R.string.home))) {
            this.updateNavigation();
         }
      } else if (id != R.id.cross_btn) {
         // Maximise toggles HomeActivity.initialized. While it is false, the container gets 15 dp
         // margins on every side, and the flag becomes true with the restore icon; while it is
         // true, the margins go to zero and the max icon comes back.
         if (id == R.id.max_btn) {
            HomeActivity homeActivity = (HomeActivity) this.activity;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) homeActivity.getMainContainer().getLayoutParams();
            if (!homeActivity.initialized) {
               int margin = FileTool.dpToPx(15.0F);
               params.setMargins(margin, margin, margin, margin);
               homeActivity.getMainContainer().setLayoutParams(params);
            } else {
               params.setMargins(0, 0, 0, 0);
               homeActivity.getMainContainer().setLayoutParams(params);
            }

            boolean wasInitialized = homeActivity.initialized;
            homeActivity.initialized = !wasInitialized;
            if (!wasInitialized) {
               ((ImageButton) this.rootView.findViewById(R.id.max_btn)).setImageResource(R.drawable.restore_selector);
            } else {
               ((ImageButton) this.rootView.findViewById(R.id.max_btn)).setImageResource(R.drawable.max_selector);
            }
         } else if (id == R.id.min_btn) {
            // Minimise keeps the fragment in place; it only shows the item options.
            updateHomeState(false);
         }else if (id == R.id.iv_more) {
            // Theme mode "0" gives the light menu colours; any other value gives the dark ones.
            if (AppPrefs.getInstance().getThemeMode().equals("0")) {
               this.showMoreMenu(v, ContextCompat.getColor(this.activity, R.color.light_text_heading), ContextCompat.getColor(this.activity, R.color.light_box_bg));
            } else {
               this.showMoreMenu(v, ContextCompat.getColor(this.activity, R.color.dark_text_heading), ContextCompat.getColor(this.activity, R.color.dark_box_bg));
            }
         }
      } else {
         // Close removes the fragment before asking HomeActivity for its interstitial-or-run step.
         updateHomeState(true);
         ((HomeActivity) activity).showInterstitialOrRun();
      }

      // Every header click clears selectAllPending, but only after dispatch, so showMoreMenu above
      // still sees the pending state when it picks the Select all or Unselect all label.
      if (this.fileAdapter.selectAllPending) {
         this.fileAdapter.selectAllPending = false;
      }
   }
   /**
    * Item options are shown in both cases; the fragment is removed only for Close, since Minimise
    * passes false.
    */
   public final void updateHomeState(boolean shouldRemoveFragment) {
      ((HomeActivity) activity).showItemOptions();
      if (shouldRemoveFragment) {
         ((HomeActivity) activity).removeFileManager();
      }
   }
   /**
    * Walks the tree depth first and appends one FileItem per regular file, with size 0 and not
    * selected. Anything that is not a regular file is recursed into, and a null listing ends that
    * branch.
    */
   public final void collectFiles(File directory) {
      if (directory != null && directory.listFiles() != null) {
         File[] files = directory.listFiles();
         if (files != null) {
            int length = files.length;

            for(int i = 0; i < length; ++i) {
               File file = files[i];
               if (file.isFile()) {
                  String path = file.getAbsolutePath();
                  FileItem fileItem = new FileItem(0);
                  fileItem.selected = false;
                  fileItem.file = new File(path);
                  fileItem.name = fileItem.file.getName();
                  fileItem.size = 0L;
                  this.fileItems.add(fileItem);
               } else {
                  this.collectFiles(file);
               }
            }

         }
      }
   }
   /**
    * Switches to the home view, empties the file list and resets the header labels to Home.
    */
   public final void showCategories() {
      this.nestedScrollView.setVisibility(View.VISIBLE);
      this.recyclerViewLayout.setVisibility(View.GONE);
      this.fileList.clear();
      this.fileAdapter.notifyDataSetChanged();
      this.showHome();
   }

   /**
    * The opposite view switch from showCategories, without touching the list contents or the
    * header labels.
    */
   public final void showFileList() {
      this.rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
      this.recyclerViewLayout.setVisibility(View.VISIBLE);
      this.nestedScrollView.setVisibility(View.GONE);
   }

   /**
    * Builds the options menu. The order of entries is the contract with PowerMenuItemListener,
    * which dispatches on position: 0 select, 1 file operations, 2 compress, 3 decompress, 4
    * shortcut, 5 share, 6 new folder. Inserting an entry shifts every later case.
    */
   public final void showMoreMenu(View view, int textColor , int iconColor) {
      ArrayList moreMenu = new ArrayList();
      // The first label depends on selectAllPending, and the listener tells select from unselect
      // by comparing this title text.
      if (this.fileAdapter.selectAllPending) {
         moreMenu.add(new MenuItem2(this.activity.getString(R.string.unselect_all), ContextCompat.getDrawable(this.activity, R.drawable.ic_select_all_icon)));
      } else {
         moreMenu.add(new MenuItem2(this.activity.getString(R.string.select_all), ContextCompat.getDrawable(this.activity, R.drawable.ic_select_all_icon)));
      }
      moreMenu.add(new MenuItem2(this.activity.getString(R.string.file_operations), ContextCompat.getDrawable(this.activity, R.drawable.ic_file_operation_icon)));
      moreMenu.add(new MenuItem2(this.activity.getString(R.string.compress), ContextCompat.getDrawable(this.activity, R.drawable.ic_compress_icon)));
      moreMenu.add(new MenuItem2(this.activity.getString(R.string.decompress), ContextCompat.getDrawable(this.activity, R.drawable.ic_decompress_icon)));
      moreMenu.add(new MenuItem2(this.activity.getString(R.string.create_shortcut), ContextCompat.getDrawable(this.activity, R.drawable.ic_new_folder_icon)));
      moreMenu.add(new MenuItem2(this.activity.getString(R.string.share), ContextCompat.getDrawable(this.activity, R.drawable.ic_share_icon)));
      moreMenu.add(new MenuItem2(this.activity.getString(R.string.new_folder), ContextCompat.getDrawable(this.activity, R.drawable.ic_new_folder_icon)));
      // textColor and iconColor reach PowerMenuItemListener, which only forwards them to the
      // submenu adapter.
      this.optionsPowerMenu = (new CustomPowerMenu.Builder(FileManagerFragment.this.activity, new PowerMenuAdapter(textColor,iconColor))).addItemList(moreMenu).setAnimation(MenuAnimation.SHOWUP_TOP_RIGHT).setMenuRadius(10.0F).setMenuShadow(10.0F).setOnMenuItemClickListener(new PowerMenuItemListener(FileManagerFragment.this, view, textColor, iconColor)).build();
      // The menu drops 40 dp from the top edge.
      this.optionsPowerMenu.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, 0, FileTool.dpToPx(40.0F));
   }

   /**
    * Moves one selected item per call: the first is removed from selectedItems and copied into
    * "/sdcard/.Launcher Trash" through CopyTask with onTrashDone. If that item is the trash folder
    * itself, no copy runs and onTrashDone.onSuccess is called directly. An empty selection does
    * nothing.
    */
   public final void moveToTrash() {
      this.trashDir = new File("/sdcard/.Launcher Trash");
      if (!this.selectedItems.isEmpty()) {
         File file = this.selectedItems.get(0).file;
         this.selectedItems.remove(0);
         if (!file.getName().equals(".Launcher Trash")) {
            // The item is registered with FileTool before FileTool.getParity() is read for the
            // task.
            FileTool.setBaseDir(file, 1);
            new CopyTask(FileManagerFragment.this, FileTool.getParity(), this.onTrashDone).execute(trashDir);
         } else {
            onTrashDone.onSuccess();
         }

      }
   }

   /**
    * Parallel to CATEGORY_ICONS: onCreateView reads the icon at each name's index, so both arrays
    * must keep the same length and order.
    */
   public static final String[] CATEGORY_NAMES = {
           "Desktop", "Documents", "Downloads", "Images",
           "Audio", "Videos", "Trash", "More Apps"
   };
   public static final int[] CATEGORY_ICONS = {
           R.drawable.ic_desktop_fm, R.drawable.ic_documents_fm, R.drawable.ic_downloads_fm, R.drawable.ic_images_fm,
           R.drawable.ic_audio_fm, R.drawable.ic_video_fm, R.drawable.ic_trash_fm, R.drawable.ic_more_apps_fm
   };
   /**
    * INVISIBLE rather than GONE keeps the more button's space in the header.
    */
   public final void showHome() {
      this.pathText.setText(this.activity.getString(R.string.home));
      this.titleText.setText(this.activity.getString(R.string.home));
      this.titleIcon.setImageResource(R.drawable.home_blue);
      this.rootView.findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
   }
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstance) {
      super.onCreateView(inflater, viewGroup, savedInstance);
      this.activity = this.getActivity();
      if (this.activity != null) {
         this.window = this.activity.getWindow();
      }

      androidx.appcompat.view.ContextThemeWrapper contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(this.activity, R.style.AlertDialogCustom);
      // One non-cancelable spinner dialog per created view; onDestroy dismisses it if it is still
      // showing.
      this.progressDialog = new ProgressDialog(contextThemeWrapper);
      this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      this.progressDialog.setTitle(getString(R.string.loading));
      this.progressDialog.setMessage("Please wait...");
      this.progressDialog.setCancelable(false);
      // Inflated without attaching, because the fragment manager adds the returned view to the
      // container.
      rootView = inflater.inflate(R.layout.file_manager_layout, viewGroup, false);
      PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext());
      LinearLayout adContainer = rootView.findViewById(R.id.adContainer);
      boolean isProUser = true;
      if (!isProUser && HomeActivity.adsEnabled) {
         AdSize adSize = FileTool.getAdSize(this.activity, adContainer);
         ViewGroup.LayoutParams params = adContainer.getLayoutParams();
         params.height = FileTool.dpToPx(adSize.getHeight());
         this.adView = new AdView(this.activity);
         this.adView.setAdUnitId(getString(R.string.banner_manager_unit_id));
         this.adView.setAdSize(adSize);
         AdRequest adRequest = new AdRequest.Builder().build();
         this.adView.loadAd(adRequest);
         this.adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
               adContainer.setVisibility(View.VISIBLE);
               adContainer.removeAllViews();
               adContainer.addView(adView);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
               super.onAdFailedToLoad(loadAdError);
               adContainer.removeAllViews();
               adContainer.setVisibility(View.GONE);
            }
         });
      } else {
         adContainer.setVisibility(View.GONE);
      }
      this.nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
      this.recyclerViewLayout = rootView.findViewById(R.id.rl_recycler_view);
      this.emptyText = rootView.findViewById(R.id.tv_empty);
      this.reservedSpaceText = rootView.findViewById(R.id.tv_reserved_space);
      this.pathText = rootView.findViewById(R.id.tv_path);
      this.titleText = rootView.findViewById(R.id.tv_titlebar);
      this.titleIcon = rootView.findViewById(R.id.iv_titlebar);
      rootView.findViewById(R.id.back_btn).setOnClickListener(this);
      rootView.findViewById(R.id.iv_more).setOnClickListener(this);
      rootView.findViewById(R.id.cross_btn).setOnClickListener(this);
      rootView.findViewById(R.id.max_btn).setOnClickListener(this);
      rootView.findViewById(R.id.min_btn).setOnClickListener(this);
      File defaultDirectory;
      // currentDir comes from the path saved under "current-dir", which onSaveInstanceState writes
      // as a String; without it, /sdcard is used when it exists as a directory, else the root "/".
      if (savedInstance != null && savedInstance.getSerializable("current-dir") != null) {
         String directorypath = savedInstance.getSerializable("current-dir").toString();
         this.currentDir = new File(directorypath);
      } else {
         File sdcardDir = new File("/sdcard");
         if (sdcardDir.exists() && sdcardDir.isDirectory()) {
            defaultDirectory = sdcardDir;
         } else {
            defaultDirectory = new File("/");
         }
         this.currentDir = defaultDirectory;
      }
      final ArrayList<AppInfo> appInfoList = new ArrayList<>();
      // One tile per category name, each with an EmptyClickListener; FolderAdapter receives the
      // whole list.
      for (int i = 0; i < CATEGORY_NAMES.length; i++) {
         String name = CATEGORY_NAMES[i];
         Drawable icon = ContextCompat.getDrawable(activity, CATEGORY_ICONS[i]);
         AppInfo appInfo = new AppInfo(0);
         appInfo.label = name;
         appInfo.icon = icon;
         appInfo.clickListener = new EmptyClickListener(null);
         appInfoList.add(appInfo);
      }
      RecyclerView categoriesRecyclerView = rootView.findViewById(R.id.rv_categories);
      categoriesRecyclerView.setHasFixedSize(true);
      categoriesRecyclerView.addItemDecoration(new GridSpacingItemDecoration(this.activity, 3));
      // The category grid is fixed at 3 columns, unlike the file grid, whose column count is
      // measured below.
      categoriesRecyclerView.setLayoutManager(new GridLayoutManager(this.activity, 3));
      categoriesRecyclerView.setAdapter(new FolderAdapter(this, appInfoList));
      this.fileList = new ArrayList<>();
      this.fileRecyclerView = rootView.findViewById(R.id.rv_file_explorer);
      this.fileAdapter = new FileListAdapter(FileManagerFragment.this, this.activity, this.fileList);
      // Waits 500 ms so the containers have been laid out and have a width before the file grid's
      // column count is derived.
      this.nestedScrollView.postDelayed(new Runnable() {
         @Override
         public final void run() {
            int spanCount ;
            // If the fragment is detached before this runs, the file grid gets no layout manager
            // or adapter.
            if (isAdded() && activity != null) {
               // One column for roughly every 110dp of the visible container's width
               if (nestedScrollView.getVisibility() == View.VISIBLE) {
                  // Pixels are divided by density, rounded up, divided by 110 and rounded to
                  // nearest: 990 px at density 3.0 is 330 dp, 330 / 110 + 0.5 = 3.5, so 3 columns;
                  // 1100 px at density 2.0 is 550 dp, giving 5.
                  spanCount = (int)((double)((int)Math.ceil((double)(nestedScrollView.getWidth() / activity.getResources().getDisplayMetrics().density))) / 110.0D + 0.5D);
               } else if (recyclerViewLayout.getVisibility() == View.VISIBLE) {
                  spanCount = (int)((double)((int)Math.ceil((double)(recyclerViewLayout.getWidth() / activity.getResources().getDisplayMetrics().density))) / 110.0D + 0.5D);
               } else {
                  // With neither container visible, a default of 3 columns is used.
                  spanCount = 3;
               }

               // A container not yet measured has width 0, which gives 0.5 truncated to 0; the
               // grid needs at least one column.
               if (spanCount <= 0) {
                  spanCount = 1;
               }

               fileRecyclerView.addItemDecoration(new GridSpacingItemDecoration(FileManagerFragment.this.activity, spanCount));
               GridLayoutManager gridLayoutManager = new GridLayoutManager(FileManagerFragment.this.activity, spanCount);
               fileRecyclerView.setLayoutManager(gridLayoutManager);
               fileRecyclerView.setAdapter(fileAdapter);
               registerForContextMenu(fileRecyclerView);
               // Shows the restore icon when HomeActivity is already in the initialized state,
               // matching the maximise toggle in onClick.
               if (((HomeActivity) activity).initialized) {
                  ((ImageButton) rootView.findViewById(R.id.max_btn)).setImageResource(R.drawable.restore_selector);
               }
            }

         }
      }, 500L);
      this.fmRootLayout = rootView.findViewById(R.id.fm_root_layout);
      this.topHeaderLayout = rootView.findViewById(R.id.rl_top_header);
      this.partitionView = rootView.findViewById(R.id.partition_view_top);
      this.backButton = rootView.findViewById(R.id.back_btn);
      this.moreButton = rootView.findViewById(R.id.iv_more);
      this.categoriesTitle = rootView.findViewById(R.id.tv_categories);
      this.foldersLayout = rootView.findViewById(R.id.ll_folders);
      this.drivesLayout = rootView.findViewById(R.id.ll_drives);
      RecyclerView drivesRecyclerView = rootView.findViewById(R.id.rv_drives);
      drivesRecyclerView.setHasFixedSize(true);
      MaterialDividerItemDecoration dividerItemDecoration = new MaterialDividerItemDecoration(activity, MaterialDividerItemDecoration.VERTICAL);
      dividerItemDecoration.setLastItemDecorated(false);
      drivesRecyclerView.addItemDecoration(dividerItemDecoration);
      // The drive adapter has to exist before loadStorageDevices runs at the end of this method,
      // since that method notifies it.
      driveAdapter = new DriveAdapter(FileManagerFragment.this, storageItems);
      drivesRecyclerView.setAdapter(driveAdapter);
      // getArguments() must be non-null here; "name" selects the opening screen and "path" the
      // folder to open.
      String intentFolderName = getArguments().getString("name");
      String intentFolderPath = getArguments().getString("path");
      if (intentFolderName != null) {
         if (intentFolderName.equals("Home")) {
            // Handle the case when the folder name is "Home".
            titleIcon.setImageResource(R.drawable.home_blue);
            titleText.setText(intentFolderName);
         } else if (intentFolderPath != null) {
            recyclerViewLayout.setVisibility(View.VISIBLE);
            nestedScrollView.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
            // Handle the case when the folder name is not "Home" but has a path.
            File file = new File(intentFolderPath);
            // loadFiles runs before the existence check. For a path that is not a listable
            // directory it switches back to the home view itself, while the labels below are set
            // only for a path that exists.
            loadFiles(file, null);
            if (file.exists()) {
               if (intentFolderPath.contains(".Launcher Trash")) {
                  // Same trash display as updateNavigation: the path is shown from ".Launcher
                  // Trash" onward, with the recycle-bin label in its place.
                  String[] parts = intentFolderPath.split("/\\.");
                  String trash = "." + parts[1];
                  pathText.setText(trash.replace(".Launcher Trash", activity.getString(R.string.recycle_bin)));
                  titleIcon.setImageResource(R.drawable.ic_trash_fm);

               } else {
                  // Not a trash folder.
                  pathText.setText(intentFolderPath);
                  titleIcon.setImageResource(R.drawable.ic_folder_icon);

               }
               titleText.setText(intentFolderName);
            }
         }
      }
      // Drives load last, on a worker thread, so the view is returned without waiting for the
      // volume scan.
      loadStorageDevices();
      return rootView;
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      // A failed dismiss is logged and swallowed, so the banner teardown below still runs.
      if (progressDialog != null && progressDialog.isShowing()) {
         try {
            this.progressDialog.dismiss();
         } catch (Exception e) {
            Log.e("FileManagerFragment", "Error dismissing progressDialog", e);
         }
      }
      // The banner is detached from its container before it is destroyed.
      if (adView != null) {
         ViewParent adViewParent = adView.getParent();
         if (adViewParent instanceof ViewGroup) {
            ((ViewGroup) adViewParent).removeView(adView);
         }
         adView.destroy();
      }
   }


   public final void onPause() {
      super.onPause();
      // Pauses the banner, when one was created, while the fragment is not in the foreground.
      if (adView != null) {
         adView.pause();
      }
   }

   public final void onResume() {
      super.onResume();
      // Resumes the banner paused in onPause before the theme is applied.
      if (adView != null) {
         adView.resume();
      }

      // Theme mode "0" applies the light palette with dark status bar icons, then returns. Any
      // other value gives light status bar icons and applies the dark palette.
      boolean isLightMode = AppPrefs.getInstance().getThemeMode().equals("0");
      if (isLightMode) {
         {
            if (this.window != null) {
               WindowCompat.getInsetsController(this.window, this.window.getDecorView()).setAppearanceLightStatusBars(true);
            }

            this.fmRootLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.light_mode_bg));
            this.topHeaderLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.light_top_header));
            this.titleText.setTextColor(ContextCompat.getColor(this.activity, R.color.light_text_heading));
            this.pathText.setTextColor(ContextCompat.getColor(this.activity, R.color.light_text_normal));
            this.backButton.setImageResource(R.drawable.back_black_selector);
            this.moreButton.setImageResource(R.drawable.menu_dot_black);
            this.pathText.setBackgroundResource(R.drawable.rounded_white_rectangle_manager);
            this.partitionView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.light_box_border));
            this.foldersLayout.setBackgroundResource(R.drawable.rounded_white_rectangle_manager);
            this.categoriesTitle.setTextColor(ContextCompat.getColor(this.activity, R.color.light_text_heading));
            this.drivesLayout.setBackgroundResource(R.drawable.rounded_white_rectangle_manager);
            this.recyclerViewLayout.setBackgroundResource(R.drawable.rounded_white_rectangle_manager);
            this.emptyText.setTextColor(ContextCompat.getColor(this.activity, R.color.light_text_heading));
            // The reserved-space label uses fixed black or white text rather than colour
            // resources.
            this.reservedSpaceText.setTextColor(Color.BLACK);
            this.reservedSpaceText.setBackgroundResource(R.drawable.rounded_border_rectangle);
         }
         return;
      } else if (this.window != null) {
         WindowCompat.getInsetsController(this.window, this.window.getDecorView()).setAppearanceLightStatusBars(false);
      }

      // The dark palette mirrors the light branch setting for setting, so a newly themed view
      // needs an entry in both branches.
      this.fmRootLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.dark_mode_bg));
      this.topHeaderLayout.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.dark_top_header));
      this.titleText.setTextColor(ContextCompat.getColor(this.activity, R.color.dark_text_heading));
      this.pathText.setTextColor(ContextCompat.getColor(this.activity, R.color.dark_text_normal));
      this.backButton.setImageResource(R.drawable.back_white_selector);
      this.moreButton.setImageResource(R.drawable.menu_dot_white);

         this.pathText.setBackgroundResource(R.drawable.rounded_black_rectangle_manager);
      this.partitionView.setBackgroundColor(ContextCompat.getColor(this.activity, R.color.dark_box_border));

         this.foldersLayout.setBackgroundResource(R.drawable.rounded_black_rectangle_manager);
      this.categoriesTitle.setTextColor(ContextCompat.getColor(this.activity, R.color.dark_text_heading));
      this.drivesLayout.setBackgroundResource(R.drawable.rounded_black_rectangle_manager);
      this.recyclerViewLayout.setBackgroundResource(R.drawable.rounded_black_rectangle_manager);
      this.emptyText.setTextColor(ContextCompat.getColor(this.activity, R.color.dark_text_heading));
      this.reservedSpaceText.setTextColor(Color.WHITE);
      this.reservedSpaceText.setBackgroundResource(R.drawable.white_stroke_rectangle);
   }


   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      if (this.currentDir != null) {
         // Stored as a String path, which onCreateView reads back with getSerializable and
         // toString.
         outState.putSerializable("current-dir", this.currentDir.getAbsolutePath());
      }

   }

   public final void onStart() {
      // Applied before super.onStart().
      this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
      super.onStart();
   }

   /**
    * volumeName is placed in the message. The dialog is shown only while the fragment is
    * attached and the activity is alive, and OK goes to PermissionOkListener.
    */
   public static void showPermissionDialog(FileManagerFragment fragment, String volumeName) {
      final View dialogView = fragment.activity.getLayoutInflater().inflate(R.layout.custom_info_dialog_layout, null);
      MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogMaterial));
      ImageView icon = dialogView.findViewById(R.id.iv_usernameInfo);
      // With no negative button and cancelling disabled, OK is the only way to close this dialog.
      builder.setCancelable(false);
      builder.setView(dialogView);
      builder.setTitle("Permission Required");
      String rootMessage = "Please choose the root directory of " + volumeName + " to grant Computer launcher permission to complete this action";
      builder.setMessage(rootMessage);
      icon.setImageResource(R.drawable.sd_card_image);
      builder.setPositiveButton("ok", new PermissionOkListener(fragment));
      if (fragment.isAdded() && fragment.activity != null && !fragment.activity.isFinishing()) {
         builder.create().show();
      }
   }

   /**
    * Runs a deferred "paste" or "delete". Paste needs selectedItems to exist and uses its
    * non-emptiness as pasteAll, so an empty selection falls through to the base-directory check in
    * showPasteConfirm. Delete needs a non-empty selection and trashes one item.
    */
   public final void handlePendingAction() {
      if (pendingAction != null && !pendingAction.isEmpty()) {
         switch (pendingAction) {
            case "paste":
               if (selectedItems != null) {
                  showPasteConfirm(!selectedItems.isEmpty());
                  pendingAction = "";
               }
               break;
            case "delete":
               if (selectedItems != null && !selectedItems.isEmpty()) {
                  moveToTrash();
                  pendingAction = "";
               }
               break;
         }
      }
   }

}
