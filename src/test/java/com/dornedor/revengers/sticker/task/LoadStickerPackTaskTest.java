/*
 * Checks that LoadStickerPackTask reports a pack to its listener only when all of that pack's
 * sticker files load. The load helper stores a pack called "loaded" with the given sticker files,
 * runs the task on AsyncTask's thread pool and polls until the task's status is FINISHED. It is
 * called twice against the same listener list, so the second call's result shows up as a change in
 * the list's size.
 */
package com.dornedor.revengers.sticker.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.dornedor.revengers.sticker.TestBackend;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadStickerPackTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The listener appends each pack it hears about; the list is read only after the task has
     * finished.
     */
    private final List<StickerPack> heard = new ArrayList<>();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void load(String... imageFiles) throws Exception {
        // The tray file and sticker names refer to files served by the test backend;
        // "image_gone.webp" is one the server does not have.
        StickerPack pack = new StickerPack("loaded", "Loaded", "P", "image_tray_r1.png", "", "", "", "", "1", false, false);
        List<Sticker> stickers = new ArrayList<>();
        for (String imageFile : imageFiles) stickers.add(new Sticker(imageFile, Arrays.asList("x")));
        pack.setStickers(stickers);
        MyPack myPack = new MyPack().setPackIdentify("loaded").setStickerPack(pack).setCreated("2024-05-03");
        DBProxy.getInstance().insertPack(myPack);
        LoadStickerPackTask task = new LoadStickerPackTask(context, myPack, heard::add);
        // The thread pool lets the task run without queuing behind work on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The task completes off the test thread, so the status is polled before the listener list
        // is inspected.
        TestBackend.waitUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void listenerHearsOfTheLoadedPackButNotOfAFailedOne() throws Exception {
        TestBackend.await();
        load("image_r1_2.webp");
        assertEquals("loaded", heard.get(0).identifier);
        // One missing file makes the second load fail, so the listener is not called again and the
        // list keeps its single entry.
        load("image_gone.webp", "image_r1_2.webp");
        assertEquals(1, heard.size());
    }
}
