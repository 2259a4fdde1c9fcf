// Stand-in for Google Play Billing's com.android.billingclient.api.BillingClient (not served by any
// registry). It connects at once and answers as for an unpaid user: no purchases, no products, and a
// purchase flow that never completes. Only a test may hand it owned purchases (setOwnedPurchases).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {
    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private boolean ready;

    private BillingClient() {
    }

    /** For tests only: the purchases the account owns from now on (none by default). */
    public static void setOwnedPurchases(Purchase... purchases) {
        ownedPurchases.clear();
        ownedPurchases.addAll(Arrays.asList(purchases));
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // Calls the listener at once, on the caller's thread; Play Billing reports setup
        // asynchronously.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        // Answers synchronously, whatever product type is asked for; Play Billing answers later.
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), new QueryProductDetailsResult());
    }

    /** No store here: the flow fails and the PurchasesUpdatedListener is never called. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return new BillingResult(BillingResponseCode.BILLING_UNAVAILABLE);
    }

    /** Only a purchase the account owns can be acknowledged. */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        int code = BillingResponseCode.ITEM_NOT_OWNED;
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
                code = BillingResponseCode.OK;
            }
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(code));
    }

    public static final class Builder {
        /**
         * Ignores the listener, and build never requires one; Play Billing's build throws without
         * it.
         */
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }
}
