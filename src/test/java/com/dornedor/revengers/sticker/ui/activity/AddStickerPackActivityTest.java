/*
 * Drives the sticker pack details screen under Robolectric. Each test seeds the bundled packs,
 * opens the pack list, clicks the first pack's row and builds the details activity from the intent
 * the list started. The tests check the displayed name, publisher and total size, and sharing a
 * tapped sticker through a provider URI. They also cover three outcomes of the add button: the
 * messaging app is missing, the app returns a canceled result, or the pack is already reported as
 * added.
 */
package com.dornedor.revengers.sticker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.PackTestSupport;
import com.dornedor.revengers.sticker.TestBackend;
import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddStickerPackActivityTest {
    private MyPack myPack;
    private StickerPack pack;

    @Before
    public void setUp() {
        PackTestSupport.seedBundledPacks();
        myPack = PackTestSupport.firstPack(0);
        pack = myPack.getStickerPack();
    }

    private StickerPackDetailsActivity openDetails() {
        StickerPackListActivity list = Robolectric.buildActivity(StickerPackListActivity.class).setup().get();
        // Running queued main-looper work lets the list bind its rows, so the pack's row exists
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        PackTestSupport.row(list.packRecyclerView, myPack).performClick();
        // The row click starts the details screen, and its intent is reused to build that screen
        // with the same extras.
        Intent intent = shadowOf(list).getNextStartedActivity();
        shadowOf(list).getNextStartedActivityForResult();
        StickerPackDetailsActivity details = Robolectric.buildActivity(StickerPackDetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return details;
    }

    @Test
    public void detailsShowPackAndShareTappedSticker() throws Exception {
        StickerPackDetailsActivity activity = openDetails();
        // Name and publisher come straight from the seeded pack's model.
        assertEquals(pack.name, ((TextView) activity.findViewById(R.id.pack_name)).getText().toString());
        assertEquals(pack.publisher, ((TextView) activity.findViewById(R.id.author)).getText().toString());
        long size = 0;
        for (Sticker sticker : pack.getStickers()) {
            // Expected size is the sum of the asset file descriptor lengths; for example, stickers
            // of 1000 and 2000 bytes give 3000, formatted as the screen formats it.
            size += activity.getAssets().openFd(pack.identifier + "/" + sticker.imageFileName).getLength();
        }
        assertEquals(Formatter.formatShortFileSize(activity, size), ((TextView) activity.findViewById(R.id.pack_size)).getText().toString());

        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        // The grid's children may not all be bound yet, so the test waits until there is one per
        // sticker before clicking position 0.
        TestBackend.waitUntil(() -> grid.getChildCount() == pack.getStickers().size());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sticker_preview).performClick();
        // Tapping a preview shows the expanded sticker view, and the share button works on that
        // sticker.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sticker_details_expanded_sticker).getVisibility());
        activity.findViewById(R.id.btn_share).performClick();
        // The share action starts a chooser whose EXTRA_INTENT holds the actual ACTION_SEND
        // intent.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.parse("content://com.dornedor.revengers.sticker.stickercontentprovider/stickers_asset/"
                + pack.identifier + "/" + pack.getStickers().get(0).imageFileName), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addGoesToWhatsAppAndRefusalShowsNotAddedDialog() {
        PackTestSupport.installWhatsApp();
        StickerPackDetailsActivity activity = openDetails();
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        // The add button starts an activity for result; its intent is taken back so a result can
        // be delivered to it.
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        // Delivers RESULT_CANCELED with no data as the answer to the add request.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by its fragment tag "sticker_pack_not_added".
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("sticker_pack_not_added"));
    }

    @Test
    public void addWithoutWhatsAppSaysSo() {
        StickerPackDetailsActivity activity = openDetails();
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        // With the messaging app not installed, no add request is started, and a toast is shown
        // instead.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.whatsapp_not_installed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packWhatsAppReportsAddedShowsAlreadyAdded() throws Exception {
        PackTestSupport.installWhatsApp();
        // The pack's identifier is put into the helper's added set before the screen opens, so the
        // screen's check finds it there.
        PackTestSupport.ADDED.add(pack.identifier);
        StickerPackDetailsActivity activity = openDetails();
        View alreadyAdded = activity.findViewById(R.id.already_added_text);
        // The added state is applied some time after the screen opens, so the test polls for it;
        // the add button must then be gone.
        TestBackend.waitUntil(() -> alreadyAdded.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
    }
}
