/*
 * Tests the remote config fetch against the local backend that TestBackend.await waits for. The
 * first test runs ConfigManager.fetch and waits until item_sell.json in the files dir matches the
 * served file, then checks each stored section. The other two tests call
 * PreConfigFetcher.doInBackground directly on the test thread: one removes teechip_config from the
 * fetched JSON, one uses a wrong token prefix. Both expect no preference and no shop file to be
 * written.
 */
package com.dornedor.revengers.sticker.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dornedor.revengers.sticker.TestBackend;
import com.dornedor.revengers.sticker.shield.ShieldLib;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PreConfigFetcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The first test waits on this file as its sign that the fetch finished, since the shop data
     * is stored after the sections.
     */
    private final File shopFile = new File(context.getFilesDir(), "item_sell.json");

    @Before
    public void setUp() throws Exception {
        TestBackend.await();
        // Sets the SIM country that the country-dependent sections are matched against.
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("US");
    }

    @Test
    public void fetchStoresEverySectionThenTheShopData() throws Exception {
        // The served file is read relative to the working directory and trimmed, just as read()
        // trims, so trailing newlines don't break the comparison.
        String served = new String(Files.readAllBytes(Paths.get("stubs/backend/data/item_sell.json")),
                StandardCharsets.UTF_8).trim();
        ConfigManager.getInstance().fetch(context);
        // read returns "" while the file is missing, so the wait keeps polling until the contents
        // match.
        TestBackend.waitUntil(() -> read(shopFile).equals(served));

        ConfigManager config = ConfigManager.getInstance();
        // The default passed here is 0, so 90 can only come from the fetched config.
        assertEquals(90, SharedPreferenceUtil.getInstance().getLong(ConfigConstants.PREF_AD_TIME, 0));
        assertEquals("1.5", config.getUpdate().getVersionName());
        assertEquals("We have moved", config.getRedirect().getTitle());
        // "US" matches the country "us" although a "def" entry follows it.
        assertTrue(config.getFanpage().getLink().endsWith("/fanpage/us"));
        // No entry for "us": the last "def" entry wins.
        assertTrue(config.getYoutube().getLink().endsWith("/youtube/last-def"));
        assertEquals("com.example.stickermaker", config.getMoreApp().get(0).getPackageName());
        assertEquals("us", config.getShopModel().getTarget());
        assertTrue(config.getTeechipUrl().endsWith("/teechip"));
    }

    @Test
    public void configLackingOneSectionStoresNothing() {
        // The anonymous subclass runs the real fetch and then removes one section, so the test
        // shows that a single missing section stops everything from being stored.
        new PreConfigFetcher(context, ConfigManager.getInstance().getLink()) {
            @Override
            public JSONObject fetchConfig(String url) {
                JSONObject config = super.fetchConfig(url);
                config.remove("teechip_config");
                return config;
            }
        }.doInBackground();
        assertNothingStored();
    }

    @Test
    public void badTokenIsRefusedAndNothingStored() {
        // loadKeys in the finally block restores the real keys even if the fetch throws, so later
        // tests are unaffected.
        ShieldLib.tokenPrefix = "wrong-";
        try {
            new PreConfigFetcher(context, ConfigManager.getInstance().getLink()).doInBackground();
        } finally {
            ShieldLib.loadKeys();
        }
        assertNothingStored();
    }

    private void assertNothingStored() {
        SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
        // The default -1 comes back only when the key is absent.
        assertEquals(-1, prefs.getLong(ConfigConstants.PREF_AD_TIME, -1));
        for (String key : new String[]{ConfigConstants.PREF_CONFIG_UPDATE_APP, ConfigConstants.PREF_CONFIG_REDIRECT,
                ConfigConstants.PREF_CONFIG_FANPAGE, ConfigConstants.PREF_CONFIG_YOUTUBE,
                ConfigConstants.PREF_CONFIG_MORE_APP, ConfigConstants.PREF_CONFIG_SHOP_MODEL,
                ConfigConstants.PREF_CONFIG_TEECHIP}) {
            assertNull(key, prefs.getString(key, null));
        }
        assertFalse(shopFile.exists());
    }

    /**
     * A missing or unreadable file reads as "", so callers can poll before the file exists.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            return "";
        }
    }
}
