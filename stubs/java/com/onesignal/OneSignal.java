/*
 * Stand-in for the OneSignal push SDK (com.onesignal:OneSignal), with only the members the app calls.
 * The served OneSignal 4.6.3 has no promptForPushNotifications() and the versions that have it are not
 * served here; no OneSignal push service exists on this machine either. It keeps the app id and context
 * and records that the permission prompt was asked for; nothing is sent anywhere.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {
    static Context appContext;
    static String appId;
    static boolean pushPromptRequested;

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static void promptForPushNotifications() {
        pushPromptRequested = true;
    }
}
