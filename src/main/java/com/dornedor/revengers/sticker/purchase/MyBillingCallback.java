/*
 * Receives billing outcomes from the purchase manager: a finished purchase, a failed one, or the
 * details of one queried product.
 */
package com.dornedor.revengers.sticker.purchase;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

public interface MyBillingCallback {
    void OnPurchaseSuccess(Purchase purchase);
    
    void OnPurchaseFail();
    
    void OnQuerySkuDetail(ProductDetails productDetails);
}
