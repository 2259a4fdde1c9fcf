// Stand-in for Google Mobile Ads' com.google.android.gms.ads.LoadAdError: the only answer the
// stand-in gives to an ad load.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
