/*
 * Holds the product ids the billing manager queries and buys: four subscription ids, plus in-app
 * lists that are empty, so no in-app query is ever sent.
 */
package com.dornedor.revengers.sticker.purchase;

public final class PurchaseConstants {
    
    //SKUs for subscriptions
    public static final String SKU_1_MONTH = "vip_1";
    public static final String SKU_3_MONTH = "vip_3";
    public static final String SKU_6_MONTH = "vip_6";
    public static final String SKU_12_MONTH = "vip_12";
    
    public static final String[] SUBSCRIPTIONS_SKU = {SKU_1_MONTH, SKU_3_MONTH, SKU_6_MONTH, SKU_12_MONTH};
    public static final String[] IN_APP_SKU = {};
    public static final String[] IN_APP_CONSUME_SKU = {};
}
