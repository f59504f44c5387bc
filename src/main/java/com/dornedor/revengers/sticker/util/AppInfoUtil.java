/*
 * Reads this app's versionCode from the package manager; if its own package info cannot be found,
 * it logs the error and returns 0.
 */
package com.dornedor.revengers.sticker.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    private static final String TAG = "AppInfoUtil";

    public static long getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(TAG, "getVersionCode: " + e.getMessage());
            return 0;
        }
    }
}
