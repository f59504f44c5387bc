/*
 * Decides whether a sticker pack counts as added to WhatsApp by asking the whitelist-check
 * provider of each of the two WhatsApp apps it knows. isWhitelisted first finds which apps are
 * installed and enabled, then queries only those. The pack counts as added only when every queried
 * app answers 1, and it is false when neither app is present.
 */
package com.dornedor.revengers.sticker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import com.dornedor.revengers.sticker.BuildConfig;

/**
 * Asks WhatsApp (consumer and business) whether a pack is already added, through their
 * whitelist-check providers. An app that is not installed does not count against the pack.
 */
public class WhitelistCheck {
    private static final String TAG = "WhitelistCheck";
    private static final String CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    private static final String SMB_WHATSAPP_PACKAGE_NAME = "com.whatsapp.w4b";

    public static boolean isWhitelisted(Context context, String identifier) {
        PackageManager packageManager = context.getPackageManager();
        boolean consumerInstalled = isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager);
        boolean smbInstalled = isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager);
        if (!consumerInstalled && !smbInstalled) {
            return false;
        }
        // With only one app installed, its answer alone decides; with both, both must answer 1.
        // The short-circuit skips an app that is absent, so its provider is never queried.
        return (!consumerInstalled || isWhitelistedFromProvider(context, identifier, CONSUMER_WHATSAPP_PACKAGE_NAME))
                && (!smbInstalled || isWhitelistedFromProvider(context, identifier, SMB_WHATSAPP_PACKAGE_NAME));
    }

    private static boolean isWhitelistedFromProvider(Context context, String identifier, String whatsappPackageName) {
        // The query goes to the path is_whitelisted under
        // <package>.provider.sticker_whitelist_check, with this app's provider authority and the
        // pack identifier as query parameters.
        Uri queryUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(whatsappPackageName + ".provider.sticker_whitelist_check")
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", BuildConfig.CONTENT_PROVIDER_AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        // An old WhatsApp without the provider answers nothing, which counts as not added.
        try (Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null)) {
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        } catch (Exception e) {
            // Any failure, such as a missing result column, is logged and counts as not added.
            LogUtil.e(TAG, "isWhitelistedFromProvider: " + e.getMessage());
            return false;
        }
    }

    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // An app that is installed but disabled counts as not installed, so it is skipped
            // rather than required.
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
