// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize: an anchored adaptive banner is
// the given width and the standard 50 dp high.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Ignores width; Google Mobile Ads varies the height.
        return new AdSize(50);
    }

    public int getHeight() {
        return height;
    }
}
