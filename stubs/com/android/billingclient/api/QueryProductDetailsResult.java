// Stand-in for Google Play Billing's com.android.billingclient.api.QueryProductDetailsResult: always
// an empty product list.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class QueryProductDetailsResult {
    QueryProductDetailsResult() {
    }

    public List<ProductDetails> getProductDetailsList() {
        return new ArrayList<>();
    }
}
