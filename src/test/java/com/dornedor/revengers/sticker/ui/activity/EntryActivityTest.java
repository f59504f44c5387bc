/*
 * Launches EntryActivity under Robolectric and follows where it leads. A plain launch copies the
 * bundled catalogue into the database, then starts the pack list after two seconds of main-looper
 * time and finishes. A "url" extra with text opens WebviewActivity. A "shop" extra opens
 * ShoppingActivity only when a shop config has been saved. A saved redirect config shows a dialog
 * whose buttons open the configured URL or close the screen. The last test gives LocalDataCopier a
 * malformed bundled catalogue through a context with its own AssetManager and expects the copy to
 * fail.
 */
package com.dornedor.revengers.sticker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.TestBackend;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.PackStatus;
import com.dornedor.revengers.sticker.task.LocalDataCopier;
import com.dornedor.revengers.sticker.ui.shopping.ShoppingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {

    /**
     * setup takes the activity through create, start and resume before the wait.
     */
    private static Activity launch(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(EntryActivity.class, intent).setup().get();
        // The bundled catalogue is copied on AsyncTask's serial executor: wait until it is done.
        TestBackend.awaitSerialTasks();
        return activity;
    }

    private static Intent entryIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), EntryActivity.class);
    }

    /**
     * Counts database rows with the given identifier; used to show that a second launch adds no
     * duplicates.
     */
    private static int rowsOf(String identifier) {
        int rows = 0;
        for (MyPack myPack : DBProxy.getInstance().getPackList()) {
            if (identifier.equals(myPack.getPackIdentify())) rows++;
        }
        return rows;
    }

    @Test
    public void launchSeedsDatabaseAndOpensPackListAfterTwoSeconds() throws Exception {
        Activity entry = launch(entryIntent());
        // Packs "1" and "2" come from the bundled catalogue; pack 2 is stored locked and pack 1
        // counts as downloaded.
        assertEquals(1, rowsOf("1"));
        assertEquals(1, rowsOf("2"));
        assertTrue(DBProxy.getInstance().isLock("2"));
        assertEquals(PackStatus.DOWNLOADED, PackStatus.getPackStatus("1"));
        // Before the looper clock moves, nothing has been started.
        assertNull(shadowOf(entry).getNextStartedActivity());

        // Advancing the main looper by two seconds runs the delayed start of the pack list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(StickerPackListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(entry.isFinishing());

        // The list is built from the intent the entry screen actually produced.
        Activity list = Robolectric.buildActivity(StickerPackListActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recyclerView = list.findViewById(R.id.sticker_pack_list);
        List<String> titles = new ArrayList<>();
        // Only rows currently attached are read; the collected titles go into the failure message.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            titles.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("Pack One") && titles.contains("Pack Two"));

        // A second launch copies the catalogue again, yet each pack must still have exactly one
        // row.
        launch(entryIntent());
        assertEquals(1, rowsOf("1"));
        assertEquals(1, rowsOf("2"));
    }

    @Test
    public void urlExtraOpensItInWebViewAndAnEmptyOneStartsTheApp() throws Exception {
        // An empty "url" value behaves like no extra: nothing starts until the two-second delay
        // has passed.
        Activity plain = launch(entryIntent().putExtra("url", ""));
        assertNull(shadowOf(plain).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(StickerPackListActivity.class.getName(),
                shadowOf(plain).getNextStartedActivity().getComponent().getClassName());

        // A non-empty URL starts WebviewActivity at once, without advancing the looper.
        Activity entry = launch(entryIntent().putExtra("url", "https://example.com/news"));
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());

        Activity web = Robolectric.buildActivity(WebviewActivity.class, next).setup().get();
        // The WebView is the first child of the content view, and its shadow records the last URL
        // loaded.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/news", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void shopExtraOpensTheShopOrNothingWithoutConfig() throws Exception {
        // With no saved shop config, the "shop" extra starts nothing and the screen finishes.
        Activity bare = launch(entryIntent().putExtra("shop", ""));
        assertNull(shadowOf(bare).getNextStartedActivity());
        assertTrue(bare.isFinishing());

        // Once a shop config is saved, the same extra starts ShoppingActivity.
        ConfigManager.getInstance().saveShopModel(
                "{\"data_file_url\":\"https://i.imgur.com/shop.json\",\"target\":\"all\",\"enable\":true,\"show_price\":true}");
        Activity entry = launch(entryIntent().putExtra("shop", ""));
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ShoppingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void redirectDialogCancelClosesAndInstallOpensUrl() throws Exception {
        // The redirect config's title and message fill the dialog's text_title and text_content
        // views.
        String redirect = "{\"enable\":true,\"title\":\"Moved\",\"message\":\"Get the new app\",\"url\":\"https://example.com/new\"}";
        ConfigManager.getInstance().saveRedirect(redirect);
        Activity entry = launch(entryIntent());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Moved", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
        assertEquals("Get the new app", ((TextView) dialog.findViewById(R.id.text_content)).getText().toString());
        // The positive button starts an ACTION_VIEW intent whose data is the configured URL.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.com/new", next.getDataString());

        // The launch's own config fetch may have replaced the stored redirect meanwhile. A
        // recreated screen drops the restored dialog and shows a new one; with no API host its
        // config fetches keep the stored redirect.
        ConfigManager.getInstance().saveRedirect(redirect);
        // The controller is built first, so that setup and recreate can both run inside
        // withoutApiHost.
        ActivityController<EntryActivity> controller = Robolectric.buildActivity(EntryActivity.class, entryIntent());
        TestBackend.withoutApiHost(() -> controller.setup().recreate());
        entry = controller.get();
        TestBackend.awaitSerialTasks();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button finishes the screen without starting anything.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void malformedBundledCatalogueFailsLoudly() throws Exception {
        // Writes an APK-shaped zip whose only entry is assets/contents.json, holding one pack "9"
        // with no name, publisher or tray and an empty sticker list.
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/contents.json"));
            zip.write("{\"sticker_packs\":[{\"identifier\":\"9\",\"stickers\":[]}]}".getBytes("UTF-8"));
        }
        // This AssetManager reads only the zip, and the wrapper below hands it to the copier in
        // place of the application's assets.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        ContextWrapper context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
        try {
            // doInBackground is called directly, so any exception it throws reaches the test
            // thread; fail runs only if the copy succeeds.
            new LocalDataCopier(context, null).doInBackground();
            fail();
        } catch (RuntimeException e) {
            // The copier rethrows a RuntimeException whose cause must be an IllegalStateException;
            // the cause is shown in the failure message.
            assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalStateException);
        }
    }
}
