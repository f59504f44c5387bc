/*
 * Starts ContentFetchService under Robolectric against the test backend and reuses
 * ContentFetcherTest's static helpers to check its results. One test expects new packs to be
 * downloaded and stored. The other expects that, with the API host unavailable, the service falls
 * back to a previously saved catalogue and still saves the images that exist. Glide is torn down
 * after each test so its state does not carry over.
 */
package com.dornedor.revengers.sticker.service;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.dornedor.revengers.sticker.TestBackend;
import com.dornedor.revengers.sticker.task.ContentFetcherTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ContentFetchServiceTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void startedServiceDownloadsAndStoresNewPacks() throws Exception {
        // Blocks until the test backend is ready before the service starts fetching.
        TestBackend.await();
        // startCommand(0, 1) delivers flags 0 and start id 1; the created service itself serves as
        // the Context for the file and database checks.
        Context service = Robolectric.buildService(ContentFetchService.class).create().startCommand(0, 1).get();

        // onHandleIntent runs on the service's own thread.
        TestBackend.waitUntil(() -> {
            try {
                // The helper throws until every file and row exists; catching Throwable turns each
                // failed attempt into "not yet", so waitUntil keeps polling.
                ContentFetcherTest.assertPacksDownloaded(service);
                return true;
            } catch (Throwable notYet) {
                return false;
            }
        });
    }

    @Test
    public void failedCatalogueFetchKeepsTheSavedOneAndAFailedImageStopsNoOther() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ContentFetcherTest.saveCachedCatalogue(context);
        TestBackend.withoutApiHost(() -> {
            Robolectric.buildService(ContentFetchService.class).create().startCommand(0, 1);
            // The service works on its own thread, so the test waits for pack b's second sticker
            // file to appear before making the assertions below.
            TestBackend.waitUntil(() -> new File(context.getFilesDir(), "cached_b/image_r1_2.webp").exists());
        });
        ContentFetcherTest.assertCachedCatalogueDownloaded(context);
    }
}
