package com.dornedor.revengers.sticker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.dornedor.revengers.sticker.shield.ShieldLib;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Waits for the backend stand-in (the build starts it) and for the app's background work. */
public class TestBackend {

    public static void await() throws Exception {
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket(ShieldLib.apiHost + ".com", 443)) {
                return;
            } catch (IOException e) {
                if (i == 600) throw e;
                Thread.sleep(100);
            }
        }
    }

    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs the step with the API host unmapped, so the app's config and catalogue fetches fail. */
    public static void withoutApiHost(Step step) throws Exception {
        String apiHost = ShieldLib.apiHost;
        ShieldLib.apiHost = "unmapped";
        try {
            step.run();
        } finally {
            ShieldLib.apiHost = apiHost;
        }
    }

    /** Waits for the tasks queued on AsyncTask's serial executor, then runs what they posted. */
    public static void awaitSerialTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(20, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
