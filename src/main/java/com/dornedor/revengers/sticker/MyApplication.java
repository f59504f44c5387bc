/*
 * Runs once when the app process starts and prepares shared services before any screen uses them:
 * preferences first, then the ShieldLib keys, the database proxy, Fresco image loading and
 * OneSignal push, whose app id comes from a string resource.
 */
package com.dornedor.revengers.sticker;

import android.app.Application;

import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.shield.ShieldLib;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.onesignal.OneSignal;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferenceUtil.init(this);
        ShieldLib.loadKeys();
        DBProxy.getInstance().init(this);
        Fresco.initialize(this);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_app_id));
    }
}
