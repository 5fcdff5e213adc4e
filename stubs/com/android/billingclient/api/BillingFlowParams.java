// Stand-in for the Play billing client: the billing service can't be had here. See BillingClient.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The list is dropped here, while the real builder keeps it for the purchase flow.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            /**
             * The details are ignored here; the real builder keeps them.
             */
            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
