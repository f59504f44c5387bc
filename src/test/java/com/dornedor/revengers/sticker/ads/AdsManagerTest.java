/*
 * Tests AdsManager under Robolectric in two ways: through the banner in PremiumActivity's layout,
 * and through popup calls whose outcomes a listener records in order. The banner test changes the
 * vip preference and calls AdsManager's mute and enable methods between fresh activity builds. The
 * popup test changes PREF_AD_TIME between calls and compares the full callback sequence.
 */
package com.dornedor.revengers.sticker.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.ConfigConstants;
import com.dornedor.revengers.sticker.purchase.FakeBillingClient;
import com.dornedor.revengers.sticker.ui.activity.PremiumActivity;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private final List<String> heard = new ArrayList<>();
    /**
     * Records each callback as a word, so one assertion can check both the order and the count.
     */
    private final PopupAdsListener listener = new PopupAdsListener() {
        @Override public void OnClose() { heard.add("close"); }
        @Override public void OnShowFail() { heard.add("fail"); }
    };

    @After
    public void tearDown() throws Exception {
        // Drops the callbacks of the premium screens opened here.
        FakeBillingClient.reset();
    }

    /**
     * Builds a new PremiumActivity each time, so every check sees a banner set up under the
     * current preferences and ad state.
     */
    private AdView banner() {
        return Robolectric.buildActivity(PremiumActivity.class).setup().get().findViewById(R.id.publisherAdView);
    }

    @Test
    public void bannerLoadsWhileAdsAreOnAndHidesForVipOrMutedAds() {
        assertTrue(banner().isLoading());
        // vip hides the banner; vip is cleared again before muting, so the next GONE can come only
        // from the mute.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        assertEquals(View.GONE, banner().getVisibility());
        SharedPreferenceUtil.getInstance().putBoolean("vip", false);
        AdsManager.getInstance().muteAdsForever();
        assertEquals(View.GONE, banner().getVisibility());
        // enableAd undoes muteAdsForever, so a freshly built banner loads and shows again.
        AdsManager.getInstance().enableAd();
        AdView banner = banner();
        assertTrue(banner.isLoading());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void popupGoesThroughUnityNoMoreOftenThanAdTimeAllows() {
        AdsManager ads = AdsManager.getInstance();
        ads.init(Robolectric.buildActivity(Activity.class).setup().get(), true);
        // PREF_AD_TIME is read from the same preferences as the gap popups must keep; 60 makes the
        // second call fall inside it, and 0 below removes the gap.
        SharedPreferenceUtil.getInstance().putLong(ConfigConstants.PREF_AD_TIME, 60);
        ads.showPopup(listener);    // no fill
        ads.showPopup(listener);    // within 60 s
        SharedPreferenceUtil.getInstance().putLong(ConfigConstants.PREF_AD_TIME, 0);
        ads.showPopup(listener);
        ads.muteAdsForever();
        ads.showPopup(listener);
        // No fill gives fail, a call inside the gap closes without showing, a zero gap lets the
        // third call try and fail again, and muted ads close at once.
        assertEquals(Arrays.asList("fail", "close", "fail", "close"), heard);
    }
}
