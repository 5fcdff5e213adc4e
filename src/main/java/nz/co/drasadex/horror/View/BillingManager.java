/*
 * Tracks whether the one-time "premium" in-app product is owned, using Google Play Billing with a
 * "status" marker file as an offline cache. initialize must run first: it creates the storage,
 * reads the cache, stores the listener and connects, and once setup succeeds it queries product
 * details and current purchases asynchronously. Results from that query, or from the purchase flow
 * through onPurchasesUpdated, set the premium flag, write or delete the marker, acknowledge the
 * purchase and notify the listener.
 */
package nz.co.drasadex.horror.View;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import story.engine.Host;
import story.engine.Writer;

import java.io.IOException;

public class BillingManager implements PurchasesUpdatedListener {

    /**
     * The flag is true when the premium state came from a successful store response. It is false
     * when the state fell back to the cached value or a purchase did not complete.
     */
    public interface PremiumListener {
        void onPremiumChanged(boolean connectionEstablished);
    }

    private BillingClient billingClient;
    private ProductDetails premiumDetails;

    private Host logger;

    private boolean connected;
    private boolean premium;
    /**
     * Read once in initialize from whether the marker file exists, and used whenever the store
     * cannot be reached.
     */
    private boolean wasPremiumCached;

    private AppFileStore storage;
    private PremiumListener listener;

    public BillingManager(Host logger) {
        this.logger = logger;
        premium = false;
        connected = false;
    }

    private void acknowledgePurchase(final Purchase purchase) {

        // Create the acknowledge listener
        AcknowledgePurchaseResponseListener acknowledgeListener = result -> logAcknowledgeResult(result);

        // Acknowledge the purchase
        if ((purchase.getPurchaseState() == 1) && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams.Builder a_params_builder = AcknowledgePurchaseParams.newBuilder();
            a_params_builder.setPurchaseToken(purchase.getPurchaseToken());
            AcknowledgePurchaseParams acknowledgePurchaseParams = a_params_builder.build();
            // The response is only logged, so an acknowledgement failure does not change premium
            // status.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgeListener);
        }
    }

    private void queryInAppPurchases() {

        // Query for any active purchases of the in-app type
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), (result, purchases) -> handlePurchaseQuery(result, purchases));
    }

    private void queryProductDetails() {

        // Create the product details params object
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(buildProductList()).build();

        // Retrieve the product details
        billingClient.queryProductDetailsAsync(params, (result, details) -> handleProductDetails(result, details));
    }

    private java.util.List<QueryProductDetailsParams.Product> buildProductList() {

        // Create a list of products to query
        java.util.List<QueryProductDetailsParams.Product> products = new java.util.ArrayList<>();
        // This id must match the "premium" string compared in handlePurchaseQuery and
        // onPurchasesUpdated.
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId("premium").setProductType("inapp").build());
        return products;
    }

    private void logAcknowledgeResult(final BillingResult result) {

        // Log the result
        logger.log("onAcknowledgePurchaseResponse: " + result.toString());
    }

    /**
     * Only the first purchase and its first product id are checked, compared ignoring case. For
     * example, an OK result with an empty list revokes premium and deletes the marker, while any
     * non-OK code falls back to the cached value.
     */
    private void handlePurchaseQuery(final BillingResult result, java.util.List purchases) {
        // Check the purchase result was successful
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {

            // Check for a matching SKU
            if (purchases.size() > 0
                    && ((Purchase)purchases.get(0)).getProducts().size() > 0
                    && ((String)((Purchase)purchases.get(0)).getProducts().get(0)).compareToIgnoreCase("premium") == 0) {

                // Save the premium status and acknowledge the purchase
                savePremiumStatus();
                acknowledgePurchase(((Purchase)purchases.get(0)));
            } else {

                // Clear the premium status
                revokePremium();
            }

        } else {

            // Restore the cached premium status
            restoreCachedStatus();
        }
    }

    private void handleProductDetails(final BillingResult result, java.util.List details) {

        // Only the first entry is kept. An empty list leaves premiumDetails as it was, which is
        // null until a query returns one, and launchPurchaseFlow uses this value.
        if (details.size() > 0)
            premiumDetails = (ProductDetails)details.get(0);
    }

    private void clearStoredStatus() {

        // Clear the stored status
        if (storage.exists("status"))
            storage.delete("status");
    }

    /**
     * Only the marker's existence matters, as checked in initialize, so its contents are
     * irrelevant.
     */
    private void savePremiumStatus() {
        try {
            Writer file = storage.openWriter("status");
            file.writeString("status");
            file.close();
        } catch (IOException e) { }
        premium = true;
        listener.onPremiumChanged(true);
    }

    private void revokePremium() {
        clearStoredStatus();
        premium = false;
        // Reports true because a successful store query confirmed there is no premium purchase.
        listener.onPremiumChanged(true);
    }

    private void restoreCachedStatus() {
        premium = wasPremiumCached;
        // Falls back to whether the marker existed when initialize ran.
        listener.onPremiumChanged(false);
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, java.util.List<Purchase> purchases) {
        // Uses the same first-purchase, first-product check as handlePurchaseQuery, plus a null
        // check because the list can be null here.
        if ((result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                && (purchases != null)
                && (purchases.size() > 0)
                && (purchases.get(0).getProducts().size() > 0)
                && (purchases.get(0).getProducts().get(0).compareToIgnoreCase("premium") == 0)) {
            savePremiumStatus();
            acknowledgePurchase(purchases.get(0));
        } else {
            // A cancelled or failed purchase leaves premium and the marker unchanged and only
            // reports false.
            listener.onPremiumChanged(false);
        }
    }

    public ProductDetails getProductDetails() {
        return premiumDetails;
    }

    public boolean isPremium() {
        return premium;
    }

    /**
     * Must run before connect or launchPurchaseFlow, because both use the billing client and
     * listener it sets.
     */
    public void initialize(Context context, PremiumListener listener) {
        storage = new AppFileStore(context);
        wasPremiumCached = storage.exists("status");
        this.listener = listener;
        billingClient = BillingClient
                .newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        connect();
    }

    /**
     * If already connected, it re-queries details and purchases directly. Otherwise it starts a
     * connection, and the setup callback either runs the queries or restores the cached status on
     * failure.
     */
    public void connect() {

        // Check if the billing client is connected
        if (connected) {

            // Update the product details
            queryProductDetails();
            queryInAppPurchases();
        } else {

            // Connect the billing client
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {
                    // Clearing the flag makes the next connect call reconnect instead of querying.
                    connected = false;
                }

                @Override
                public void onBillingSetupFinished(final BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        connected = true;
                        queryProductDetails();
                        queryInAppPurchases();
                    } else {
                        connected = false;
                        restoreCachedStatus();
                    }
                }
            });
        }
    }

    /**
     * Replaces the listener given to initialize, so all later status updates go to this one. The
     * purchase outcome arrives in onPurchasesUpdated.
     */
    public void launchPurchaseFlow(Activity activity, PremiumListener listener) {

        // Save the listener
        this.listener = listener;

        // Create the purchase params
        java.util.List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new java.util.ArrayList<>();
        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(premiumDetails).build());
        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build();

        // Launch the billing flow
        billingClient.launchBillingFlow(activity, purchaseParams);
    }
}
