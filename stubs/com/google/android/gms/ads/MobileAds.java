// Stand-in for Google Mobile Ads' com.google.android.gms.ads.MobileAds (not served by any registry).
// Initialisation completes at once, with no network and no ad adapters.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back synchronously; Google Mobile Ads completes later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
