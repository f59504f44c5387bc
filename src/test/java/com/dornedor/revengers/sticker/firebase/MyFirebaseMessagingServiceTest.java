/*
 * Tests how MyFirebaseMessagingService handles data messages under Robolectric. push clears all
 * notifications, builds a RemoteMessage from alternating key and value arguments, and delivers it
 * on a separate thread. It then returns what the shadow NotificationManager holds, so each call
 * sees only its own notifications. The tests cover starting ContentFetchService, the isShow and
 * locate gates, the custom view's text and picture, and where a tap leads.
 */
package com.dornedor.revengers.sticker.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.service.ContentFetchService;
import com.dornedor.revengers.sticker.ui.activity.EntryActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a data message off the main thread, as the push service does; returns what it posted. */
    private List<Notification> push(String... data) throws Exception {
        // Clearing first keeps notifications from earlier push calls in the same test out of the
        // returned list.
        notificationManager.cancelAll();
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Arguments pair as key then value: push("title", "T") adds title=T. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            message.addData(data[i], data[i + 1]);
        }
        // A new service is built for each message.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        runInBackground(() -> service.onMessageReceived(message.build()));
        return shadowOf(notificationManager).getAllNotifications();
    }

    private static void runInBackground(Runnable runnable) throws Exception {
        // join waits at most 30 seconds and does not report a timeout, and an exception thrown on
        // this thread is not rethrown to the test.
        Thread thread = new Thread(runnable);
        thread.start();
        thread.join(30000);
    }

    private static Intent tapIntent(List<Notification> posted) {
        // Requires exactly one notification, then reads the Intent inside its content
        // PendingIntent.
        assertEquals(1, posted.size());
        return shadowOf(posted.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void dataMessageStartsContentFetchServiceWhichShowsForegroundAndDownloads() throws Exception {
        // A message without isShow posts nothing but still starts ContentFetchService.
        assertEquals(0, push("title", "T", "message", "M").size());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ContentFetchService.class.getName(), started.getComponent().getClassName());

        // Starting a service only records the intent, so that intent is handed to a service built
        // here.
        ContentFetchService fetch = Robolectric.buildService(ContentFetchService.class, started).create().get();
        // Creating the service is enough to put it in the foreground under the downloading title.
        Notification foreground = shadowOf(fetch).getLastForegroundNotification();
        assertEquals(app.getString(R.string.wait_sticker_downloading), foreground.extras.getString(Notification.EXTRA_TITLE));
        // onHandleIntent runs directly on a background thread; the download leaves contents.json
        // in the files dir.
        runInBackground(() -> fetch.onHandleIntent(started));
        assertTrue(new File(app.getFilesDir(), "contents.json").exists());
    }

    @Test
    public void notShownWithoutDataShowFlagOrMatchingCountry() throws Exception {
        // With SIM country "vn": an empty message starts no service, an isShow other than "show"
        // posts nothing, locate "us" is filtered out, and locate "vn" is shown.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("vn");
        assertEquals(0, push().size());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, push("isShow", "no", "title", "T").size());
        assertEquals(0, push("isShow", "show", "title", "T", "locate", "us").size());
        assertEquals(1, push("isShow", "show", "title", "T", "locate", "vn").size());
    }

    @Test
    public void shownWithTitleMessageAndPictureInCustomView() throws Exception {
        // The picture is a bundled asset URI, so it loads without the network.
        List<Notification> posted = push("isShow", "show", "title", "Big news", "message", "New pack",
                "image", "file:///android_asset/1/tray.png");
        assertEquals(1, posted.size());
        // contentView is RemoteViews; apply inflates it so its child views can be read.
        View view = posted.get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("Big news", ((TextView) view.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("New pack", ((TextView) view.findViewById(R.id.notification_content)).getText().toString());
        ImageView image = view.findViewById(R.id.image);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void tapOpensPlayStoreOrEntryWithUrlOrShop() throws Exception {
        String store = "https://play.google.com/store/apps/details?id=com.example";
        // A Play Store URL gives a plain ACTION_VIEW intent for it. Any other URL opens
        // EntryActivity with the URL in the url extra, and sale=1 puts it in the shop extra
        // instead.
        Intent play = tapIntent(push("isShow", "show", "url", store));
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(store, play.getDataString());

        Intent web = tapIntent(push("isShow", "show", "url", "https://example.com/a"));
        assertEquals(EntryActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/a", web.getStringExtra("url"));

        Intent sale = tapIntent(push("isShow", "show", "sale", "1", "url", "https://example.com/s"));
        assertEquals(EntryActivity.class.getName(), sale.getComponent().getClassName());
        assertEquals("https://example.com/s", sale.getStringExtra("shop"));
    }

    @Test
    public void eachNotificationKeepsItsOwnTarget() throws Exception {
        // Keeps the first PendingIntent and checks it after a second push, so a later notification
        // must not change the target of an earlier one.
        PendingIntent first = push("isShow", "show", "url", "https://example.com/1").get(0).contentIntent;
        push("isShow", "show", "url", "https://example.com/2");
        assertEquals("https://example.com/1", shadowOf(first).getSavedIntent().getStringExtra("url"));
    }
}
