/*
 * Wraps the Unity Ads SDK so screens can show a popup or a rewarded ad and hear back through a
 * small listener. init must run first: it stores the Activity, reads the game and placement ids
 * from string resources and starts the SDK. Each show call loads its placement, shows it once
 * loaded, and turns the SDK's load, show and completion callbacks into OnShowFail, OnClose or
 * OnRewarded. A null listener is allowed, since every callback checks it before calling.
 */
package com.dornedor.revengers.sticker.ads;

import android.app.Activity;
import android.content.Context;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

public class UnityAdsManager {

    private final String TAG = getClass().getSimpleName();
    /**
     * Set by init; showPopup and showReward dereference it, so calling either before init throws
     * NullPointerException.
     */
    private Activity mActivity;

    /**
     * Empty until init reads the ids from resources.
     */
    private String app_id   = "";
    private String popup_id = "";
    private String reward_id = "";

    /**
     * context must be an Activity or the cast throws ClassCastException; is_test is passed to the
     * SDK as its test-mode flag.
     */
    public void init(Context context, boolean is_test) {
        mActivity = (Activity) context;

        app_id = context.getString(R.string.unity_game_id);
        popup_id = context.getString(R.string.unity_popup_id);
        reward_id = context.getString(R.string.unity_reward_id);

        // Both initialization outcomes are ignored, so no listener ever hears that the SDK failed
        // to start.
        UnityAds.initialize (mActivity, app_id, is_test, new IUnityAdsInitializationListener() {
            @Override public void onInitializationComplete() {}
            @Override public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {}
        });

    }

    public void showPopup(final PopupAdsListener listener) {
        // The ad is shown only after its load succeeds, and nothing is kept between calls, so
        // every call loads again.
        UnityAds.load(mActivity.getString(R.string.unity_popup_id), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                UnityAds.show(mActivity, popup_id, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                    @Override public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                        if(listener != null)
                            listener.OnShowFail();
                    }

                    @Override public void onUnityAdsShowStart(String s) {}
                    @Override public void onUnityAdsShowClick(String s) {}

                    // Any completion state, watched or skipped, is reported as OnClose.
                    @Override
                    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                        if(listener != null)
                            listener.OnClose();
                    }
                });
            }

            // A failed load also reports OnShowFail, so the caller cannot tell it apart from a
            // failed show.
            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                if(listener != null)
                    listener.OnShowFail();
            }
        });
    }

    /**
     * Same load-then-show flow as showPopup, but completion is split by whether the viewer
     * finished the ad.
     */
    public void showReward(final RewardAdListener listener) {
        UnityAds.load(mActivity.getString(R.string.unity_reward_id), new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                LogUtil.d(TAG, "onUnityAdsAdLoaded");

                UnityAds.show(mActivity, reward_id, new UnityAdsShowOptions(), new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                        LogUtil.d(TAG, "onUnityAdsShowFailure");
                        if(listener != null)
                            listener.OnShowFail();
                    }

                    @Override
                    public void onUnityAdsShowStart(String s) {
                        LogUtil.d(TAG, "onUnityAdsShowStart");
                    }

                    @Override
                    public void onUnityAdsShowClick(String s) {
                        LogUtil.d(TAG, "onUnityAdsShowClick");
                    }

                    @Override
                    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                        LogUtil.d(TAG, "onUnityAdsShowComplete");
                        // Only COMPLETED earns OnRewarded, which is sent instead of OnClose; for
                        // example SKIPPED gives OnClose and no reward.
                        if(unityAdsShowCompletionState.equals(UnityAds.UnityAdsShowCompletionState.COMPLETED)) {
                            LogUtil.d(TAG, "rewarded");
                            if(listener != null)
                                listener.OnRewarded();
                        } else {
                            LogUtil.d(TAG, "skipped");
                            if(listener != null)
                                listener.OnClose();
                        }
                    }
                });
            }

            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                // As with the popup, a failed load reaches the listener as OnShowFail and no ad is
                // shown.
                LogUtil.d(TAG, "onUnityAdsFailedToLoad");
                if(listener != null)
                    listener.OnShowFail();
            }
        });
    }
}
