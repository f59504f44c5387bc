/*
 * Callbacks for a rewarded ad: closed unfinished, failed to show, or fully watched.
 */
package com.dornedor.revengers.sticker.ads;

public interface RewardAdListener {
    void OnClose();
    void OnShowFail();
    void OnRewarded();
}
