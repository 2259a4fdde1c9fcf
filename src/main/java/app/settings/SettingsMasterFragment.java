/*
 * Top-level settings screen: it loads the master preference layout, shows size and style summaries
 * for its categories, and routes taps on certain preferences to the hide-apps screen, a rating
 * dialog, store pages, sharing, an update check and the consent form. The update check builds an
 * AppUpdateManager and InstallStateListener held in fields; UpdateSuccessListener starts a
 * flexible or immediate flow with request code 16, InstallStateListener calls showUpdateSnackbar
 * once the download ends, and RestartClickListener completes it. The consent path keeps
 * consentInfo, consentParams, progressDialog and consentForm in fields that the consent listener
 * classes read and set.
 */
package app.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.sytenia.s20launcher.activity.HideAppsActivity;
import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.AppDrawerController;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.launcher.galaxys20.ultra.R;

import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.FileTool;
import consent.ConsentDialog;
import consent.ConsentFormError;
import consent.ConsentInformation;
import consent.ConsentInfoCallbacks;
import consent.ConsentRequestParams;
import rating.RatingDialog;

import java.util.Locale;

public class SettingsMasterFragment extends SettingsBaseFragment {
    public AppUpdateManager appUpdateManager;
    public InstallStateListener installListener;
    /**
     * Cached consent form set by ConsentFormLoadListener; when non-null a consent tap shows it
     * directly instead of requesting consent info.
     */
    public ConsentDialog consentForm;
    public ConsentRequestParams consentParams;
    public ProgressDialog progressDialog;
    public FragmentActivity activity;
    public ConsentInformation consentInfo;

