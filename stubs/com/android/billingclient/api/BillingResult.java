// Stand-in for the Play billing client: the billing service can't be had here. See BillingClient.
package com.android.billingclient.api;

public class BillingResult {

    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + responseCode + "}";
    }
}
