/*
 * Exercises the app's sticker content provider under Robolectric, using packs seeded into the
 * database before each test. The first test checks the "metadata" and "stickers" query paths
 * against DBProxy's stored list. It then confirms that StickerPackLoader reads the same packs back
 * through the provider, with each sticker's bytes and each pack's total size matching the bundled
 * assets. The second test stores a pack whose files live under the app's files directory. It
 * checks that the provider streams and sizes those files, and that it refuses a file name that
 * climbs out of the pack folder.
 */
package com.dornedor.revengers.sticker.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.dornedor.revengers.sticker.PackTestSupport;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.util.StickerPackLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    /**
     * Authority prefix shared by all queries; the paths "metadata", "metadata/<identifier>" and
     * "stickers/<identifier>" are appended to it.
     */
    private static final String BASE = "content://com.dornedor.revengers.sticker.stickercontentprovider/";
    private final Context context = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = context.getContentResolver();

    @Before
    public void setUp() {
        // Seeding runs before every test, so DBProxy's pack list is non-empty; the first test
        // indexes element 0 of it without a check.
        PackTestSupport.seedBundledPacks();
    }

    /**
     * Reads a stream to its end and closes it through try-with-resources, so each provider file
     * opened inside the loop below is released at once.
     */
    private static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void answersWhatsAppQueriesAndLoaderReadsSamePacks() throws Exception {
        List<MyPack> stored = DBProxy.getInstance().getPackList();
        StickerPack first = stored.get(0).getStickerPack();
        try (Cursor cursor = resolver.query(Uri.parse(BASE + "metadata"), null, null, null, null)) {
            // The unfiltered metadata query must return one row per stored pack.
            assertEquals(stored.size(), cursor.getCount());
            // Column order is part of what is checked: the names are joined and compared as one
            // string, so reordering, adding or renaming any column fails here.
            assertEquals("sticker_pack_identifier,sticker_pack_name,sticker_pack_publisher,sticker_pack_icon,"
                    + "android_play_store_link,ios_app_download_link,sticker_pack_publisher_email,sticker_pack_publisher_website,"
                    + "sticker_pack_privacy_policy_website,sticker_pack_license_agreement_website,image_data_version,"
                    + "whatsapp_will_not_cache_stickers,animated_sticker_pack", String.join(",", cursor.getColumnNames()));
        }
        // Appending an identifier narrows the metadata query to exactly that pack's row.
        try (Cursor cursor = resolver.query(Uri.parse(BASE + "metadata/" + first.identifier), null, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
        try (Cursor cursor = resolver.query(Uri.parse(BASE + "stickers/" + first.identifier), null, null, null, null)) {
            // The cursor starts before the first row, so it must be moved before the file name and
            // the first emoji of sticker 0 are read.
            cursor.moveToFirst();
            assertEquals(first.getStickers().size(), cursor.getCount());
            assertEquals(first.getStickers().get(0).imageFileName, cursor.getString(cursor.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals(first.getStickers().get(0).emojis.get(0), cursor.getString(cursor.getColumnIndexOrThrow("sticker_emoji")));
        }

        List<StickerPack> loaded = StickerPackLoader.fetchStickerPacks(context);
        assertEquals(stored.size(), loaded.size());
        // Loaded and stored packs are compared by index, so the loader must return packs in
        // DBProxy's order.
        for (int i = 0; i < loaded.size(); i++) {
            StickerPack pack = loaded.get(i);
            assertEquals(stored.get(i).getPackIdentify(), pack.identifier);
            assertEquals(stored.get(i).getStickerPack().name, pack.name);
            long size = 0;
            for (Sticker sticker : pack.getStickers()) {
                byte[] asset = read(context.getAssets().open(pack.identifier + "/" + sticker.imageFileName));
                assertArrayEquals(asset, read(resolver.openInputStream(StickerPackLoader.getStickerAssetUri(pack.identifier, sticker.imageFileName))));
                size += asset.length;
            }
            // The total size is the sum of the asset byte lengths; for example, stickers of 100,
            // 200 and 300 bytes must give 600.
            assertEquals(size, pack.getTotalSize());
        }
    }

    @Test
    public void downloadedFilesComeFromFilesDirAndOtherFilesAreRefused() throws Exception {
        // Pack "9" is not among the bundled assets, so the provider can only find its sticker in
        // the files directory.
        StickerPack pack = new StickerPack("9", "Downloaded", "Sticker Packs", "image_tray.png", null, null, null, null, "1", false, false);
        pack.setStickers(Collections.singletonList(new Sticker("image_5.webp", Collections.singletonList("😀"))));
        DBProxy.getInstance().insertPack(new MyPack().setPackIdentify("9").setStickerPack(pack).setCreated("2024-01-01"));
        // Creates "<filesDir>/9" so that the write below has a parent; the written content is four
        // ASCII bytes, which the size check relies on.
        new File(context.getFilesDir(), "9").mkdir();
        Files.write(new File(context.getFilesDir(), "9/image_5.webp").toPath(), "webp".getBytes(StandardCharsets.UTF_8));

        assertArrayEquals("webp".getBytes(StandardCharsets.UTF_8),
                read(resolver.openInputStream(StickerPackLoader.getStickerAssetUri("9", "image_5.webp"))));
        // The pack fetched back through the provider counts only its single file, so its total is
        // those 4 bytes.
        assertEquals(4, StickerPackLoader.fetchSinglePackFromContentProvider(context, "9").getTotalSize());
        // A name containing ".." resolves outside the pack folder, and the provider must answer
        // with FileNotFoundException instead of opening the file.
        assertThrows(FileNotFoundException.class,
                () -> resolver.openInputStream(StickerPackLoader.getStickerAssetUri("9", "../stickers.db")));
    }
}
