/*
 * Runs ShopDataFetcher directly with no active network and checks that an item_sell.json already
 * in the files directory keeps its content.
 */
package com.dornedor.revengers.sticker.shop.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dornedor.revengers.sticker.shield.ShieldLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ShopDataFetcherTest {

    @Test
    public void withoutNetworkTheOldFileStays() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "item_sell.json");
        // A known content lets the final assertion detect any overwrite or truncation of the file.
        Files.write(file.toPath(), "[]".getBytes());
        // Setting a null active network makes the Robolectric ConnectivityManager shadow report
        // the device as offline.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        // doInBackground is called on the test thread, so the file check below runs only after the
        // fetch attempt has returned.
        new ShopDataFetcher(context, "https://" + ShieldLib.apiHost + ".com/tokyo-revengers-sticker/shop/item_sell.json")
                .doInBackground();

        assertEquals("[]", new String(Files.readAllBytes(file.toPath())));
    }
}
