// Stand-in for the Play billing client: the billing service can't be had here. See BillingClient.
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Token ignored, unlike the real builder.
         */
        public Builder setPurchaseToken(String purchaseToken) {
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams();
        }
    }
}
