// Stand-in for the Play billing client: the billing service can't be had here. See BillingClient.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    private final String productId;

    Purchase(String productId) {
        this.productId = productId;
    }

    /** 1 is PURCHASED. */
    public int getPurchaseState() {
        return 1;
    }

    public boolean isAcknowledged() {
        // Always false, even once acknowledged.
        return false;
    }

    public String getPurchaseToken() {
        return "token-" + productId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }
}
