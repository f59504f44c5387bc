/*
 * Rebuilds StickerPack objects by querying the app's own sticker content provider. fetchPacks
 * reads one pack per cursor row, then queries the stickers path for each pack. Each sticker's size
 * comes from streaming its asset through the same provider. fetchStickerPacks asks for every pack,
 * while fetchSinglePackFromContentProvider narrows the same URI by an identifier. Because each
 * sticker's file is read in full, loading time grows with the total bytes of all packs.
 */
package com.dornedor.revengers.sticker.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dornedor.revengers.sticker.BuildConfig;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.provider.StickerContentProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads packs back through the app's own sticker content provider, as WhatsApp sees them.
 */
public class StickerPackLoader {
    private static final String TAG = "StickerPackLoader";

    public static Uri getStickerAssetUri(String identifier, String stickerName) {
        return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(BuildConfig.CONTENT_PROVIDER_AUTHORITY)
                .appendPath(StickerContentProvider.STICKERS_ASSET)
                .appendPath(identifier)
                .appendPath(stickerName)
                .build();
    }

    public static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        return fetchPacks(context, StickerContentProvider.AUTHORITY_URI);
    }

    /**
     * Returns null when the provider has no pack with this identifier.
     */
    public static StickerPack fetchSinglePackFromContentProvider(Context context, String identifier) {
        // Goes through fetchPacks, so stickers and sizes are loaded just as for the full list;
        // only the first returned row is kept.
        ArrayList<StickerPack> packs = fetchPacks(context, StickerContentProvider.AUTHORITY_URI.buildUpon().appendPath(identifier).build());
        return packs.isEmpty() ? null : packs.get(0);
    }

    private static ArrayList<StickerPack> fetchPacks(Context context, Uri uri) {
        ArrayList<StickerPack> stickerPacks = new ArrayList<>();
        // try-with-resources closes the pack cursor before any sticker query runs below.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor == null) {
                // A null cursor here is an error, unlike in getStickersForPack, where a null
                // cursor only means no stickers.
                throw new IllegalStateException("could not fetch from content provider, " + BuildConfig.CONTENT_PROVIDER_AUTHORITY);
            }
            while (cursor.moveToNext()) {
                // Columns are looked up by name, and getColumnIndexOrThrow throws
                // IllegalArgumentException if the provider omits one. The two flags are integers
                // where only 1 means true, so 0 or any other value gives false.
                StickerPack pack = new StickerPack(
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_IDENTIFIER_IN_QUERY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_NAME_IN_QUERY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_PUBLISHER_IN_QUERY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_PACK_ICON_IN_QUERY)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.PUBLISHER_EMAIL)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.PUBLISHER_WEBSITE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.PRIVACY_POLICY_WEBSITE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.LICENSE_AGREEMENT_WEBSITE)),
                        cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.IMAGE_DATA_VERSION)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(StickerContentProvider.AVOID_CACHE)) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow(StickerContentProvider.ANIMATED_STICKER_PACK)) == 1);
                // The store links are not constructor arguments and are set on the pack after it
                // is built.
                pack.androidPlayStoreLink = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.ANDROID_APP_DOWNLOAD_LINK_IN_QUERY));
                pack.iosAppStoreLink = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.IOS_APP_DOWNLOAD_LINK_IN_QUERY));
                stickerPacks.add(pack);
            }
        }
        // Stickers are fetched only after the pack cursor is closed, so at most one cursor is open
        // at a time.
        for (StickerPack pack : stickerPacks) {
            pack.setStickers(getStickersForPack(context, pack));
        }
        return stickerPacks;
    }

    private static List<Sticker> getStickersForPack(Context context, StickerPack pack) {
        List<Sticker> stickers = new ArrayList<>();
        Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(BuildConfig.CONTENT_PROVIDER_AUTHORITY)
                .appendPath(StickerContentProvider.STICKERS)
                .appendPath(pack.identifier)
                .build();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A null cursor skips the loop, leaving the pack with an empty sticker list.
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_FILE_NAME_IN_QUERY));
                String emojis = cursor.getString(cursor.getColumnIndexOrThrow(StickerContentProvider.STICKER_FILE_EMOJI_IN_QUERY));
                // Emojis arrive as one comma-separated string: "a,b" becomes [a, b], and null or
                // empty gives an empty list. Arrays.asList returns a fixed-size list.
                Sticker sticker = new Sticker(name, TextUtils.isEmpty(emojis) ? new ArrayList<>() : Arrays.asList(emojis.split(",")));
                // Each sticker's size costs one full read of its file through the provider.
                sticker.setSize(fetchFileSize(context, getStickerAssetUri(pack.identifier, name)));
                stickers.add(sticker);
            }
        }
        return stickers;
    }

    /**
     * A file not downloaded yet counts as size 0.
     */
    private static long fetchFileSize(Context context, Uri uri) {
        // Counts bytes by reading rather than asking for a length: a 10,000-byte file adds 4096 +
        // 4096 + 1808. On an IOException, the count reached so far is logged and returned, which
        // is 0 when the file cannot be opened.
        long size = 0;
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) > 0) {
                size += read;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "fetchFileSize " + uri + ": " + e.getMessage());
        }
        return size;
    }
}
