/*
 * Handles the result of a purchase query for HomeActivity. Each returned purchase goes to
 * handlePurchase, and an empty list leads to requestAdConsent instead. A non-OK response or a null
 * list does nothing.
 */
package app.home.callbacks;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.sytenia.s20launcher.activity.HomeActivity;

import java.util.List;

/**
 * value holds the HomeActivity whose purchases are queried.
 */
public final class PurchaseResponseListener implements PurchasesResponseListener {
   public final Object value;

    public PurchaseResponseListener(Object value) {
        this.value = value;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        HomeActivity home = (HomeActivity) this.value;

        int code = billingResult.getResponseCode();
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (purchases.size() > 0) {
                // The raw List is cast to List<Purchase> without a check, so an element of another
                // type fails with ClassCastException inside the loop.
                for(Purchase purchase : (List<Purchase>)purchases){
                    home.handlePurchase(purchase);
                }
            } else {
                home.requestAdConsent();
            }
        }
    }
}
