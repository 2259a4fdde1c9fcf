/*
 * Handles a tap on a list row. An inaccessible entry shows an access-denied dialog. A directory
 * opens in the same fragment with its title, path and icon updated. A file goes to a chooser as a
 * view intent, with a type guessed from the file.
 */
package app.launcher.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.ui2.FileTool;
import app.settings.FileManagerFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;

import java.io.File;

public final class FileOpenListener implements View.OnClickListener {
	public final FileListAdapter explorer;
	public final FileListAdapter.FileViewHolder holder;

	public FileOpenListener(FileListAdapter explorer, FileListAdapter.FileViewHolder holder) {
		this.explorer = explorer;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		
		FileManagerFragment fragment = explorer.browser;
		// The position is read when the click happens, not when the listener was set. A row
		// without an adapter position, as during a refresh, is ignored.
		int position = holder.getAbsoluteAdapterPosition();
		if (position == RecyclerView.NO_POSITION) return;
		File f = explorer.items.get(position).file;
		fragment.emptyText.setVisibility(View.GONE);
		
		
		// currentDir is still the directory being listed at tap time, since loadFiles runs later,
		// so the more button is hidden only while the root is listed.
		if (fragment.currentDir.getAbsolutePath().equals("/")) {
			fragment.rootView.findViewById(R.id.iv_more).setVisibility(View.INVISIBLE);
		} else {
			fragment.rootView.findViewById(R.id.iv_more).setVisibility(View.VISIBLE);
		}
		
		if (FileTool.isInaccessible(f)) {
					new MaterialAlertDialogBuilder(new ContextThemeWrapper(fragment.activity, R.style.AlertDialogMaterial))
					.setTitle(fragment.activity.getString(R.string.access_denied))
					.setMessage(fragment.activity.getString(R.string.cant_open_dir, f.getName()))
					.show();
					return;
		}
		if (f.isDirectory()) {
			String dirPath = f.getAbsolutePath();
			// For a trash path, the folder name is replaced by the localized label and everything
			// before it is dropped: /s/.Launcher Trash/x with the label Bin shows Bin/x.
			if (dirPath.contains(".Launcher Trash")) {
				String localizedPath = dirPath.replace(".Launcher Trash", fragment.activity.getString(R.string.recycle_bin));
				int index = localizedPath.indexOf(fragment.activity.getString(R.string.recycle_bin));
				String pathToSet = index != -1 ? localizedPath.substring(index) : localizedPath;
				fragment.pathText.setText(pathToSet);
				
				// Real Trash Icon
				fragment.titleIcon.setImageResource(R.drawable.ic_trash_fm);
			} else {
				fragment.pathText.setText(f.getAbsolutePath());
				fragment.titleIcon.setImageResource(R.drawable.ic_folder_icon);
			}
			fragment.titleText.setText(f.getName());
			fragment.loadFiles(f, null);
			return;
		}
		
		// if file is not inaccessible && not a directory
		if (!FileTool.isInaccessible(f) && !f.isDirectory()) {
			try {
				Intent viewIntent = new Intent();
				Uri uri;
				// Below API 24 a plain file URI is used; from 24 on, a FileProvider content URI
				// under the package's .provider authority is used, with read access granted to the
				// receiving app.
				if (Build.VERSION.SDK_INT < 24) {
					uri = Uri.fromFile(f);
				} else {
					viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					uri = FileProvider.getUriForFile(fragment.activity, fragment.activity.getPackageName() + ".provider", f);
				}
				viewIntent.setAction("android.intent.action.VIEW");
				if (FileTool.isVideoFile(fragment.activity, f)) {
					viewIntent.setDataAndType(uri, "video/*");
					
				} else {
					Uri fileUri = Uri.fromFile(f);
					String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.toString());
					String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
					if (mimeType != null && mimeType.toLowerCase().startsWith("image/")) {
						
						viewIntent.setDataAndType(uri, "image/*");
						
					} else if (FileTool.isAudioFile(fragment.activity, f)) {
						viewIntent.setDataAndType(uri, "audio/*");
						
					} else {
						boolean isApk = mimeType != null ? mimeType.toLowerCase().contains("application/vnd.android.package-archive") : false;
						if (isApk) {
							String uriExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
							String uriMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(uriExtension);
							if (uriMimeType == null) {
								uriMimeType = "*/*";
							}
							viewIntent.setDataAndType(uri, uriMimeType);
							
						} else {
							viewIntent.setDataAndType(uri, "*/*");
						}
					}
				}
				// Wrapping the intent in a chooser lets the user pick the app each time.
				fragment.startActivity(Intent.createChooser(viewIntent, fragment.activity.getString(R.string.open_using)));
				return;
			} catch (Exception e) {
				// Any exception while building or starting the intent ends here, for example
				// getUriForFile rejecting a file outside the provider's configured paths.
				Toast.makeText(fragment.activity, "Unable to open file", Toast.LENGTH_LONG).show();
				return;
			}
		}
	}
}
