/*
 * Wraps the Play Billing client in a process-wide singleton that connects, loads product details,
 * runs purchases and reports outcomes to registered listeners. init builds the client with this
 * object as its purchase listener and starts a connection. When setup finishes, owned
 * subscriptions are read to set the stored vip flag and the ad state. On a successful setup, the
 * details for every configured product id are fetched into a shared map. purchaseProduct launches
 * the flow for details taken from that map or from querySkuDetails, and each result arriving in
 * onPurchasesUpdated is consumed or acknowledged before listeners hear success or failure; the
 * client exists only after init has run.
 */
package com.dornedor.revengers.sticker.purchase;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dornedor.revengers.sticker.ads.AdsManager;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the client's PurchasesUpdatedListener in init, so every purchase flow result comes
 * back through onPurchasesUpdated.
 */
public class MyBillingManager implements PurchasesUpdatedListener {
    
    private final String TAG = getClass().getSimpleName();
    /**
     * Listeners notified of every outcome; a listener added twice is called twice per event, and
     * remove drops only one of those entries.
     */
    private final List<MyBillingCallback> mBillingCallbacks = new ArrayList<>();
    /**
     * Null until init runs; every billing call goes through this client.
     */
    private BillingClient mBillingClient;
    /**
     * Product id to details, filled by the startup queries in queryPreDefineSkuDetails; a later
     * response carrying the same id replaces the earlier entry.
     */
    private Map<String, ProductDetails> mSkuResultMap = new HashMap<>();
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MyBillingManager instance;
    
    
    public void addCallback(MyBillingCallback callback) {
        mBillingCallbacks.add(callback);
    }
    
    public void removeCallback(MyBillingCallback callback) {
        mBillingCallbacks.remove(callback);
    }
    
    /**
     * The instance starts without a billing client, so init has to follow before any billing call.
     */
    public static MyBillingManager getInstance() {
        
        if (instance == null) {
            instance = new MyBillingManager();
        }
        return instance;
    }
    
    /**
     * Returns the live map itself, not a copy; it stays empty until the asynchronous detail
     * queries answer, so a caller reading it right after init may see size 0.
     */
    public Map<String, ProductDetails> getSkuResultMap() {
        LogUtil.d(TAG, "getSkuResultMap: " + mSkuResultMap.size());
        return mSkuResultMap;
    }
    
    /**
     * Each call builds a new client, replacing any earlier one, and starts connecting right away;
     * pending purchases are enabled so purchases still awaiting payment can be delivered.
     */
    public void init(Context context) {
        
        mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        connectGooglePlayBillingService();
    }
    
