/*
 * Thin wrappers over android.util.Log; purchaseLog writes every message under the single tag
 * purchase, prefixed with the caller's tag, e.g. "Billing: started".
 */
package com.dornedor.revengers.sticker.util;

import android.util.Log;

public class LogUtil {
    private static final String PURCHASE_TAG = "purchase";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void purchaseLog(String tag, String msg) {
        Log.d(PURCHASE_TAG, tag + ": " + msg);
    }
}
