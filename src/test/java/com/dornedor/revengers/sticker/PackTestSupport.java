/*
 * Test helpers for sticker-pack tests. seedBundledPacks fills the database by running
 * LocalDataCopier's background work directly. firstPack and row find a pack in the database and
 * its row in a list. installWhatsApp registers a fake com.whatsapp with Robolectric's package
 * manager: an activity for the ENABLE_STICKER_PACK action plus the whitelist provider defined
 * below.
 */
package com.dornedor.revengers.sticker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.task.LocalDataCopier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * The bundled packs as a new user gets them, and WhatsApp played by the test: an activity taking
 * ENABLE_STICKER_PACK and a whitelist provider answering for the identifiers in ADDED.
 */
public class PackTestSupport {
    /**
     * Static, so it lives across tests in the same process; installWhatsApp clears it, so a test
     * adds identifiers only after calling that.
     */
    public static final Set<String> ADDED = new HashSet<>();

    /** Seeds the database as EntryActivity does. */
    public static void seedBundledPacks() {
        // doInBackground is a plain call on the calling thread, so the data is in place when this
        // returns.
        new LocalDataCopier(RuntimeEnvironment.getApplication(), null).doInBackground();
    }

    /**
     * Returns the first pack in getPackList order whose lock equals the argument, or null if none
     * does.
     */
    public static MyPack firstPack(int lock) {
        for (MyPack pack : DBProxy.getInstance().getPackList()) {
            if (pack.getLock() == lock) return pack;
        }
        return null;
    }

    public static View row(RecyclerView list, MyPack pack) {
        // Scans only the rows the RecyclerView currently has as children, so a pack scrolled out
        // of view gives null. A row matches when its title text equals the pack's name.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (pack.getStickerPack().name.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) return row;
        }
        return null;
    }

    public static void installWhatsApp() {
        ADDED.clear();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(pm).installPackage(info);
        // An implicit intent resolves to an activity only through a filter that includes
        // CATEGORY_DEFAULT, so the filter adds it next to the action.
        ComponentName component = new ComponentName("com.whatsapp", "com.whatsapp.AddStickerPack");
        shadowOf(pm).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addIntentFilterForActivity(component, filter);
        // Registers the provider under the authority that WhitelistCheck builds for the consumer
        // package.
        Robolectric.buildContentProvider(WhitelistProvider.class).create("com.whatsapp.provider.sticker_whitelist_check");
    }

    public static class WhitelistProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Always returns one row with a result column. The value is 1 only when the authority
            // parameter equals the hard-coded authority string and the identifier is in ADDED;
            // otherwise it is 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            boolean ours = "com.dornedor.revengers.sticker.stickercontentprovider".equals(uri.getQueryParameter("authority"));
            cursor.addRow(new Object[]{ours && ADDED.contains(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }

        /**
         * The other operations return fixed values and store nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
