/*
 * Tests the shop screen against an item_sell.json in the app's files directory, either written by
 * the test or served by a local HttpServer through the configured data_file_url. open() saves the
 * shop config, builds the activity and idles the main looper for 100 ms so the loader's result
 * reaches the list. row() forces a layout so view holders exist. Before each test AsyncTask work
 * is set to run inline. The cases cover prices and sale labels, a hidden price, downloading when
 * the file is absent, not keeping a failed download, the offline toast, name-or-origin search and
 * the links opened from a row.
 */
package com.dornedor.revengers.sticker.ui.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The shop screen over an item_sell.json of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingActivityTest {
    /**
     * Two products: the hoodie has a 30% sale and the mug 0%, and the mug's row is expected to
     * hide its sale label.
     */
    private static final String ITEMS = "[{\"name\":\"Blue Hoodie\",\"origin\":\"Blue Shop\",\"link\":\"https://shop.example/hoodie\","
            + "\"cost\":\"$32.00\",\"sale\":\"30%\",\"photos\":[\"file:///none.png\"]},"
            + "{\"name\":\"Mug\",\"origin\":\"Sticker fans\",\"link\":\"https://shop.example/mug\","
            + "\"cost\":\"$14.00\",\"sale\":\"0%\",\"photos\":[\"file:///none.png\"]}]";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The path the activity reads and a download writes, so its presence shows whether a download
     * was kept.
     */
    private final File itemFile = new File(app.getFilesDir(), "item_sell.json");

    @Before
    public void setUp() {
        // The loader then runs inside onCreate; its result still arrives through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private ShoppingActivity open(boolean showPrice, String dataUrl) {
        ConfigManager.getInstance().saveShopModel("{\"data_file_url\":\"" + dataUrl
                + "\",\"target\":\"def\",\"enable\":true,\"show_price\":" + showPrice + "}");
        ShoppingActivity a = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return a;
    }

    private ShoppingActivity openWithItems(boolean showPrice) throws Exception {
        // Writing the file before open makes the screen load it locally, with an empty
        // data_file_url.
        Files.write(itemFile.toPath(), ITEMS.getBytes(StandardCharsets.UTF_8));
        return open(showPrice, "");
    }

    private static ShoppingAdapter.ViewHolder row(ShoppingActivity a, int position) {
        // An explicit measure and layout of 1000 by 5000 pixels binds the rows, so the holder at
        // position can be found.
        a.mLvShopping.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        a.mLvShopping.layout(0, 0, 1000, 5000);
        return (ShoppingAdapter.ViewHolder) a.mLvShopping.findViewHolderForAdapterPosition(position);
    }

    private static int count(ShoppingActivity a) {
        // Returns -1 when no adapter is set yet, which keeps that case apart from an adapter with
        // zero items; the offline test expects 0.
        return a.mLvShopping.getAdapter() == null ? -1 : a.mLvShopping.getAdapter().getItemCount();
    }

    @Test
    public void listsProductsWithPriceAndSaleLabel() throws Exception {
        ShoppingActivity a = openWithItems(true);
        assertEquals(2, count(a));
        assertEquals(View.GONE, a.mLoadingView.getVisibility());
        ShoppingAdapter.ViewHolder hoodie = row(a, 0);
        assertEquals("Blue Hoodie", hoodie.tvName.getText().toString());
        assertEquals(View.VISIBLE, hoodie.tvCost.getVisibility());
        assertEquals("$32.00", hoodie.tvCost.getText().toString());
        assertEquals(View.VISIBLE, hoodie.tvSale.getVisibility());
        assertEquals(View.GONE, row(a, 1).tvSale.getVisibility());
    }

    @Test
    public void hidesCostWhenShowPriceIsOff() throws Exception {
        assertEquals(View.GONE, row(openWithItems(false), 0).tvCost.getVisibility());
    }

    @Test
    public void downloadsItemSellWhenMissing() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/item_sell.json", ex -> {
            byte[] body = ITEMS.getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent so the client reads the whole JSON array.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            ShoppingActivity a = open(true, "http://localhost:" + server.getAddress().getPort() + "/item_sell.json");
            assertEquals(2, count(a));
            assertTrue(itemFile.exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedDownloadIsNotKeptSoTheNextOpenTriesAgain() throws Exception {
        // No context is registered, so every request gets the server's default 404, and the first
        // open must not leave a file behind.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.start();
        try {
            open(true, "http://localhost:" + server.getAddress().getPort() + "/item_sell.json");
            assertFalse(itemFile.exists());
        } finally {
            server.stop(0);
        }
        // A second open against port 1, where nothing is expected to listen, checks that a
        // connection failure also leaves no file.
        open(true, "http://localhost:1/item_sell.json");
        assertFalse(itemFile.exists());
    }

    @Test
    public void offlineShowsNoInternetToast() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline. It should show the
        // no_internet toast and end with an adapter of 0 items.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShoppingActivity a = open(true, "http://localhost:1/item_sell.json");
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(a));
    }

    @Test
    public void searchFiltersByNameOrOrigin() throws Exception {
        ShoppingActivity a = openWithItems(true);
        // The filter's worker step alone leaves the shown rows as they are.
        Filter filter = ((Filterable) a.mLvShopping.getAdapter()).getFilter();
        Method performFiltering = filter.getClass().getMethod("performFiltering", CharSequence.class);
        performFiltering.setAccessible(true);
        performFiltering.invoke(filter, "hoodie");
        assertEquals(2, count(a));

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The query is submitted. "sticker FANS" matches the mug's origin "Sticker fans" ignoring
        // case, not its name.
        search.setQuery("hoodie", true);
        assertFiltered(a, "Blue Hoodie");
        search.setQuery("sticker FANS", true);
        assertFiltered(a, "Mug");
    }

    /** Waits for the filter thread's result to reach the list: one row, the named product. */
    private static void assertFiltered(ShoppingActivity a, String name) throws InterruptedException {
        // Runs up to 300 rounds of idling 500 ms of looper time and sleeping 10 ms, since the
        // filter result is posted back from another thread.
        for (int i = 0; i < 300 && !(count(a) == 1 && name.equals(row(a, 0).tvName.getText().toString())); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(10);
        }
        assertEquals(1, count(a));
        assertEquals(name, row(a, 0).tvName.getText().toString());
    }

    @Test
    public void namePhotoAndExploreOpenProductLink() throws Exception {
        ShoppingActivity a = openWithItems(true);
        ShoppingAdapter.ViewHolder hoodie = row(a, 0);
        // Each of the three views must open the same product link as an ACTION_VIEW intent.
        for (View v : new View[] {hoodie.tvName, hoodie.featuredPhoto, hoodie.tvExplore}) {
            v.performClick();
            Intent i = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertEquals("https://shop.example/hoodie", i.getDataString());
        }
    }
}
