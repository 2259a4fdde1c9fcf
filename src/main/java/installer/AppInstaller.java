/*
 * A row builds an AppInstaller with a target and calls install. That either starts
 * FullScreenImageActivity with the image name and resource id as extras, or opens the target
 * package's store listing for a result.
 */
package installer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.FullScreenImageActivity;

/**
 * Opens what a store or wallpaper row asks for: a theme's store listing, or a wallpaper in the
 * full-screen viewer ("full_wallpapers_screen").
 */
public final class AppInstaller {
    public final Activity activity;
    /**
     * Package name of a theme, or the screen to open.
     */
    public final String target;
    public final String imageName;
    public final int resourceId;

    /**
     * The mode is not used; theme rows pass 0.
     */
    public AppInstaller(Activity activity, String packageName, int mode) {
        // Delegates with no image name and resource id 0; only the full-screen branch reads those
        // two values.
        this(activity, packageName, null, 0);
    }

    public AppInstaller(Activity activity, String target, String imageName, int resourceId) {
        this.activity = activity;
        this.target = target;
        this.imageName = imageName;
        this.resourceId = resourceId;
    }

    public void install() {
        // Compared with the literal first, so a null target falls through to the store branch.
        if ("full_wallpapers_screen".equals(target)) {
            activity.startActivity(new Intent(activity, FullScreenImageActivity.class)
                    .putExtra("image_name", imageName)
                    .putExtra("resource_id", resourceId));
            activity.overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            return;
        }
        // StoreActivity refreshes its theme rows when request 19 comes back.
        try {
            // Tries the store app's market: link first; if starting it throws, the same listing
            // opens as a web page with the same request code.
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + target)), 19);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + target)), 19);
        }
    }
}
