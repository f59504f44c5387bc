/*
 * Tests the pack list screen over the bundled catalogue seeded before each test, using one
 * unlocked and one locked pack from it. start() builds the activity through resume and idles the
 * main looper so the adapter has bound its rows, and row() finds a pack's row view in
 * packRecyclerView. The tests cover row contents, search filtering, a recycled row whose pack is
 * downloading, header buttons and the update dialog driven by config, list refresh after
 * notifications, and the WhatsApp add round trip. tearDown walks a started activity down to
 * destroy.
 */
package com.dornedor.revengers.sticker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.PackTestSupport;
import com.dornedor.revengers.sticker.TestBackend;
import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.PackStatus;
import com.dornedor.revengers.sticker.observable.DataFetchObservable;
import com.dornedor.revengers.sticker.ui.adapter.StickerPackListAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StickerPackListActivityTest {
    private ActivityController<StickerPackListActivity> controller;
    private StickerPackListActivity activity;
    private MyPack unlocked;
    private MyPack locked;

    @Before
    public void setUp() {
        PackTestSupport.seedBundledPacks();
        unlocked = PackTestSupport.firstPack(0);
        locked = PackTestSupport.firstPack(1);
    }

    @After
    public void tearDown() {
        // The controller is null when a test never called start(); otherwise the lifecycle is
        // taken through pause, stop and destroy in order.
        if (controller != null) controller.pause().stop().destroy();
    }

    private void start() {
        controller = Robolectric.buildActivity(StickerPackListActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(MyPack pack) {
        return PackTestSupport.row(activity.packRecyclerView, pack);
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void rowsShowTitleCountTrayAndState() throws Exception {
        // Stamps the unlocked pack's created date with today's date as yyyy-MM-dd, which the row
        // should treat as new and show label_new.
        DBProxy.getInstance().updatePack(unlocked.setCreated(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        PackTestSupport.installWhatsApp();
        // Marking the pack as added, with WhatsApp installed, is what makes its add button show
        // the done icon.
        PackTestSupport.ADDED.add(unlocked.getPackIdentify());
        start();

        View added = row(unlocked);
        assertEquals(unlocked.getStickerPack().getStickers().size() + " stickers",
                ((TextView) added.findViewById(R.id.tv_sticker_count)).getText().toString());
        assertEquals(View.VISIBLE, shown(added, R.id.label_new));
        assertEquals(View.GONE, shown(added, R.id.btn_lock));
        assertEquals(R.drawable.ic_done, shadowOf(((ImageView) added.findViewById(R.id.btn_add)).getDrawable()).getCreatedFromResId());
        ImageView tray = added.findViewById(R.id.icon);
        // The tray icon loads asynchronously, so the test waits until a drawable is set instead of
        // asserting at once.
        TestBackend.waitUntil(() -> tray.getDrawable() != null);

        View lockedRow = row(locked);
        assertEquals(View.VISIBLE, shown(lockedRow, R.id.btn_lock));
        assertEquals(View.GONE, shown(lockedRow, R.id.btn_add));
        assertEquals(View.GONE, shown(lockedRow, R.id.label_new));
    }

    @Test
    public void searchKeepsMatchingNamesIgnoringCase() throws Exception {
        start();
        RecyclerView.Adapter<?> adapter = activity.packRecyclerView.getAdapter();
        // The filter's worker step alone leaves the shown rows as they are.
        Filter filter = ((Filterable) adapter).getFilter();
        // Reflection reaches the protected performFiltering. The count of 2 afterwards shows the
        // rows change only when results are published.
        Method performFiltering = filter.getClass().getMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(filter, locked.getStickerPack().name);
        assertEquals(2, adapter.getItemCount());
        // Dropping the first letter and upper-casing checks that matching is by substring and
        // ignores case. The main looper then idles 400 ms of virtual time before the test waits
        // for the filtered count.
        activity.searchView.setQuery(locked.getStickerPack().name.substring(1).toUpperCase(), false);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        TestBackend.waitUntil(() -> adapter.getItemCount() == 1);
        assertNotNull(row(locked));
        // An empty query must bring back both catalogue rows.
        activity.searchView.setQuery("", false);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        TestBackend.waitUntil(() -> adapter.getItemCount() == 2);
    }

    @Test
    public void recycledRowOfADownloadingPackOpensNothing() {
        start();
        // Takes the locked row's holder and rebinds it to the unlocked pack's position, as a
        // recycled view would be reused, after marking that pack DOWNLOADING. The click must then
        // start no activity.
        RecyclerView.ViewHolder holder = activity.packRecyclerView.getChildViewHolder(row(locked));
        int position = activity.packRecyclerView.getChildViewHolder(row(unlocked)).getAdapterPosition();
        PackStatus.setPackStatus(unlocked.getPackIdentify(), PackStatus.DOWNLOADING);
        ((StickerPackListAdapter) activity.packRecyclerView.getAdapter())
                .onBindViewHolder((StickerPackListAdapter.ViewHolder) holder, position);
        holder.itemView.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void headerButtonsFollowConfigAndSameVersionShowsNoUpdate() {
        // YouTube is enabled, the fan page disabled, the shop block never saved, and the update
        // has versionCode 5, which the test treats as the installed version. Only the YouTube
        // button should show, and no update dialog should be added.
        ConfigManager.getInstance().saveYoutube("{\"link\":\"https://youtube.example\",\"target\":\"web\",\"enable\":true}");
        ConfigManager.getInstance().saveFanpage("{\"link\":\"https://fb.example\",\"target\":\"web\",\"enable\":false}");
        ConfigManager.getInstance().saveUpdate(update(5));
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_youtube).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_fb_like).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.btn_shopping).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void newerVersionShowsUpdateDialogThatOpensStore() {
        ConfigManager.getInstance().saveUpdate(update(6));
        start();
        // A recreated screen drops the restored dialog and shows a new one.
        controller.recreate();
        // recreate() replaces the activity instance, so the field must be read again before any
        // lookup.
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The update dialog is a DialogFragment tagged "update" whose AlertDialog holds a custom
        // title view, text_title.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("update")).getDialog();
        assertEquals("New version", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        // The positive button should open the app's own store page.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.dornedor.revengers.sticker",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Builds an enabled update config. Only versionCode varies between tests, so it decides
     * whether the dialog appears.
     */
    private static String update(int versionCode) {
        return "{\"enable\":true,\"versionCode\":" + versionCode
                + ",\"versionName\":\"2.0\",\"title\":\"New version\",\"message\":\"Please update\"}";
    }

    @Test
    public void notificationRedrawsRowOrReloadsList() {
        start();
        // The database change comes first so that the row redrawn for this identifier reads the
        // unlocked state.
        DBProxy.getInstance().updatePackLockStatus(locked.getPackIdentify(), 0);
        DataFetchObservable.getInstance().notifyPackDownloaded(locked.getPackIdentify());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, shown(row(locked), R.id.btn_lock));

        // insertPack notifies without an identifier.
        unlocked.getStickerPack().identifier = "extra";
        // The copy gets a new identifier on both the sticker pack and the record, so it counts as
        // a distinct third pack in the reloaded list.
        DBProxy.getInstance().insertPack(unlocked.setPackIdentify("extra"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.packRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void addSendsWhatsAppIntentAndResultOkShowsDoneMark() {
        PackTestSupport.installWhatsApp();
        start();
        // Add should start the enable-sticker-pack intent for result, carrying the pack id, the
        // content provider authority and the pack name.
        row(unlocked).findViewById(R.id.btn_add).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, sent.requestCode);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", sent.intent.getAction());
        assertEquals(unlocked.getPackIdentify(), sent.intent.getStringExtra("sticker_pack_id"));
        assertEquals("com.dornedor.revengers.sticker.stickercontentprovider", sent.intent.getStringExtra("sticker_pack_authority"));
        assertEquals(unlocked.getStickerPack().name, sent.intent.getStringExtra("sticker_pack_name"));

        // The pack is marked as added before the result arrives, so the rebind after RESULT_OK
        // sees it as added and the add button loses its click listener.
        PackTestSupport.ADDED.add(unlocked.getPackIdentify());
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(row(unlocked).findViewById(R.id.btn_add).hasOnClickListeners());
    }
}
