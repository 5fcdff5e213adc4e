// Stand-in for the Play billing client: the billing service can't be had here. See BillingClient.
package com.android.billingclient.api;

/**
 * The product details as UpgradePanel reads them: a() is the one-time offer, whose a() is the
 * formatted price and b() the currency code.
 */
public abstract class h {

    public interface Offer {
        String a();

        String b();
    }

    public abstract Offer a();
}
