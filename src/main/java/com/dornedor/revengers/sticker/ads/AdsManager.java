package com.dornedor.revengers.sticker.ads;

import android.content.Context;
import android.view.View;

import com.dornedor.revengers.sticker.config.ConfigConstants;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

/**
 * Ads are on while the pref ad_enable (default true) holds and the user is not vip. Popups wait
 * ad_time seconds (from the remote config) after the last one.
 */
public class AdsManager {

    private static final String PREF_LAST_POPUP = "ad_last_popup";
    private static AdsManager instance;
    private UnityAdsManager mUnityAdsManager;

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * context must be an Activity (UnityAdsManager shows its popups over it).
     */
    public void init(Context context, boolean isTest) {
        MobileAds.initialize(context);
        mUnityAdsManager = new UnityAdsManager();
        mUnityAdsManager.init(context, isTest);
    }

    private boolean isAdEnable() {
        SharedPreferenceUtil pref = SharedPreferenceUtil.getInstance();
        return pref.getBoolean(ConfigConstants.PREF_AD_ENABLE, true) && !pref.getBoolean("vip");
    }

    public void showBanner(AdView adView) {
        if (isAdEnable()) {
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /**
     * Before init there is no popup SDK, so the listener hears OnClose as when ads are off.
     */
    public void showPopup(PopupAdsListener listener) {
        SharedPreferenceUtil pref = SharedPreferenceUtil.getInstance();
        long now = System.currentTimeMillis();
        long wait = pref.getLong(ConfigConstants.PREF_AD_TIME, 0) * 1000;
        if (mUnityAdsManager != null && isAdEnable() && now - pref.getLong(PREF_LAST_POPUP, 0) >= wait) {
            pref.putLong(PREF_LAST_POPUP, now);
            mUnityAdsManager.showPopup(listener);
        } else {
            listener.OnClose();
        }
    }

    public void muteAdsForever() {
        SharedPreferenceUtil.getInstance().putBoolean(ConfigConstants.PREF_AD_ENABLE, false);
    }

    public void enableAd() {
        SharedPreferenceUtil.getInstance().putBoolean(ConfigConstants.PREF_AD_ENABLE, true);
    }
}
