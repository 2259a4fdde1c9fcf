/*
 * show builds a themed Material dialog whose positive button runs RateClickListener. The negative
 * button has no listener and only dismisses the dialog.
 */
package rating;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.launcher.galaxys20.ultra.R;

/**
 * Asks the user to rate the launcher; "Rate now" opens its store listing.
 */
public final class RatingDialog {
    public final Activity activity;

    public RatingDialog(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The ContextThemeWrapper applies the AlertDialogMaterial style to this dialog only.
        new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity, R.style.AlertDialogMaterial))
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, new RateClickListener(activity))
                .setNegativeButton(R.string.rate_later, null)
                .show();
    }

    /**
     * Opens the store app on this package's listing, or the web page when no store app is there.
     */
    public static final class RateClickListener implements DialogInterface.OnClickListener {
        public final Activity activity;

        public RateClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The listing opened is this app's own package, read at click time.
            String pkg = activity.getPackageName();
            try {
                // Starting a market: link throws when no app handles it. Then the web URL is
                // tried, and if that also throws, the click does nothing.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (Exception e) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
                } catch (Exception ignored) {
                }
            }
        }
    }
}
