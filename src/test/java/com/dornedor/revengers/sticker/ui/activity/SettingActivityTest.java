/*
 * Exercises the settings screen against configuration written through ConfigManager. It checks
 * which menu rows appear, which intent each row starts, the about dialog and the more-apps dialog.
 * The config helper saves every remote block with one on/off flag and sets VIP to the opposite, so
 * a single flag turns the screen from fully populated to bare. Clicks go through a helper that
 * idles the main looper afterwards and returns the next started activity's intent, which every
 * intent assertion reads. Store fallbacks are tested by registering a browser resolver for web
 * addresses only.
 */
package com.dornedor.revengers.sticker.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.ui.adapter.MoreAppsAdapter;
import com.dornedor.revengers.sticker.ui.shopping.ShoppingActivity;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings as a new user meets it, with config saved through ConfigManager. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String PKG = "com.dornedor.revengers.sticker";
    /**
     * The https web store address that the share text and the rate fallback are compared against.
     */
    private static final String WEB_STORE = "https://play.google.com/store/apps/details?id=" + PKG;

    private static String app(int n, String host) {
        return "{\"title\":\"App " + n + "\",\"text\":\"Text " + n + "\",\"iconUrl\":\"" + host + "/icon" + n
                + ".png\",\"mainImageUrl\":\"" + host + "/main" + n + ".png\",\"actionUrl\":\"com.example.app" + n
                + "\",\"stars\":4.5,\"numberOfUser\":10}";
    }

    /**
     * Writes all five remote config blocks at once with enable taken from on. When on is false the
     * teechip URL is empty and VIP is set true, so every optional row and the premium row should
     * hide. moreApps is the comma-joined inner list, or empty for none.
     */
    private static void config(boolean on, String moreApps) {
        ConfigManager c = ConfigManager.getInstance();
        c.saveFanpage("{\"link\":\"https://fb.example/page\",\"target\":\"def\",\"enable\":" + on + "}");
        c.saveYoutube("{\"link\":\"https://ytb.example/channel\",\"target\":\"def\",\"enable\":" + on + "}");
        c.saveTeechip("{\"url\":\"" + (on ? "https://teechip.example/shop" : "") + "\"}");
        c.saveShopModel("{\"data_file_url\":\"\",\"target\":\"def\",\"enable\":" + on + ",\"show_price\":true}");
        c.saveMoreApp("{\"moreapp\":[" + moreApps + "]}");
        SharedPreferenceUtil.getInstance().putBoolean("vip", !on);
    }

    private static SettingActivity start() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    private static Intent click(Activity a, View v) {
        try {
            v.performClick();
        } finally {
            // ButterKnife's debouncing lets the next click through once its posted reset runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Null when the click started no activity.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String url(Activity a, int id) {
        return click(a, a.findViewById(id)).getDataString();
    }

    /**
     * Checks every id against one expected visibility, so a single call covers all rows that must
     * share a state.
     */
    private static void assertShown(Activity a, int visibility, int... ids) {
        for (int id : ids) assertEquals(visibility, a.findViewById(id).getVisibility());
    }

    /** Opens the more-apps dialog and lays its list out tall enough for every row. */
    private static RecyclerView openMoreApps(Activity a) {
        click(a, a.findViewById(R.id.menu_more_app));
        // The dialog's custom content container holds the list as its first child.
        RecyclerView list = (RecyclerView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.custom)).getChildAt(0);
        // An explicit measure and layout at 1000 by 5000 pixels makes the list bind its rows, so
        // findViewHolderForAdapterPosition returns holders instead of null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** With no store app, only the web store address resolves. */
    private static void noStoreApp(String webUrl) {
        // With checkActivities on, starting an intent that nothing resolves fails instead of being
        // recorded, so the app has to use an address that resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)), browser);
    }

    @Test
    public void showsConfiguredItems() {
        config(true, app(1, "http://localhost:1"));
        assertShown(start(), View.VISIBLE, R.id.menu_fb, R.id.menu_ytb, R.id.menu_shopping, R.id.menu_more_app,
                R.id.menu_action_premium);
    }

    @Test
    public void hidesItemsWithoutConfigAndPremiumForVip() {
        // Everything is off and VIP is on, so the same five rows are expected GONE, including
        // premium for a VIP user.
        config(false, "");
        assertShown(start(), View.GONE, R.id.menu_fb, R.id.menu_ytb, R.id.menu_shopping, R.id.menu_more_app,
                R.id.menu_action_premium);
    }

    @Test
    public void actionsStartTheirIntents() {
        config(true, app(1, "http://localhost:1"));
        SettingActivity a = start();
        // Share is wrapped in a chooser, and the inner ACTION_SEND carries the web store link as
        // its text.
        Intent share = click(a, a.findViewById(R.id.menu_action_share));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(WEB_STORE, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("market://details?id=" + PKG, url(a, R.id.menu_action_rate));
        assertEquals("https://fb.example/page", url(a, R.id.menu_fb));
        assertEquals("https://ytb.example/channel", url(a, R.id.menu_ytb));
        assertEquals(a.getString(R.string.privacy_policy_url), url(a, R.id.menu_action_privacy));
        Intent mail = click(a, a.findViewById(R.id.menu_action_request_shimeji));
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + a.getString(R.string.developer_email), mail.getDataString());
        assertEquals(PremiumActivity.class.getName(),
                click(a, a.findViewById(R.id.menu_action_premium)).getComponent().getClassName());
        assertEquals(ShoppingActivity.class.getName(),
                click(a, a.findViewById(R.id.menu_shopping)).getComponent().getClassName());
    }

    @Test
    public void shopOffOpensTeechip() {
        config(true, "");
        // Overrides only the shop block after config(true). With the shop disabled, the shopping
        // row is expected to open the teechip URL instead of ShoppingActivity.
        ConfigManager.getInstance().saveShopModel("{\"data_file_url\":\"\",\"target\":\"def\",\"enable\":false,\"show_price\":true}");
        assertEquals("https://teechip.example/shop", url(start(), R.id.menu_shopping));
    }

    @Test
    public void aboutShowsNameAndVersion() {
        config(true, "");
        SettingActivity a = start();
        click(a, a.findViewById(R.id.menu_action_about));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.app_name), ((TextView) d.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Version 1.5", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void moreAppsListsEntriesAndInstallOpensStore() throws Exception {
        // This is a concurrent set because the server handler runs on HttpServer threads while the
        // test thread reads it.
        Set<String> fetched = Collections.newSetFromMap(new ConcurrentHashMap<>());
        // Port 0 picks a free port, which is read back below to build the host.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            fetched.add(ex.getRequestURI().getPath());
            // Every path answers 404 with no body. Only the request paths matter, recording that
            // both images of both entries were requested.
            ex.sendResponseHeaders(404, -1);
            ex.close();
        });
        server.start();
        try {
            String host = "http://localhost:" + server.getAddress().getPort();
            config(true, app(1, host) + "," + app(2, host));
            SettingActivity a = start();
            RecyclerView list = openMoreApps(a);
            assertEquals(2, list.getAdapter().getItemCount());
            for (int i = 0; i < 2; i++) {
                MoreAppsAdapter.ViewHolder row = (MoreAppsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
                assertEquals("App " + (i + 1), row.tvTitle.getText().toString());
                assertEquals("Text " + (i + 1), row.tvText.getText().toString());
                assertEquals("market://details?id=com.example.app" + (i + 1), click(a, row.btnInstall).getDataString());
            }
            // Image loads do not finish on the main looper alone, so the loop alternates looper
            // idling with real 10 ms sleeps. It stops once all four paths arrive or after 500
            // rounds, about 5 seconds of sleeping.
            for (int i = 0; i < 500 && fetched.size() < 4; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
            }
            assertEquals(Set.of("/icon1.png", "/main1.png", "/icon2.png", "/main2.png"), fetched);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void withoutStoreAppRateAndInstallOpenWebStore() {
        config(true, app(1, "http://localhost:1"));
        // Each fallback address gets a browser exactly as the app forms it: https for the app's
        // own page and http for the more-apps entry.
        noStoreApp(WEB_STORE);
        noStoreApp("http://play.google.com/store/apps/details?id=com.example.app1");
        SettingActivity a = start();
        assertEquals(WEB_STORE, url(a, R.id.menu_action_rate));
        View install = ((MoreAppsAdapter.ViewHolder) openMoreApps(a).findViewHolderForAdapterPosition(0)).btnInstall;
        assertEquals("http://play.google.com/store/apps/details?id=com.example.app1", click(a, install).getDataString());
    }
}
