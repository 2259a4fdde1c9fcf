/*
 * Shows the installed apps as a checkable list so the user can pick ones to hide. Creating the
 * view starts LoadAppsTask, which on the main thread merges saved hidden identifiers into
 * hiddenApps and clears apps, fills apps in the background from ActivityTracker's sorted list,
 * then binds AppListAdapter and HideAppItemClickListener to the list and flips the loading
 * switcher. hiddenApps is the shared state: the adapter reads it to check rows, the click listener
 * edits it, and the floating button's SaveHiddenAppsThread writes it to preferences and finishes
 * the activity.
 */
package app.settings;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;

import app.launcher.ui2.ActivityTracker;
import app.launcher.ui2.AppPrefs;
import model.AppInfo;

public class HideAppsFragment extends Fragment {
	/**
	 * Identifiers of apps marked hidden; seeded from preferences in onPreExecute and edited by row
	 * clicks.
	 */
	public final ArrayList<String> hiddenApps = new ArrayList<>();
	public final ArrayList<AppInfo> apps = new ArrayList<>();
	public final LoadAppsTask loadTask = new LoadAppsTask();
	public ViewSwitcher loadingSwitcher;
	public FragmentActivity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.view_hide_apps, container, false);
		loadingSwitcher = view.findViewById(R.id.viewSwitcherLoadingMain);
		activity = getActivity();
		FloatingActionButton actionButton = view.findViewById(R.id.fab_rq);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A new thread is built on every tap, so isAlive is false and it always starts.
				SaveHiddenAppsThread saveHiddenAppsThread = new SaveHiddenAppsThread(HideAppsFragment.this);
				if (!saveHiddenAppsThread.isAlive()) {
					saveHiddenAppsThread.start();
				}
			}
		});
		// An AsyncTask instance runs only once, so the field task runs while PENDING, a fresh
		// LoadAppsTask is started once it has FINISHED, and a RUNNING task is left alone.
		if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
			loadTask.execute();
		}
		if (loadTask.getStatus() == AsyncTask.Status.FINISHED) {
			LoadAppsTask loadAppsTask = new LoadAppsTask();
			loadAppsTask.execute();
		}
		return view;
	}

	public final class AppListAdapter extends ArrayAdapter<AppInfo> {

		public AppListAdapter(FragmentActivity context, ArrayList<AppInfo> apps) {
			super(context, R.layout.item_hide_apps, apps);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only
			// when no convertView is given.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_hide_apps, parent, false);
				holder = new ViewHolder();
				holder.appIcon = convertView.findViewById(R.id.appIcon);
				holder.appName = convertView.findViewById(R.id.appName);
				holder.appPackage = convertView.findViewById(R.id.appPackage);
				holder.checkBox = convertView.findViewById(androidx.appcompat.R.id.checkbox);
				holder.checkSwitcher = convertView.findViewById(R.id.viewSwitcherChecked);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AppInfo app = getItem(position);
			if (app != null) {
				holder.appPackage.setText(app.packageName);
				holder.appName.setText(app.label);
				holder.appIcon.setImageDrawable(app.icon);
				// Checkbox and switcher both mirror hiddenApps, so a recycled row that showed
				// another app is reset to this app's state.
				holder.checkBox.setChecked(hiddenApps.contains(app.getIdentifier()));
				if (hiddenApps.contains(app.getIdentifier())) {
					if (holder.checkSwitcher.getDisplayedChild() == 0)
						holder.checkSwitcher.showNext();
				} else {
					if (holder.checkSwitcher.getDisplayedChild() == 1)
						holder.checkSwitcher.showPrevious();
				}
			}
			// Clearing the in and out animations makes later child changes on this reused row,
			// including those from HideAppItemClickListener, happen without animation.
			holder.checkSwitcher.setInAnimation(null);
			holder.checkSwitcher.setOutAnimation(null);
			return convertView;
		}
	}

	public static final class ViewHolder {
		public ImageView appIcon;
		public TextView appName;
		public TextView appPackage;
		public ViewSwitcher checkSwitcher;
		public CheckBox checkBox;
	}

	// AsyncTask initiating app retrieval
	public final class LoadAppsTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before doInBackground. It adds the saved identifiers that
			// hiddenApps lacks and empties apps, so a repeated load lists each once.
			ArrayList<String> savedHiddenApps = AppPrefs.getInstance().getStringList(R.string.pref_key__hidden_apps);
			hiddenApps.removeAll(savedHiddenApps);
			hiddenApps.addAll(savedHiddenApps);
			apps.clear();
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String s) {
			// The list is looked up in the activity, not the fragment view; if it is absent
			// nothing is bound, but the loading switcher still flips.
			ListView listView = activity.findViewById(R.id.apps_list);
			if (listView != null) {
				listView.setFastScrollEnabled(true);
				listView.setFastScrollAlwaysVisible(false);
				listView.setAdapter(new AppListAdapter(activity, apps));
				listView.setOnItemClickListener(new HideAppItemClickListener(HideAppsFragment.this));
			}
			loadingSwitcher.showNext();
			super.onPostExecute(s);
		}

		@Override
		protected String doInBackground(String... strings) {
			try {
				// Background thread for application retrieval
				ArrayList<AppInfo> loadedApps = ActivityTracker.getInstance(getContext()).sorted;
				apps.addAll(loadedApps);
			} catch (Throwable e) {
				// Any failure is logged and the task still finishes, so onPostExecute lists
				// whatever apps were added.
				Log.e("RequestActivity", "Error in HideApps background task", e);
			}
			return null;
		}
	}
}
