/*
 * Walks the app from its entry screen to the pack list and snapshots each screen. start waits
 * until the backend accepts connections, then builds EntryActivity and advances the main looper
 * until that activity starts another one. It builds StickerPackListActivity from that intent and
 * waits until the list adapter has at least one item. save draws the window's decor view into a
 * bitmap and writes it as PNG.
 */
package com.dornedor.revengers.sticker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.ui.activity.EntryActivity;
import com.dornedor.revengers.sticker.ui.activity.StickerPackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start command (see README): runs the Application and EntryActivity under Robolectric with the
 * backend stand-in up, follows the app to the pack list and saves a PNG of each screen under
 * target/screens/. Not part of the test suite: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestBackend.await();
        Activity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        save(entry, "1-splash");
        // Advances the main looper clock by two seconds so that delayed work posted by the splash
        // screen runs.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestBackend.waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(entry).getNextStartedActivity();
        System.out.println("Splash screen opened " + next.getComponent().getClassName());

        // Robolectric records the started intent but does not launch it, so the intent is passed
        // to a new activity controller.
        Activity list = Robolectric.buildActivity(StickerPackListActivity.class, next).setup().get();
        RecyclerView packs = list.findViewById(R.id.sticker_pack_list);
        TestBackend.waitUntil(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() > 0);
        System.out.println("Pack list shows " + packs.getAdapter().getItemCount() + " packs");
        save(list, "2-pack-list");
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // setup has laid out the decor view, so its width and height size the bitmap; a zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens under the working directory if it is missing; the result of
        // mkdirs is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
