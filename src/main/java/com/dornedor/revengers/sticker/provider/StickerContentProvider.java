package com.dornedor.revengers.sticker.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dornedor.revengers.sticker.BuildConfig;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs stored in the database to WhatsApp (and to StickerPackLoader) with the columns
 * of WhatsApp's sticker contract. Files come from the assets when bundled, else from
 * filesDir/<identifier>/<file>.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Column names follow WhatsApp's sticker contract, so changing any of these strings breaks the
     * readers of these cursors.
     */
    public static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
    public static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
    public static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
    public static final String STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon";
    public static final String ANDROID_APP_DOWNLOAD_LINK_IN_QUERY = "android_play_store_link";
    public static final String IOS_APP_DOWNLOAD_LINK_IN_QUERY = "ios_app_download_link";
    public static final String PUBLISHER_EMAIL = "sticker_pack_publisher_email";
    public static final String PUBLISHER_WEBSITE = "sticker_pack_publisher_website";
    public static final String PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website";
    public static final String LICENSE_AGREEMENT_WEBSITE = "sticker_pack_license_agreement_website";
    public static final String IMAGE_DATA_VERSION = "image_data_version";
    public static final String AVOID_CACHE = "whatsapp_will_not_cache_stickers";
    public static final String ANIMATED_STICKER_PACK = "animated_sticker_pack";
    public static final String STICKER_FILE_NAME_IN_QUERY = "sticker_file_name";
    public static final String STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji";

    public static final String METADATA = "metadata";
    public static final String STICKERS = "stickers";
    public static final String STICKERS_ASSET = "stickers_asset";
    public static final Uri AUTHORITY_URI = new Uri.Builder().scheme("content").authority(BuildConfig.CONTENT_PROVIDER_AUTHORITY).appendPath(METADATA).build();

    private static final int METADATA_CODE = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;
    /**
     * An unmatched URI gives NO_MATCH, which query and getType turn into IllegalArgumentException
     * and openAssetFile into FileNotFoundException.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = BuildConfig.CONTENT_PROVIDER_AUTHORITY;
        MATCHER.addURI(authority, METADATA, METADATA_CODE);
        // Each * matches exactly one path segment, so metadata/<id> and stickers/<id> take one
        // identifier, stickers_asset needs both an identifier and a file name, and deeper paths do
        // not match.
        MATCHER.addURI(authority, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        MATCHER.addURI(authority, STICKERS + "/*", STICKERS_CODE);
        MATCHER.addURI(authority, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    @Override
    public boolean onCreate() {
        // Nothing is loaded here; data is read from DBProxy only when a query arrives.
        return true;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return getPackCursor(uri, DBProxy.getInstance().getPackList());
            case METADATA_CODE_FOR_SINGLE_PACK:
                List<MyPack> single = new ArrayList<>();
                // The last path segment is the identifier; an unknown one yields a cursor with
                // columns but no rows, not an error.
                MyPack myPack = DBProxy.getInstance().getMyPack(uri.getLastPathSegment());
                if (myPack != null) {
                    single.add(myPack);
                }
                return getPackCursor(uri, single);
            case STICKERS_CODE:
                // A null pack from an unknown identifier reaches getStickersCursor, which then
                // returns an empty cursor.
                return getStickersCursor(uri, DBProxy.getInstance().getMyPack(uri.getLastPathSegment()));
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Adds one row per pack with values in the same order as the column array, booleans written as
     * 1 or 0 (avoidCache true gives 1). Reordering either list without the other shifts values
     * into the wrong columns.
     */
    private Cursor getPackCursor(Uri uri, List<MyPack> myPacks) {
        MatrixCursor cursor = new MatrixCursor(new String[]{
                STICKER_PACK_IDENTIFIER_IN_QUERY, STICKER_PACK_NAME_IN_QUERY, STICKER_PACK_PUBLISHER_IN_QUERY,
                STICKER_PACK_ICON_IN_QUERY, ANDROID_APP_DOWNLOAD_LINK_IN_QUERY, IOS_APP_DOWNLOAD_LINK_IN_QUERY,
                PUBLISHER_EMAIL, PUBLISHER_WEBSITE, PRIVACY_POLICY_WEBSITE, LICENSE_AGREEMENT_WEBSITE,
                IMAGE_DATA_VERSION, AVOID_CACHE, ANIMATED_STICKER_PACK});
        for (MyPack myPack : myPacks) {
            StickerPack pack = myPack.getStickerPack();
            cursor.newRow()
                    .add(pack.identifier).add(pack.name).add(pack.publisher).add(pack.trayImageFile)
                    .add(pack.androidPlayStoreLink).add(pack.iosAppStoreLink).add(pack.publisherEmail)
                    .add(pack.publisherWebsite).add(pack.privacyPolicyWebsite).add(pack.licenseAgreementWebsite)
                    .add(pack.imageDataVersion).add(pack.avoidCache ? 1 : 0).add(pack.animatedStickerPack ? 1 : 0);
        }
        // Lets the cursor be told when a change is reported on this URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private Cursor getStickersCursor(Uri uri, MyPack myPack) {
        MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY});
        if (myPack != null) {
            for (Sticker sticker : myPack.getStickerPack().getStickers()) {
                // Emojis are joined with commas, e.g. ["a", "b"] becomes "a,b", and an empty list
                // becomes an empty string.
                cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
            }
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        // Segments are [stickers_asset, identifier, file], since the matcher only lets
        // three-segment paths of this form through.
        List<String> segments = uri.getPathSegments();
        String identifier = segments.get(1);
        String fileName = segments.get(2);
        // Only the files a stored pack names are served, so no other path can be reached.
        MyPack myPack = DBProxy.getInstance().getMyPack(identifier);
        if (myPack == null || !isPackFile(myPack.getStickerPack(), fileName)) {
            throw new FileNotFoundException("Not a file of a stored pack: " + uri);
        }
        try {
            return getContext().getAssets().openFd(identifier + "/" + fileName);
        } catch (IOException e) {
            // Not bundled: the file was downloaded under filesDir.
            File file = new File(new File(getContext().getFilesDir(), identifier), fileName);
            // Offset 0 with UNKNOWN_LENGTH hands over the whole file; if the download is absent,
            // ParcelFileDescriptor.open throws FileNotFoundException to the caller.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        }
    }

    /**
     * Matches the tray image or any sticker's image name by exact, case-sensitive equality, so
     * "A.webp" does not match "a.webp".
     */
    private boolean isPackFile(StickerPack pack, String fileName) {
        if (fileName.equals(pack.trayImageFile)) {
            return true;
        }
        for (Sticker sticker : pack.getStickers()) {
            if (fileName.equals(sticker.imageFileName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return "vnd.android.cursor.dir/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + BuildConfig.CONTENT_PROVIDER_AUTHORITY + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // Only the extension decides: a name ending in .png is image/png and every other
                // name, e.g. 1.webp or 1.jpg, is reported as image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // The provider is read-only; insert, delete and update all throw.
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
