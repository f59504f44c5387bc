/*
 * Walks one locked pack from the bundled catalogue through its details screen. It checks the
 * locked state before and after resume, then the unlock dialog's buy and subscribe buttons while
 * no store is connected. Finally a purchase update unlocks the pack in the database and on the
 * visible screen. tapInDialog opens the dialog tagged "unlock" and presses one of its buttons,
 * idling the main looper after each click so the fragment transaction and any posted work
 * complete.
 */
package com.dornedor.revengers.sticker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.dornedor.revengers.sticker.PackTestSupport;
import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.TestBackend;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.purchase.FakeBillingClient;
import com.dornedor.revengers.sticker.purchase.MyBillingManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StickerPackDetailsActivityTest {

    @After
    public void tearDown() throws Exception {
        FakeBillingClient.reset();
    }

    private void tapInDialog(StickerPackDetailsActivity activity, int button) {
        activity.findViewById(R.id.unlock_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog exists only after the idle above has committed its fragment transaction, and
        // it is found by the tag "unlock".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("unlock");
        dialog.requireView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lockedPackUnlocksByDialogOrPurchase() throws Exception {
        // A new user's database: the bundled catalogue, whose first locked pack is opened.
        PackTestSupport.seedBundledPacks();
        // Takes the first pack with lock flag 1 in list order. If the catalogue has none it stays
        // null and the screen is opened with a null identifier.
        String locked = null;
        for (MyPack pack : DBProxy.getInstance().getPackList()) {
            if (locked == null && pack.getLock() == 1) {
                locked = pack.getPackIdentify();
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPackDetailsActivity.class)
                .putExtra(StickerPackDetailsActivity.EXTRA_STICKER_PACK_IDENTIFY, locked);
        ActivityController<StickerPackDetailsActivity> controller =
                Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).create();
        StickerPackDetailsActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.unlock_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        controller.start().resume().visible();
        // onResume's whitelist check has answered: the locked pack still offers no add.
        TestBackend.awaitSerialTasks();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticker_pack_details_tap_to_preview).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());

        // No product details came from the store.
        tapInDialog(activity, R.id.btn_buy_pack);
        // This is the same unknown_error toast the premium screen shows when buying cannot
        // proceed.
        assertEquals(activity.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());

        tapInDialog(activity, R.id.btn_subscription);
        // The subscribe button hands off to PremiumActivity rather than buying in place.
        assertEquals(PremiumActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Connecting only now keeps the earlier buy tap on the no-store path. The purchase whose
        // SKU is the pack identifier then unlocks that pack.
        FakeBillingClient.connect();
        MyBillingManager.getInstance().onPurchasesUpdated(FakeBillingClient.result(BillingResponseCode.OK),
                Collections.singletonList(FakeBillingClient.purchase(locked)));
        // The unlock reaches both the database and the already-open screen without restarting it.
        assertFalse(DBProxy.getInstance().isLock(locked));
        assertEquals(View.GONE, activity.findViewById(R.id.unlock_button).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        assertEquals(activity.getString(R.string.toast_buy_pack), ShadowToast.getTextOfLatestToast());
    }
}
