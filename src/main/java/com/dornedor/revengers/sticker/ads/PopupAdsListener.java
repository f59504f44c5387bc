/*
 * Callbacks telling a caller that a popup ad closed or could not show.
 */
package com.dornedor.revengers.sticker.ads;

public interface PopupAdsListener {
    void OnClose();
    void OnShowFail();
}
