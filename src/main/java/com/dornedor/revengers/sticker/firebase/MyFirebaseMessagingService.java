/*
 * Handles incoming Firebase Cloud Messaging pushes that carry a data payload. Each such push first
 * starts ContentFetchService, then reads the title, message and optional keys from the payload and
 * builds a notification with a custom layout and an optional downloaded image. The notification is
 * posted only when "isShow" is "show" and "locate" is empty or matches the country from
 * CountryCodeUtil. Any exception along the way is logged and the push is dropped without a
 * notification.
 */
package com.dornedor.revengers.sticker.firebase;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.service.ContentFetchService;
import com.dornedor.revengers.sticker.ui.activity.EntryActivity;
import com.dornedor.revengers.sticker.util.CountryCodeUtil;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Used both to create the channel and to build the notification, so on Android O and later the
     * notification lands on the channel created below.
     */
    private final String NOTI_CHANNEL_ID = "fcm_channel_id";

    @SuppressLint("CheckResult")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        LogUtil.d(TAG, "onMessageReceived " + remoteMessage.toString());

        try {

            // A push with no data payload does nothing here: no content refresh and no
            // notification.
            if (remoteMessage.getData().size() > 0) {
                // The refresh starts before any filtering, so it runs even when the notification
                // is later suppressed by "isShow" or "locate".
                updateData();

                Map<String, String> pushInfo = remoteMessage.getData();

                // Unlike the optional keys below, these get no empty-string default and stay null
                // when the key is absent.
                String title = pushInfo.get("title");
                String message = pushInfo.get("message");

                String album = "";

                String url = "";
                String image_url = "";

                String showFlag;
                String isSale;

                String locate = "";

                if (pushInfo.containsKey("album")) {
                    album = pushInfo.get("album");
                }

                if (pushInfo.containsKey("isShow")) {
                    showFlag = pushInfo.get("isShow");
                } else {
                    showFlag = "";
                }

                if (pushInfo.containsKey("url")) {
                    url = pushInfo.get("url");
                }

                if (pushInfo.containsKey("image")) {
                    image_url = pushInfo.get("image");
                }

                if (pushInfo.containsKey("sale")) {
                    isSale = pushInfo.get("sale");
                } else {
                    isSale = "";
                }

                if (pushInfo.containsKey("locate")) {
                    locate = pushInfo.get("locate");
                }

                // Creating a channel whose id already exists does not change its importance, so
                // repeating this on every push is harmless.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String NOTI_CHANNEL_NAME = "fcm-channel";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel defaultChannel = new NotificationChannel(NOTI_CHANNEL_ID, NOTI_CHANNEL_NAME, importance);
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.createNotificationChannel(defaultChannel);
                }

                // The id falls in 0 to 59999, so successive pushes usually stack. Two pushes
                // drawing the same id replace each other and share one PendingIntent.
                int notificationId = new Random().nextInt(60000);

                Intent intent;

                // Any non-empty "sale" value, even "false", takes the shop branch, where the url
                // goes out as the "shop" extra instead of "url".
                if (isSale.length() == 0) {
                    // Play Store links open in an outside app. Any other url, even an empty one,
                    // is handed to EntryActivity as the "url" extra.
                    if (url.contains("play.google.com")) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                    } else {
                        intent = new Intent(this, EntryActivity.class);
                        intent.setAction("com.open.app");
                        intent.putExtra("url", url);
                    }
                } else {
                    intent = new Intent(this, EntryActivity.class);
                    intent.setAction("com.open.app");
                    intent.putExtra("shop", url);
                }

                // The notification id as the request code gives each notification its own
                // PendingIntent, so each keeps its own extras.
                PendingIntent contentIntent = PendingIntent.getActivity(this, notificationId,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // On Android O and later the channel's sound settings take precedence over this
                // per-notification sound.
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, NOTI_CHANNEL_ID);

                Bitmap slideShowBitmap = null;

                LogUtil.d(TAG, "image_url: " + image_url);

                if (image_url.length() > 0) {
                    // Asks Glide for a bitmap sized to 720 by 600 pixels rather than the full-size
                    // source.
                    RequestOptions options = new RequestOptions().override(720, 600);

                    // This blocks until Glide finishes loading, which works because this callback
                    // runs off the main thread. A failed load leaves the notification without
                    // its image.
                    try {
                        slideShowBitmap = Glide.with(this)
                                .asBitmap()
                                .load(image_url)
                                .apply(options)
                                .submit()
                                .get();
                    } catch (ExecutionException e) {
                        // Only ExecutionException is caught here. An InterruptedException from
                        // get() reaches the outer catch and drops the whole notification.
                        LogUtil.e(TAG, "image_url failed: " + e.getMessage());
                    }
                }

                // The layout must contain the views image, notification_title and
                // notification_content used below.
                RemoteViews remoteViews = new RemoteViews(getPackageName(), (R.layout.noti_layout));

                if (slideShowBitmap != null) {
                    remoteViews.setViewVisibility(R.id.image, View.VISIBLE);
                    remoteViews.setImageViewBitmap(R.id.image, slideShowBitmap);
                } else {
                    // GONE rather than INVISIBLE, so a text-only notification takes no space for
                    // the image.
                    remoteViews.setViewVisibility(R.id.image, View.GONE);
                }

                remoteViews.setTextViewText(R.id.notification_title, title);
                remoteViews.setTextViewText(R.id.notification_content, message);

                // DecoratedCustomViewStyle keeps the system header around the custom view.
                // Auto-cancel removes the notification once it is tapped.
                notificationBuilder
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                        .setCustomContentView(remoteViews)
                        .setSound(soundUri)
                        .setContentIntent(contentIntent)
                        .setAutoCancel(true)
                        .build();

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                LogUtil.d(TAG, "getUserCountry: " + CountryCodeUtil.getUserCountry(this));

                // For example, with "isShow" set to "show" and "locate" empty, the notification is
                // shown in every country. With "locate" set to "KR", it is shown only when
                // getUserCountry returns exactly "KR", since equals is case-sensitive.
                if ("show".equals(showFlag)) {
                    if (locate.length() == 0 || (CountryCodeUtil.getUserCountry(this).equals(locate))) {
                        notificationManager.notify(notificationId, notificationBuilder.build());
                    }
                }
            }
        } catch (Exception e) {
            // Catches everything, including null lookups and failures from getSystemService or
            // Glide, so a bad payload cannot crash the service.
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Starts ContentFetchService once per push that carries a data payload.
     */
    private void updateData() {
        Intent updateFilesIntent = new Intent(this, ContentFetchService.class);
        // From Android O on, a service started with startForegroundService must call
        // startForeground soon after it starts, or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(updateFilesIntent);
        } else {
            startService(updateFilesIntent);
        }
    }


}
