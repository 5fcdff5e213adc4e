// Stand-in for the Play billing client: the billing service can't be had here. See BillingClient.
package com.android.billingclient.api;

public class ProductDetails extends h {

    private final String price;
    private final String currency;

    ProductDetails(String price, String currency) {
        this.price = price;
        this.currency = currency;
    }

    @Override
    public Offer a() {
        return new Offer() {
            @Override
            public String a() {
                return price;
            }

            @Override
            public String b() {
                return currency;
            }
        };
    }
}
