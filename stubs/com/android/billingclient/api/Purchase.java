// Stand-in for Google Play Billing's com.android.billingclient.api.Purchase. Only a test creates one
// (a purchased, not yet acknowledged product) and hands it to BillingClient.setOwnedPurchases.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public final class Purchase {
    private final String product;
    private final String purchaseToken;
    boolean acknowledged;

    public Purchase(String product, String purchaseToken) {
        this.product = product;
        this.purchaseToken = purchaseToken;
    }

    public int getPurchaseState() {
        // Always PURCHASED, whereas Play Billing reads the state from the purchase data and may
        // report PENDING.
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return Collections.singletonList(product);
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }
}
