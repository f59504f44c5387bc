/*
 * Replaces, by reflection, the client held by the MyBillingManager singleton with one that reports
 * itself connected and answers each call the manager uses with OK. It then runs the manager's
 * private connection routine, so the setup callback fires on the calling thread before connect
 * returns. The purchases passed to connect are what every queryPurchasesAsync call hands back,
 * which lets a test choose which products the user holds. reset clears the singleton field so that
 * the next getInstance builds a fresh manager. Call it after each test, because connect changes
 * shared state. Calls the manager is not expected to make throw UnsupportedOperationException, so
 * any new use of them shows up as a test failure.
 */
package com.dornedor.revengers.sticker.purchase;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchaseHistoryParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * Test-only store: a connected billing client that holds the given purchases and acknowledges
 * every purchase. No store runs under Robolectric, so only tests can make a purchase succeed.
 */
public class FakeBillingClient extends BillingClient {
    /**
     * Purchases reported by each purchase query; fixed when the client is built.
     */
    private final List<Purchase> held;

    private FakeBillingClient(List<Purchase> held) {
        this.held = held;
    }

    /** Puts this client into MyBillingManager and runs its connection path (setup, subscription check). */
    public static void connect(Purchase... held) throws Exception {
        MyBillingManager manager = MyBillingManager.getInstance();
        // The field and method are looked up by their string names, so renaming "mBillingClient",
        // "instance" or "connectGooglePlayBillingService" in MyBillingManager makes these helpers
        // throw NoSuchFieldException or NoSuchMethodException.
        Field client = MyBillingManager.class.getDeclaredField("mBillingClient");
        client.setAccessible(true);
        // Arrays.asList returns a fixed-size list backed by the varargs array; calling connect
        // with no arguments yields a client that holds no purchases.
        client.set(manager, new FakeBillingClient(Arrays.asList(held)));
        Method connect = MyBillingManager.class.getDeclaredMethod("connectGooglePlayBillingService");
        connect.setAccessible(true);
        // The private routine calls startConnection on this client, whose listener is invoked
        // immediately with OK, so setup handling has already started when invoke returns.
        connect.invoke(manager);
    }

    /** Drops the singleton (and the callbacks of screens a test left open). */
    public static void reset() throws Exception {
        Field instance = MyBillingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so null is passed as the receiver.
        instance.set(null, null);
    }

    /**
     * Builds an unacknowledged purchase from JSON that names one product id and a fixed token; the
     * Purchase constructor parses the JSON and can throw JSONException.
     */
    public static Purchase purchase(String productId) throws JSONException {
        return new Purchase("{\"productIds\":[\"" + productId + "\"],\"purchaseToken\":\"t\",\"acknowledged\":false}", "");
    }

    /**
     * Wraps a bare response code in a BillingResult; for example, result(BillingResponseCode.OK)
     * is the reply used by every overridden success path below.
     */
    public static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override public boolean isReady() { return true; }
    @Override public int getConnectionState() { return ConnectionState.CONNECTED; }
    /**
     * Calls the setup listener before returning, with no background thread involved.
     */
    @Override public void startConnection(BillingClientStateListener l) { l.onBillingSetupFinished(result(BillingResponseCode.OK)); }
    @Override public void queryPurchasesAsync(QueryPurchasesParams p, PurchasesResponseListener l) { l.onQueryPurchasesResponse(result(BillingResponseCode.OK), held); }
    @Override public void acknowledgePurchase(AcknowledgePurchaseParams p, AcknowledgePurchaseResponseListener l) { l.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)); }
    /**
     * Never calls its listener, so product-detail callbacks stay silent in tests.
     */
    @Override public void queryProductDetailsAsync(QueryProductDetailsParams p, ProductDetailsResponseListener l) { }
    @Override public BillingResult launchBillingFlow(Activity a, BillingFlowParams p) { return result(BillingResponseCode.OK); }
    @Override public void endConnection() { }

    /**
     * The methods from here on are outside the paths these tests drive, and each throws if
     * reached.
     */
    @Override public BillingResult isFeatureSupported(String f) { throw new UnsupportedOperationException(); }
    @Override public BillingResult showInAppMessages(Activity a, InAppMessageParams p, InAppMessageResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void consumeAsync(ConsumeParams p, ConsumeResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void launchPriceChangeConfirmationFlow(Activity a, PriceChangeFlowParams p, PriceChangeConfirmationListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchaseHistoryAsync(QueryPurchaseHistoryParams p, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchaseHistoryAsync(String t, PurchaseHistoryResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void queryPurchasesAsync(String t, PurchasesResponseListener l) { throw new UnsupportedOperationException(); }
    @Override public void querySkuDetailsAsync(SkuDetailsParams p, SkuDetailsResponseListener l) { throw new UnsupportedOperationException(); }
}
