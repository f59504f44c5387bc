/*
 * Refreshes the sticker catalogue and its images on the IntentService worker thread, once for each
 * start intent. onCreate first posts a foreground notification. onHandleIntent then posts a token
 * and a signature hash to the contents endpoint, saves the reply as contents.json in the app files
 * directory, parses that file into packs, and fetches every pack's tray before any of its
 * stickers. An image already on disk is never fetched again, so a later run only fills in what an
 * earlier one missed. Each target path is checked against its parent folder before anything is
 * written to it.
 */
package com.dornedor.revengers.sticker.service;

import android.app.IntentService;
import android.app.Notification;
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
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.shield.ShieldLib;
import com.dornedor.revengers.sticker.ui.activity.EntryActivity;
import com.dornedor.revengers.sticker.util.ContentFileParser;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.StickerSaver;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentFetchService extends IntentService {

    private final String TAG = getClass().getSimpleName();
    /**
     * Set to the service itself in onCreate. The animated-sticker listener reads it, and onCreate
     * always runs before onHandleIntent, so it is set by then.
     */
    private Context mContext;

    /**
     * The platform creates the service through this no-argument constructor; the string names the
     * worker thread.
     */
    public ContentFetchService() {
        super("Update_service");
    }

    public ContentFetchService(String name) {
        super(name);
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the prefix
     * test. The appended separator stops a sibling from matching: with base /f/pack, the file
     * /f/packX/a fails because its path lacks "/f/pack/". The base itself also returns false. For
     * example, /f/pack/../x resolves to /f/x and is rejected.
     */
    private static boolean isInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * The text is written with a trailing line separator, and it replaces whatever localFile held
     * before.
     */
    private void downloadFile(String url, File localFile) {
        String resultText = fetchContentsJsonFile(url);
        // A failed fetch keeps the catalogue saved last time.
        if (resultText == null) return;
        try (final PrintWriter localWriter = new PrintWriter(localFile)) {
            localWriter.println(resultText);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each pack gets a folder named after its identifier, and every sticker not yet on disk is
     * fetched into it. Static stickers are loaded as bitmaps and re-encoded as WebP at quality 80
     * into localFile. Animated ones are downloaded as files and passed to StickerSaver. The
     * blocking get() calls are acceptable only because this runs on the worker thread. An
     * IOException from a path check or a write, or an interrupt, ends the whole loop and leaves
     * the remaining packs for a later run.
     */
    private void downloadStickers(List<MyPack> packs) {
        try {
            for (MyPack pack : packs) {
                StickerPack stickerPack = pack.getStickerPack();

                // An identifier that escapes the files directory, such as "../x", fails the check
                // and its pack is skipped. mkdir creates only one level, which is enough directly
                // under getFilesDir().
                File parent = new File(getFilesDir(), stickerPack.identifier);
                if (!isInside(getFilesDir(), parent))
                    continue;
                if (!parent.exists())
                    parent.mkdir();

                for (Sticker sticker : stickerPack.getStickers()) {
                    File localFile = new File(parent, sticker.imageFileName);
                    if (!isInside(parent, localFile))
                        continue;
                    if (!localFile.exists()) {
                        // One failed sticker is skipped; the others still download.
                        try {
                            if (!stickerPack.animatedStickerPack) {
                                // The remote name comes from the local one: every "webp" becomes
                                // "png" and "image_" is removed, so image_abc.webp is requested as
                                // abc.png.
                                Bitmap bitmap = Glide.with(this)
                                        .asBitmap()
                                        .load("https://i.imgur.com/" + sticker.imageFileName.replace("webp", "png").replace("image_", ""))
                                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get();

                                try (FileOutputStream fos = new FileOutputStream(localFile)) {
                                    bitmap.compress(Bitmap.CompressFormat.WEBP, 80, fos);
                                }
                            } else {
                                // Here "webp" becomes "gif", so image_abc.webp is requested as
                                // abc.gif. The listener hands the downloaded file to StickerSaver
                                // together with the pack identifier and the local name; localFile
                                // is not written in this branch. Returning false in both callbacks
                                // leaves Glide's normal handling in place.
                                Glide.with(this)
                                        .download("https://i.imgur.com/" + sticker.imageFileName.replace("webp", "gif").replace("image_", ""))
                                        .listener(new RequestListener<File>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                                StickerSaver.saveGifSticker(
                                                        mContext,
                                                        resource,
                                                        stickerPack.identifier,
                                                        sticker.imageFileName
                                                );

                                                return false;
                                            }
                                        }).submit().get();
                            }
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restoring the interrupt flag keeps the interruption visible to code further up this
            // thread.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Applies the same folder and path checks as downloadStickers, but to the one tray image of
     * each pack, which is saved as PNG. A pack is inserted into the database only after its tray
     * has been written. A pack whose tray file already exists is therefore not inserted again by
     * this method.
     */
    private void downloadTrays(List<MyPack> packs) {
        try {
            for (MyPack pack : packs) {
                StickerPack stickerPack = pack.getStickerPack();

                File parent = new File(getFilesDir(), stickerPack.identifier);
                if (!isInside(getFilesDir(), parent))
                    continue;
                if (!parent.exists())
                    parent.mkdir();

                File localFile = new File(parent, stickerPack.trayImageFile);
                if (!isInside(parent, localFile))
                    continue;
                if (!localFile.exists()) {
                    LogUtil.d(TAG, "downloadTrays: " + stickerPack.trayImageFile);

                    // A pack whose tray fails is left for the next run; the others go on.
                    try {
                        Bitmap bitmap = Glide.with(this)
                                .asBitmap()
                                .load("https://i.imgur.com/" + stickerPack.trayImageFile.replace("image_", ""))
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .get();

                        try (FileOutputStream fos = new FileOutputStream(localFile)) {
                            // PNG is lossless, so Android ignores the quality argument of 80 for
                            // this format.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                        }

                        DBProxy.getInstance().insertPack(pack);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }

    }

    /**
     * The JSON body carries the token from ShieldLib.buildToken and the hash from
     * ShieldLib.getSignatureHash. It is POSTed with OkHttp and the reply body is returned as text.
     * The result is null only when the call throws an IOException; the body is returned whatever
     * the HTTP status.
     */
    private String fetchContentsJsonFile(String urlStr) {
        JSONObject payloadJson = new JSONObject();
        try {
            payloadJson.put("token", ShieldLib.buildToken());
            payloadJson.put("sign", ShieldLib.getSignatureHash(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), payloadJson.toString());

        String result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(urlStr)
                    .post(requestBody)
                    .build();
            // execute() is synchronous and blocks the worker thread until the reply arrives or
            // fails.
            Response response = client.newCall(request).execute();
            result = response.body().string();
            LogUtil.d(TAG, "result_: " + result);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContext = this;
        LogUtil.d(TAG, "onCreate");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("update-channel-id", "update-date-channel", NotificationManager.IMPORTANCE_HIGH);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The id is random, below 60000. startForeground keeps the service in the foreground while
        // the downloads run.
        int notificationId = new Random().nextInt(60000);

        Intent intent = new Intent(this, EntryActivity.class);
        // Tapping the notification opens EntryActivity. FLAG_IMMUTABLE is required when targeting
        // API 31 and above.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Notification notification = new NotificationCompat.Builder(this, "update-channel-id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentTitle(getString(R.string.wait_sticker_downloading))
                .setContentText(getString(R.string.sticker_downloading))
                .setAutoCancel(false)
                .setSound(soundUri)
                .setContentIntent(pendingIntent)
                .build();

        startForeground(notificationId, notification);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        LogUtil.d(TAG, "onHandleIntent");

        try {
            File localFile = new File(getFilesDir(), "contents.json");

            String baseUrl = ShieldLib.apiHost;
            downloadFile("https://" + baseUrl + ".com/tokyo-revengers-sticker/api/" + "contents.php", localFile);

            List<MyPack> packs = ContentFileParser.parseStickerPacks(new FileInputStream(localFile));
            downloadTrays(packs);
            downloadStickers(packs);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
