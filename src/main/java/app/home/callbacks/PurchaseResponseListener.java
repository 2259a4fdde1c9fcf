package app.home.callbacks;

import android.content.res.Resources;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.sytenia.s20launcher.activity.HomeActivity;

import java.util.List;

/**
 * value holds a HomeActivity for purchase queries and Resources for b. Each method casts it, so
 * one instance serves only one role.
 */
public final class PurchaseResponseListener implements PurchasesResponseListener, o3.c_2 {
   public final Object value;

    public PurchaseResponseListener(Object value) {
        this.value = value;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        HomeActivity home = (HomeActivity) this.value;

        int code = billingResult.getResponseCode();
        // A failed query or a null list does nothing. An empty list means there are no purchases,
        // so ad consent is requested.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            if (purchases.size() > 0) {
                for(Purchase purchase : (List<Purchase>)purchases){
                    home.handlePurchase(purchase);
                }
            } else {
                home.requestAdConsent();
            }
        }
    }

    @Override
    public c3.x_2 b(c3.x_2 resource2x, a3.h_2 options) {
        Resources res = (Resources) this.value;

        // A null resource is passed through as null.
        if(resource2x == null){
            return null;
        }

        return new j3.u_2(res, resource2x);
    }
}