    /**
     * The connection is asynchronous; the listener below runs once setup finishes, whatever the
     * response code.
     */
    private void connectGooglePlayBillingService() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                LogUtil.i(TAG, "Setup finished");
                // Runs before the response code is checked, so owned subscriptions are queried
                // even when setup did not return OK.
                checkPurchased();
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    LogUtil.i(TAG, "Setup finished OK");
                    // Detail queries go out only after a successful setup; otherwise the map stays
                    // empty until a later connection, such as the one purchaseProduct starts,
                    // succeeds.
                    queryPreDefineSkuDetails();
                }
            }
            
            @Override
            public void onBillingServiceDisconnected() {
                // The connection is restarted on the next purchase request.
            }
        });
    }
    
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // A null purchase list with an OK code falls to the else branch and, not being a cancel,
        // is reported to listeners as a failure.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Each purchase in the batch is handled on its own, so listeners may get one
                // success or failure per purchase.
                handlePurchase(purchase);
            }
        } // A user cancelling the purchase flow is not reported as a failure.
        else {
            LogUtil.d(TAG, "onPurchasesUpdated_error: " + billingResult);
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                for (MyBillingCallback callback : mBillingCallbacks) {
                    callback.OnPurchaseFail();
                }
            }
        }
    }
    
    
    /**
     * Routes by the first product id only: ids listed in IN_APP_CONSUME_SKU are consumed and all
     * others are acknowledged. With that list empty, every purchase takes the acknowledge path.
     */
    private void handlePurchase(@NonNull Purchase purchase) {
        List<String> products = purchase.getProducts();
        if (Arrays.asList(PurchaseConstants.IN_APP_CONSUME_SKU).contains(products.get(0))) {
            handleConsumablePurchasesAsync(purchase);
        } else {
            acknowledgeNonConsumablePurchasesAsync(purchase);
        }
    }
    
    /**
     * Consuming lets the same product be bought again; listeners hear success only after the
     * consume call returns OK.
     */
    private void handleConsumablePurchasesAsync(final Purchase purchase) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
    
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (MyBillingCallback callback : mBillingCallbacks) {
                        // The purchase captured from the outer call is passed on, not the token
                        // returned to this listener.
                        callback.OnPurchaseSuccess(purchase);
                    }
                } else {
                    LogUtil.d(TAG, "handleConsumablePurchasesAsync_error");
                    for (MyBillingCallback callback : mBillingCallbacks) {
                        callback.OnPurchaseFail();
                    }
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, listener);
    }
    
    private void acknowledgeNonConsumablePurchasesAsync(final Purchase purchase) {
        // purchase object passed to the callback
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                LogUtil.i(TAG, "onAcknowledgePurchaseResponse: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (MyBillingCallback callback : mBillingCallbacks) {
                        callback.OnPurchaseSuccess(purchase);
                    }
                } else {
                    LogUtil.d(TAG, "acknowledgeNonConsumablePurchasesAsync_error");
                    for (MyBillingCallback callback : mBillingCallbacks) {
                        callback.OnPurchaseFail();
                    }
                }
            }
        };
        // Purchases not yet in the PURCHASED state, such as pending ones, are neither acknowledged
        // nor reported to any listener.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            LogUtil.i(TAG, "onAcknowledgePurchaseResponse: PURCHASED");
            // A purchase that is already acknowledged is also left alone, so no success callback
            // fires for it.
            if (!purchase.isAcknowledged()) {
                LogUtil.i(TAG, "onAcknowledgePurchaseResponse: isAcknowledged not");
                
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        }
    }
    
    
    /**
     * Sends at most two detail queries: one INAPP query covering IN_APP_SKU and IN_APP_CONSUME_SKU
     * together, and one SUBS query for SUBSCRIPTIONS_SKU. Both answer into the same map.
     */
    private void queryPreDefineSkuDetails() {
        LogUtil.i(TAG, "queryPreDefineSkuDetails");
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        // Both in-app lists use product type INAPP; whether a purchase is consumed is decided
        // later in handlePurchase, not by the query type.
        for (String skuId : PurchaseConstants.IN_APP_SKU) {
            QueryProductDetailsParams.Product productIn = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            list.add(productIn);
        }
        for (String skuId : PurchaseConstants.IN_APP_CONSUME_SKU) {
            QueryProductDetailsParams.Product productIn = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build();
            list.add(productIn);
        }
        
        LogUtil.i(TAG, "queryPreDefineSkuDetails: " + list.size());
        // With both in-app arrays empty, as they are now, the list has size 0 and no in-app query
        // is made.
        if (list.size() > 0) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(list)
                            .build();
            
            
            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(
                                @NonNull BillingResult billingResult,
                                List<ProductDetails> productDetailsList) {
                            // A failed query only logs; the map keeps whatever it already held and
                            // no listener is told.
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                // Handle the error
                                LogUtil.i(TAG, "Unsuccessful query for inapp.. Error code: " + billingResult.getResponseCode());
                            } else {
                                if (productDetailsList != null && productDetailsList.size() > 0) {
                                    for (ProductDetails productDetails : productDetailsList) {
                                        LogUtil.i(TAG, "querySkuDetailsAsync: " + productDetails);
                                        // Keyed by product id, so callers can look details up with
                                        // the same ids found in PurchaseConstants.
                                        mSkuResultMap.put(productDetails.getProductId(), productDetails);
                                    }
                                }
                            }
                        }
                    }
            );
        }
        
        
        // With four subscription ids defined, this list holds four SUBS products sent in a single
        // query.
        List<QueryProductDetailsParams.Product> skuProductList = new ArrayList<>();
        for (String skuId : PurchaseConstants.SUBSCRIPTIONS_SKU) {
            QueryProductDetailsParams.Product productSub = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(skuId)
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build();
            skuProductList.add(productSub);
        }
        
        if (skuProductList.size() > 0) {
            QueryProductDetailsParams queryProductDetailsParams =
                    QueryProductDetailsParams.newBuilder()
                            .setProductList(skuProductList)
                            .build();
            
            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(
                                @NonNull BillingResult billingResult,
                                List<ProductDetails> productDetailsList) {
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                // Handle the error
                                LogUtil.i(TAG, "Unsuccessful query for subs. Error code: " + billingResult.getResponseCode());
                            } else {
                                if (productDetailsList != null && productDetailsList.size() > 0) {
                                    for (ProductDetails productDetails : productDetailsList) {
                                        LogUtil.i(TAG, "querySkuDetailsAsync: " + productDetails);
                                        // Subscription details share the map with in-app ones, so
                                        // an id present in both would keep whichever response
                                        // arrived last.
                                        mSkuResultMap.put(productDetails.getProductId(), productDetails);
                                    }
                                    
                                }
                            }
                        }
                    }
            );
        }
        
        
    }
    
    
    /**
     * Starts the purchase screen for one product; nothing is returned to the caller.
     */
    public void purchaseProduct(Activity activity, ProductDetails skuDetails) {
        // When the client is not ready, listeners get an immediate failure and a reconnect is
        // started, so a later retry by the caller may succeed.
        if (mBillingClient == null || !mBillingClient.isReady()) {
            LogUtil.d(TAG, "purchaseProduct_error: " + "service is not ready");
            for (MyBillingCallback callback : mBillingCallbacks) {
                callback.OnPurchaseFail();
            }
            connectGooglePlayBillingService();
            return;
        }
        
        // A null details object does nothing and notifies no listener.
        if (skuDetails != null) {
            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            LogUtil.d(TAG, "purchaseProduct_type: " + skuDetails.getProductType());
            // Subscriptions must carry an offer token, while in-app products are sent without one.
            if (BillingClient.ProductType.SUBS.equals(skuDetails.getProductType())) {
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                // the first offer returned is selected
                                .setOfferToken(skuDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                                .build()
                );
            } else {
                productDetailsParamsList.add(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(skuDetails)
                                .build()
                );
            }
            // build the flow parameters object to use when we launch the billing flow
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            
            // Opens the purchase UI over the given activity; its outcome reaches listeners only
            // through onPurchasesUpdated.
            mBillingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
        }
    }
    
    
    /**
     * Queries one product by id and a type that should be a BillingClient.ProductType value such
     * as INAPP or SUBS. The result goes only to listeners through OnQuerySkuDetail and is not
     * stored in the map.
     */
    public void querySkuDetails(String skuId, String type) {
        LogUtil.i(TAG, "querySkuDetails " + skuId);
        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        QueryProductDetailsParams.Product productIn = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(skuId)
                .setProductType(type)
                .build();
        list.add(productIn);
        
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(list)
                        .build();
        
        // Before init, the request is built and then dropped without any listener being told.
        if (mBillingClient != null) {
            mBillingClient.queryProductDetailsAsync(
                    queryProductDetailsParams,
                    new ProductDetailsResponseListener() {
                        @Override
                        public void onProductDetailsResponse(
                                @NonNull BillingResult billingResult,
                                List<ProductDetails> productDetailsList) {
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                // Handle the error
                                LogUtil.i(TAG, "Unsuccessful query for inapp.. Error code: " + billingResult.getResponseCode());
                            } else {
                                // Only the first returned entry is delivered; an empty or failed
                                // result calls no listener.
                                if (productDetailsList != null && productDetailsList.size() > 0) {
                                    LogUtil.i(TAG, "querySkuDetails result" + productDetailsList.get(0));
                                    for (MyBillingCallback callback : mBillingCallbacks) {
                                        callback.OnQuerySkuDetail(productDetailsList.get(0));
                                    }
                                    
                                }
                            }
                        }
                    }
            );
        }
    }
    
    
    /**
     * Turns owned subscriptions into the stored vip flag and the ad state; in-app purchases are
     * not read here.
     */
    private void checkPurchased() {
        LogUtil.d(TAG, "checkPurchase()");
        
        
        QueryPurchasesParams params3 = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        PurchasesResponseListener listener3 = new PurchasesResponseListener() {
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                LogUtil.d(TAG, "checkPurchase() subs: " + purchases.size());
                for (Purchase purchase : purchases) {
                    // Pending or other non-PURCHASED entries leave the vip flag and the ads
                    // untouched.
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        LogUtil.d(TAG, "checkPurchase_subs: state " + purchase.getPurchaseState());
                        continue;
                    }
                    List<String> allProducts = purchase.getProducts();
                    for (String skuId : allProducts) {
                        LogUtil.d(TAG, "checkPurchase_subs: " + skuId);
                    }
                    
                    // A purchased subscription listing at least one product id sets vip to true
                    // and mutes ads. Because the flag is written once per purchase, the last
                    // purchased entry decides the final value. If no subscription is returned,
                    // nothing is written and the stored flag keeps its old value.
                    if (allProducts.size() > 0) {
                        LogUtil.d(TAG, "checkPurchase_subs: VIP");
                        AdsManager.getInstance().muteAdsForever();
                        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
                    } else {
                        LogUtil.d(TAG, "checkPurchase_subs: NOT_VIP");
                        AdsManager.getInstance().enableAd();
                        SharedPreferenceUtil.getInstance().putBoolean("vip", false);
                    }
                    
                }
            }
        };
        
        // The flag and ad state change only later, when the listener above is called.
        mBillingClient.queryPurchasesAsync(params3, listener3);
    }
    
}
