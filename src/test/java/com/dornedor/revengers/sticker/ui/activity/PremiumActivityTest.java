/*
 * Checks the premium screen along two billing paths. With the real billing client, which never
 * connects without a store, a plan click gives an error toast and no VIP flag. With
 * FakeBillingClient connected, a successful purchase update pushed straight into MyBillingManager
 * stores VIP, turns ads off, toasts and finishes the activity. FakeBillingClient is reset after
 * every test so one test's connection does not carry into the next.
 */
package com.dornedor.revengers.sticker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.ConfigConstants;
import com.dornedor.revengers.sticker.purchase.FakeBillingClient;
import com.dornedor.revengers.sticker.purchase.MyBillingManager;
import com.dornedor.revengers.sticker.purchase.PurchaseConstants;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {

    @After
    public void tearDown() throws Exception {
        // Runs after each test so a connection opened by one test through FakeBillingClient cannot
        // leak into the next one.
        FakeBillingClient.reset();
    }

    @Test
    public void buyingWithoutAStoreToastsErrorAndBuysNothing() {
        // The real billing client: no Play Store here, so it never connects.
        MyBillingManager.getInstance().init(RuntimeEnvironment.getApplication());
        // setup() drives create, start and resume, so the plan buttons are laid out and clickable
        // before the click.
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        activity.findViewById(R.id.btn_premium_12).performClick();
        // Runs ButterKnife's posted re-enable, whose flag is static: later tests' clicks need it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean("vip"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void purchaseSuccessStoresVipMutesAdsToastsAndCloses() throws Exception {
        FakeBillingClient.connect();
        PremiumActivity activity = Robolectric.buildActivity(PremiumActivity.class).setup().get();

        // Calls the purchase listener directly with an OK result and one 12-month purchase, as the
        // store would after a checkout, without any button press.
        MyBillingManager.getInstance().onPurchasesUpdated(FakeBillingClient.result(BillingResponseCode.OK),
                Collections.singletonList(FakeBillingClient.purchase(PurchaseConstants.SKU_12_MONTH)));

        assertTrue(SharedPreferenceUtil.getInstance().getBoolean("vip"));
        // The default of true means this only passes if the purchase actually wrote false to the
        // ad preference; a missing key would read as true and fail.
        assertFalse(SharedPreferenceUtil.getInstance().getBoolean(ConfigConstants.PREF_AD_ENABLE, true));
        assertEquals(activity.getString(R.string.toast_subs_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