    /**
     * Called from InstallStateListener once the download finishes; the snackbar stays until acted
     * on and its restart action completes the update. The install listener is unregistered whether
     * or not the view exists.
     */
    public static void showUpdateSnackbar(SettingsMasterFragment fragment) {
        // After the update is downloaded, show a notification
        // and request user confirmation to restart the app.
        View view = fragment.getView();
        // getView is null once the fragment's view is gone, and the snackbar is then skipped.
        if (view != null) {
            Snackbar snackbar = Snackbar.make(view, fragment.getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(Color.WHITE);
            snackbar.setAction(R.string.restart, new RestartClickListener(fragment));
            snackbar.setActionTextColor(Color.WHITE);
            snackbar.show();
        }
        if (fragment.appUpdateManager != null && fragment.installListener != null) {
            fragment.appUpdateManager.unregisterListener(fragment.installListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 16 is the request code given to both update flows; on any result other than RESULT_OK
        // the install listener is dropped, so no download snackbar follows.
        if (requestCode == 16 && resultCode != Activity.RESULT_OK) {
            if (appUpdateManager != null && installListener != null) {
                appUpdateManager.unregisterListener(installListener);
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);
        addPreferencesFromResource(R.xml.preferences_master);
        // activity is kept in a field for the callbacks and listener classes that need it after
        // this method returns.
        activity = getActivity();
        // Consent setup is disabled
        if (false) {
            // A non-cancelable spinner shown while a consent form is fetched and dismissed by the
            // load and failure listeners.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(" Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.setTitle("Loading Form");
            if (activity != null) {
                consentParams = new ConsentRequestParams();
                consentInfo = ConsentInformation.getInstance(activity);

                // When consent info updates and a form is available, the consent preference is
                // made visible; ConsentFailureListener ignores errors.
                consentInfo.requestConsentInfoUpdate(activity, consentParams, new ConsentInfoCallbacks.OnConsentSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInfo.isConsentFormAvailable()) {
                            Preference pref = findPreference(activity.getString(R.string.pref_key__more_info__consent));
                            if (pref != null)
                                pref.setVisible(true);
                        }
                    }
                }, new ConsentFailureListener());
            }
        }
    }

    @Override
    public void updateSummaries() {
        Preference desktopCategory = findPreference(getString(R.string.pref_key__cat_desktop));
        Preference dockCategory = findPreference(getString(R.string.pref_key__cat_dock));
        Preference appDrawerCategory = findPreference(getString(R.string.pref_key__cat_app_drawer));
        Preference appearanceCategory = findPreference(getString(R.string.pref_key__cat_appearance));
        // Each summary is built from stored values with defaults for unset keys, e.g. with no
        // saved grid the desktop reads "Size: 5 x 5" using the localized title, and the dock
        // "Size: 5 x 1".
        desktopCategory.setSummary(getString(R.string.pref_title__size) + ": "
                + AppPrefs.getInstance().getInt(R.string.pref_key__desktop_columns, 5) + " x "
                + AppPrefs.getInstance().getInt(R.string.pref_key__desktop_rows, 5));
        dockCategory.setSummary(getString(R.string.pref_title__size) + ": "
                + AppPrefs.getInstance().getInt(R.string.pref_key__dock_columns, 5) + " x "
                + AppPrefs.getInstance().getInt(R.string.pref_key__dock_rows, 1));
        appearanceCategory.setSummary(getString(R.string.pref_title__icons) + ": " + AppPrefs.getInstance().getIconSize() + "dp");
        // A style value of 1 picks the vertical-scroll label; any other value shows the horizontal
        // paged label.
        int value = AppPrefs.getInstance().getIntFromString(R.string.pref_key_drawer_style, AppDrawerController.MODE_DEFAULT);
        if (value != 1) {
            appDrawerCategory.setSummary(getString(R.string.pref_title__style) + ": " + getString(R.string.horizontal_paged_drawer));
        } else {
            appDrawerCategory.setSummary(getString(R.string.pref_title__style) + ": " + getString(R.string.vertical_scroll_drawer));
        }
    }

    /**
     * Resolves the tapped preference's key to a string resource id by name and compares that id
     * with known keys, so a branch matches only when the key text equals its resource name.
     * Returns true where a tap is fully handled; the update check, the consent path and unmatched
     * keys return false.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        super.onPreferenceTreeClick(preference);
        HomeActivity homeActivity = HomeActivity.instance;
        String key = preference.getKey();

		// If the lookup throws, e.g. when HomeActivity.instance is null, identifier stays 0;
		// getIdentifier also returns 0 for an unknown name, and 0 matches no branch.
		int identifier = 0;
		try {
			identifier = homeActivity.getResources().getIdentifier(key, "STRING".toLowerCase(Locale.ROOT), homeActivity.getPackageName());
		} catch (Exception e) {
		}

    	// A tap on the appearance category is consumed here with no further action.
    	if (identifier == R.string.pref_key__cat_appearance){
            return true;
        }
		else if (identifier == R.string.pref_key__cat_hide_apps) {
            Intent intent = new Intent(getActivity(), HideAppsActivity.class);
            // The flag opens the hide-apps screen without a transition.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            return true;
        }
		else if (identifier == R.string.pref_key__more_info__rate_app) {
            RatingDialog ratingDialog = new RatingDialog(getActivity());
            ratingDialog.show();
            return true;
        }
		else if (identifier == R.string.pref_key__more_info__more_apps) {
            try{
                // The store app's market link is tried first; if it cannot be started, the web
                // page of the same listing is opened, and only if that fails too is a toast shown.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=Sample+Studio"));
                startActivity(intent);
            }catch (Exception e){
                try{
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
                    startActivity(intent);
                }catch (Exception ex){
                    Log.e("SettingsMasterFragment", "Error starting developer page URL", ex);
                    Toast.makeText(activity, getString(R.string.toast_backup_error), Toast.LENGTH_LONG).show();
                }
            }
            return true;
        }
		else if (identifier == R.string.pref_key__more_info__share_app) {
    		try{
    			Intent intent = new Intent(Intent.ACTION_SEND);
    			intent.setType("text/plain");
    			// The shared text is the store web link built from this app's package name.
    			intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
    			startActivity(intent);
    		}catch(Exception e){
    			Toast.makeText(getActivity(), "Feature not supported", Toast.LENGTH_LONG).show();
    		}
    		return true;
    	}
		else if (identifier == R.string.pref_key__more_info__check_update) {
            // Each check creates a new manager and replaces installListener. The update info is
            // requested twice: UpdateSuccessListener starts the update, and
            // app.home.callbacks.UpdateSuccessListener also receives the result.
            if(FileTool.isNetworkAvailable(activity)) {
                appUpdateManager = AppUpdateManagerFactory.create(activity);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                installListener = new InstallStateListener(this);
                UpdateSuccessListener updateSuccessListener = new UpdateSuccessListener();
                updateSuccessListener.target = this;
                appUpdateInfoTask.addOnSuccessListener(updateSuccessListener);
                if (appUpdateManager != null) {
                    Task<AppUpdateInfo> secondInfoTask = appUpdateManager.getAppUpdateInfo();
                    secondInfoTask.addOnSuccessListener(new app.home.callbacks.UpdateSuccessListener(this));
                }
            }else{
                FileTool.showToastById(activity, R.string.no_internet);
            }
            return false;
    	}
		else if (identifier == R.string.pref_key__more_info__consent) {
            // A cached form is shown right away; otherwise consent info is requested again with
            // the spinner up, and a form is loaded and shown only if one is available. Dismissing
            // the shown form preloads a new one through ConsentDismissedListener.
            if(consentForm != null)
                consentForm.show(activity, new ConsentDismissedListener(this));
            else{
                if (progressDialog != null && !activity.isFinishing()) {
                    progressDialog.show();
                }
                consentInfo.requestConsentInfoUpdate(activity, consentParams, new ConsentInfoCallbacks.OnConsentSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        if (consentInfo.isConsentFormAvailable()) {
                            // runOnUiThread runs the load at once when already on the main thread
                            // and posts it otherwise.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadConsentForm(true);
                                }
                            });
                        } else {
                            // With no form available, only the spinner is dismissed.
                            if (progressDialog != null && !activity.isFinishing()) {
                                progressDialog.dismiss();
                            }
                        }
                    }
                }, new ConsentInfoCallbacks.OnConsentFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(ConsentFormError consentFormError) {
                        if (progressDialog != null && !activity.isFinishing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }
        return false;
    }

    /**
     * Load results go to ConsentFormLoadListener, which caches the form and shows it when
     * showOnLoad is true, and to ConsentFormLoadErrorListener, which only dismisses the spinner.
     */
    private void loadConsentForm(boolean showOnLoad) {
        ConsentDialog.load(activity,
                new ConsentFormLoadListener(this, showOnLoad),
                new ConsentFormLoadErrorListener(this));
    }

    /**
     * Used by UpdateSuccessListener when only an immediate update is allowed; the result returns
     * to onActivityResult under request code 16. No install listener is registered on this path.
     */
    public static void startImmediateUpdate(SettingsMasterFragment fragment, AppUpdateInfo appUpdateInfo) {
        try {
            // Start an update.
            fragment.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, fragment.getActivity(), 16);
        } catch (IntentSender.SendIntentException e) {
            Log.e("SettingsMasterFragment", "Error starting immediate app update", e);
        }
    }

    /**
     * Passed to the first consent info request; an error there leaves the consent preference
     * unchanged.
     */
    public static final class ConsentFailureListener implements ConsentInfoCallbacks.OnConsentFailureListener {

        @Override
        public final void onConsentInfoUpdateFailure(ConsentFormError error) {
            // Failures are ignored
        }
    }
}
