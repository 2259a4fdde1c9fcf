/*
 * Picasso asks canHandleRequest about each request; for a match, load draws the package's icon
 * into a new bitmap of the icon's own size.
 */
package icons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

/**
 * Lets Picasso load an installed app's icon from a "package:" URI, e.g. package:com.android.chrome.
 */
public final class AppIconRequestHandler extends RequestHandler {
    private final PackageManager packageManager;

    public AppIconRequestHandler(Context context) {
        this.packageManager = context.getPackageManager();
    }

    @Override
    public boolean canHandleRequest(Request data) {
        // Only the scheme is checked here; the package name is the scheme-specific part, which is
        // read in load.
        return data.uri != null && "package".equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) throws IOException {
        try {
            Drawable icon = packageManager.getApplicationIcon(request.uri.getSchemeSpecificPart());
            // Drawables with no intrinsic size report -1, so each side is held at 1 pixel or more
            // to keep createBitmap from failing.
            int width = Math.max(1, icon.getIntrinsicWidth());
            int height = Math.max(1, icon.getIntrinsicHeight());
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, width, height);
            icon.draw(canvas);
            // Reported as a disk load because the icon comes from the installed package, not the
            // network.
            return new Result(bitmap, Picasso.LoadedFrom.DISK);
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package becomes an IOException, which Picasso treats as a failed
            // load.
            throw new IOException(e);
        }
    }
}
