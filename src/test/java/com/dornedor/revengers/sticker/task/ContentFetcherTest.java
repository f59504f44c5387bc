/*
 * Runs ContentFetcher against the test backend in setUp before every test, waiting for its
 * completion callback. Each test then checks the downloaded files, database rows, pack statuses or
 * observer notifications that the fetch produced. The static helpers are shared with
 * ContentFetchServiceTest. One writes a saved catalogue in which pack a references files the
 * server lacks. The two assert helpers check the outcome of a normal fetch and of a fetch that
 * falls back to that saved catalogue. DataFetchObservable is a singleton, so this test's observer
 * is added in setUp and removed in tearDown.
 */
package com.dornedor.revengers.sticker.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dornedor.revengers.sticker.TestBackend;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.PackStatus;
import com.dornedor.revengers.sticker.observable.DataFetchObservable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ContentFetcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Each notification argument is stored as text; String.valueOf turns a null argument into
     * "null", which the announcement test expects last.
     */
    private final List<String> notified = new CopyOnWriteArrayList<>();
    private final Observer observer = (observable, arg) -> notified.add(String.valueOf(arg));
    /**
     * Set by the completion callback and polled by waitUntil.
     */
    private boolean finished;

    @Before
    public void setUp() throws Exception {
        TestBackend.await();
        // Pack lists left open by earlier tests would redraw with a Glide those tests tore down.
        DataFetchObservable.getInstance().deleteObservers();
        DataFetchObservable.getInstance().addObserver(observer);
        // execute starts the fetch, and the wait that follows means every test begins after one
        // complete fetch.
        new ContentFetcher(context, () -> finished = true).execute();
        TestBackend.waitUntil(() -> finished);
    }

    @After
    public void tearDown() {
        DataFetchObservable.getInstance().deleteObserver(observer);
        Glide.tearDown();
    }

    @Test
    public void downloadsStoresAndAnnouncesNewPacks() throws Exception {
        // A non-empty contents.json shows that the downloaded catalogue was saved to the files
        // directory.
        assertTrue(new File(context.getFilesDir(), "contents.json").length() > 0);
        assertPacksDownloaded(context);
        assertEquals(PackStatus.DOWNLOADED, PackStatus.getPackStatus("remote_still"));
        assertEquals(PackStatus.DOWNLOADED, PackStatus.getPackStatus("remote_animated"));
        assertTrue(notified.contains("remote_still"));
        assertTrue(notified.contains("remote_animated"));
        // The last notification carries a null argument and comes after the per-pack ones.
        assertEquals("null", notified.get(notified.size() - 1));
    }

    @Test
    public void failedCatalogueFetchKeepsTheSavedOneAndAFailedImageStopsNoOther() throws Exception {
        saveCachedCatalogue(context);
        // Reset because the fetch in setUp already set the flag to true.
        finished = false;
        // With no API host the catalogue download fails, so the fetcher has to work from the
        // contents.json written just above.
        TestBackend.withoutApiHost(() -> {
            new ContentFetcher(context, () -> finished = true).execute();
            TestBackend.waitUntil(() -> finished);
        });
        assertCachedCatalogueDownloaded(context);
    }

    /** A catalogue saved by an earlier run: pack a's tray and first sticker are not on the server. */
    public static void saveCachedCatalogue(Context context) throws Exception {
        // Template with two slots, the identifier suffix and the tray file; both packs list
        // image_gone.webp and then image_r1_2.webp as stickers.
        String pack = "{\"identifier\":\"cached_%s\",\"name\":\"Cached\",\"publisher\":\"P\",\"tray_image_file\":\"%s\","
                + "\"created_at\":\"2024-05-03\",\"lock\":0,\"stickers\":[{\"image_file\":\"image_gone.webp\"},"
                + "{\"image_file\":\"image_r1_2.webp\"}]}";
        // Pack a gets the tray "image_gone.png", which the server lacks, while pack b gets
        // "image_tray_r1.png".
        String catalogue = "{\"sticker_packs\":[" + String.format(pack, "a", "image_gone.png") + ","
                + String.format(pack, "b", "image_tray_r1.png") + "]}";
        Files.write(new File(context.getFilesDir(), "contents.json").toPath(), catalogue.getBytes(StandardCharsets.UTF_8));
    }

    /** Pack b is stored and pack a's second sticker saved, although pack a's tray and first sticker failed. */
    public static void assertCachedCatalogueDownloaded(Context context) {
        assertTrue(new File(context.getFilesDir(), "cached_a/image_r1_2.webp").exists());
        // Pack a's missing tray and first sticker keep it out of the database, even though its
        // second sticker was written.
        assertNull(DBProxy.getInstance().getMyPack("cached_a"));
        assertEquals("cached_b", DBProxy.getInstance().getMyPack("cached_b").getPackIdentify());
    }

    @Test
    public void identifierOutsideFilesDirIsSkipped() {
        // The identifier "../x" resolves to a sibling of filesDir; the test requires that no file
        // is created there, no row is stored and no notification is sent.
        assertFalse(new File(context.getFilesDir().getParentFile(), "x").exists());
        assertNull(DBProxy.getInstance().getMyPack("../x"));
        assertFalse(notified.contains("../x"));
    }

    /** Trays and still stickers were re-encoded (PNG, WEBP), animated ones kept as GIF; packs are in the database. */
    public static void assertPacksDownloaded(Context context) throws Exception {
        File still = new File(context.getFilesDir(), "remote_still");
        // A PNG file has the ASCII letters "PNG" at bytes 1 to 3 after a non-ASCII first byte;
        // WEBP has "WEBP" at bytes 8 to 11 after the RIFF tag and size; GIF has "GIF89a" at bytes
        // 0 to 5.
        assertEquals("PNG", magic(new File(still, "image_tray_r1.png"), 1, 3));
        for (String name : new String[]{"image_r1_1.webp", "image_r1_2.webp", "image_r1_3.webp"}) {
            assertEquals("WEBP", magic(new File(still, name), 8, 4));
        }
        File animated = new File(context.getFilesDir(), "remote_animated");
        for (String name : new String[]{"image_r2_1.webp", "image_r2_2.webp", "image_r2_3.webp"}) {
            assertEquals("GIF89a", magic(new File(animated, name), 0, 6));
        }
        // The lock values stored in the database differ between the two packs: 0 for the still
        // pack and 1 for the animated one.
        assertEquals(0, DBProxy.getInstance().getMyPack("remote_still").getLock());
        assertEquals(1, DBProxy.getInstance().getMyPack("remote_animated").getLock());
    }

    /**
     * Reads the whole file and decodes length bytes starting at offset as ASCII; for example,
     * magic(file, 8, 4) returns "WEBP" for a WebP file, and a file shorter than offset plus length
     * makes the String constructor throw.
     */
    private static String magic(File file, int offset, int length) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), offset, length, StandardCharsets.US_ASCII);
    }
}
