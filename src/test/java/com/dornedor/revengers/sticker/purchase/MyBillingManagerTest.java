/*
 * Checks two behaviours of MyBillingManager through FakeBillingClient. First, the check run on
 * connect sets the "vip" flag and the ad-enable preference according to whether a held purchase
 * names a subscription product. Second, onPurchasesUpdated tells registered callbacks about
 * failures, except when the user cancels. tearDown resets the singleton, so the client and
 * callbacks set up in one test do not carry into the next.
 */
package com.dornedor.revengers.sticker.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.dornedor.revengers.sticker.config.ConfigConstants;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyBillingManagerTest {

    @After
    public void tearDown() throws Exception {
        // Without this, the callback added in the second test would stay registered on the shared
        // manager.
        FakeBillingClient.reset();
    }

    @Test
    public void subscriptionCheckMutesAdsWhenHeldAndEnablesThemWhenNot() throws Exception {
        SharedPreferenceUtil pref = SharedPreferenceUtil.getInstance();
        FakeBillingClient.connect(FakeBillingClient.purchase(PurchaseConstants.SKU_1_MONTH));
        // A held one-month subscription marks the user as vip.
        assertTrue(pref.getBoolean("vip"));
        // The default passed here is the opposite of the expected value, so the assertion holds
        // only if the preference was actually written as false.
        assertFalse(pref.getBoolean(ConfigConstants.PREF_AD_ENABLE, true));

        // A purchased record naming no subscription.
        FakeBillingClient.connect(new Purchase("{\"productIds\":[]}", ""));
        // The second connect reuses the same singleton and preferences, so this checks that the
        // flags set by the first connect are switched back.
        assertFalse(pref.getBoolean("vip"));
        // Again the default is the opposite of the expected value, so true must have been stored
        // explicitly.
        assertTrue(pref.getBoolean(ConfigConstants.PREF_AD_ENABLE, false));
    }

    @Test
    public void userCancellingHearsNoFailureButOtherErrorsDo() {
        // A one-element array, so the anonymous callback can increment a count the test then
        // reads.
        final int[] fails = {0};
        MyBillingManager.getInstance().addCallback(new MyBillingCallback() {
            @Override public void OnPurchaseSuccess(Purchase purchase) { }
            @Override public void OnPurchaseFail() { fails[0]++; }
            @Override public void OnQuerySkuDetail(ProductDetails productDetails) { }
        });
        // The purchase list is null in both calls; only the response code decides whether
        // OnPurchaseFail runs.
        MyBillingManager.getInstance().onPurchasesUpdated(FakeBillingClient.result(BillingResponseCode.USER_CANCELED), null);
        assertEquals(0, fails[0]);
        MyBillingManager.getInstance().onPurchasesUpdated(FakeBillingClient.result(BillingResponseCode.ERROR), null);
        assertEquals(1, fails[0]);
    }
}
