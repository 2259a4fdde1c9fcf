// Stand-in for Google Play Billing's com.android.billingclient.api.ProductDetails. The stand-in
// client never returns one.
package com.android.billingclient.api;

public final class ProductDetails {
    private ProductDetails() {
    }
}
