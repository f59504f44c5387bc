/*
 * Refreshes the sticker catalogue on a background thread and then downloads the images it lists.
 * It POSTs a JSON body with a token and a signature to a contents endpoint and writes the reply to
 * contents.json in the app's files directory. It then parses that file into packs. Tray images are
 * fetched first, and each pack is inserted into the database once its tray is saved. Sticker
 * images come next, and each pack is marked DOWNLOADED and announced through DataFetchObservable.
 * When the run ends, the listener and the observable are notified on the main thread.
 */
package com.dornedor.revengers.sticker.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.PackStatus;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.observable.DataFetchObservable;
import com.dornedor.revengers.sticker.shield.ShieldLib;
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
import java.util.concurrent.ExecutionException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentFetcher extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Called from onPostExecute on the main thread once the run ends.
     */
    private Listener mListener;
    private Context mContext;

    public ContentFetcher(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Overwrites fileDir with the response body. If the fetch returned null, the file saved last
     * time is kept.
     */
    private void downloadFile(String fileUrl, File fileDir) {
        String result = fetchContentsJsonFile(fileUrl);
        if (result == null) return;

        // PrintWriter on a File truncates it first, so the new body fully replaces the old one;
        // println also adds a trailing line break.
        try (PrintWriter pw = new PrintWriter(fileDir)) {
            pw.println(result);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads only the sticker files not already on disk, so a rerun fetches just what is
     * missing. A sticker that fails to download is skipped; the first I/O failure or an interrupt
     * ends the whole loop, so later packs are neither downloaded nor marked.
     */
    private void downloadStickers(List<MyPack> myPackList) {
        try {
            for (MyPack myPack : myPackList) {
                StickerPack pack = myPack.getStickerPack();

                // Each pack gets its own folder under the app's files directory, named by its
                // identifier.
                File packDir = new File(mContext.getFilesDir(), pack.identifier);

                // A pack whose identifier resolves outside the files directory, such as one
                // containing "..", is skipped entirely: no stickers, no status change, no
                // notification.
                if (!isInsideDir(mContext.getFilesDir(), packDir)) continue;

                if (!packDir.exists()) packDir.mkdir();

                List<Sticker> stickers = pack.getStickers();
                for(Sticker sticker : stickers) {
                    File dest = new File(packDir, sticker.imageFileName);
                    // The existence check lets a rerun skip work already done, and the path check
                    // drops file names that would resolve outside the pack folder.
                    if(!dest.exists() && isInsideDir(packDir, dest)) {
                        // One failed sticker is skipped; the others still download.
                        try {
                            if (!pack.animatedStickerPack) {
                                // Example: "image_ab12.webp" becomes "image_ab12.png" and then
                                // "ab12.png"; String.replace changes every occurrence, not only
                                // the extension.
                                String baseImageUrl = "https://i.imgur.com/" + sticker.imageFileName.replace("webp", "png").replace("image_", "");

                                // get() blocks this background thread until Glide has the decoded
                                // bitmap at its source size, or throws ExecutionException on
                                // failure.
                                Bitmap bitmap = Glide.with(mContext)
                                        .asBitmap().load(baseImageUrl)
                                        .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                                try (FileOutputStream fos = new FileOutputStream(dest)) {
                                    // The PNG source is re-encoded as WEBP at quality 80 and
                                    // stored under the original .webp name.
                                    bitmap.compress(Bitmap.CompressFormat.WEBP, 80, fos);
                                }
                            } else {
                                // Animated stickers fetch the .gif form instead, e.g.
                                // "image_ab12.webp" is fetched as "ab12.gif".
                                String baseImageUrl = "https://i.imgur.com/" + sticker.imageFileName.replace("webp", "gif").replace("image_", "");
                                // download() yields the fetched file itself rather than a decoded
                                // bitmap; storing it for the pack is left to StickerSaver in
                                // onResourceReady.
                                Glide.with(mContext).download(baseImageUrl)
                                        .listener(new RequestListener<File>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e,
                                                                        Object model,
                                                                        Target<File> target,
                                                                        boolean isFirstResource) {
                                                // Returning false leaves failure handling to
                                                // Glide, so get() throws ExecutionException and
                                                // the sticker is skipped.
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(File file,
                                                                           Object model,
                                                                           Target<File> target,
                                                                           DataSource dataSource,
                                                                           boolean isFirstResource) {
                                                StickerSaver.saveGifSticker(mContext, file, pack.identifier, sticker.imageFileName);

                                                // Returning false also lets the file reach the
                                                // future, so get() returns instead of waiting.
                                                return false;
                                            }
                                        }).submit().get();
                            }
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Reached even when stickers were skipped by the path check or failed to download,
                // so the pack is still marked DOWNLOADED.
                LogUtil.d(TAG, "download_pack_success: " + pack.identifier);
                // The status is set before the observable fires, so observers that read PackStatus
                // already see DOWNLOADED.
                PackStatus.setPackStatus(pack.identifier, PackStatus.DOWNLOADED);
                DataFetchObservable.getInstance().notifyPackDownloaded(pack.identifier);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Re-setting the interrupt flag keeps the interrupt visible to code that runs later on
            // this thread.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Saves each pack's missing tray image as a PNG and inserts the pack into the database only
     * after that save succeeds. A pack whose tray is already on disk is not inserted again here.
     * As in downloadStickers, an I/O failure or an interrupt ends the loop for all remaining
     * packs.
     */
    private void downloadTrays(List<MyPack> myPackList){
        try {
            for (MyPack myPack : myPackList) {
                StickerPack pack = myPack.getStickerPack();

                File packDir = new File(mContext.getFilesDir(), pack.identifier);

                if (!isInsideDir(mContext.getFilesDir(), packDir)) continue;

                if (!packDir.exists()) packDir.mkdir();

                File dest = new File(packDir, pack.trayImageFile);
                if (!isInsideDir(packDir, dest)) continue;
                if (!dest.exists()) {
                    LogUtil.d(TAG, "downloadTrays: " + pack.trayImageFile);
                    // Only the prefix is stripped and the extension is kept, so "image_tray.png"
                    // is fetched as "tray.png".
                    String baseImageUrl = "https://i.imgur.com/" + pack.trayImageFile.replace("image_", "");

                    // A pack whose tray fails is left for the next run; the others go on.
                    try {
                        Bitmap bitmap = Glide.with(mContext)
                                .asBitmap().load(baseImageUrl)
                                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

                        try (FileOutputStream fos = new FileOutputStream(dest)) {
                            // PNG is lossless, so the quality argument has no effect here.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                        }

                        // Skipped when get() or the write throws, so a pack reaches the database
                        // only with its tray on disk.
                        DBProxy.getInstance().insertPack(myPack);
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
     * Canonical paths resolve ".." and symlinks before the comparison. The appended separator
     * keeps a sibling such as files2/x from matching base files, and it means the base directory
     * itself does not count as inside. If either path cannot be resolved, the file is treated as
     * outside.
     */
    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    private String fetchContentsJsonFile(String fileUrl) {
        // The POST body is a JSON object with "token" and "sign" fields supplied by ShieldLib.
        JSONObject request_json = new JSONObject();

        try {
            request_json.put("token", ShieldLib.buildToken());
            request_json.put("sign", ShieldLib.getSignatureHash(mContext));
        } catch (JSONException e) {
            // If put fails, the request is still sent with whichever fields were already added.
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                request_json.toString()
        );

        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(fileUrl)
                    .post(body)
                    .build();

            Response response = client.newCall(request).execute();

            // string() reads the whole body into memory and closes it.
            String result = response.body().string();
            LogUtil.d(TAG, "result_: " + result);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // A null result means no response was read, and downloadFile then keeps the old file.
        return null;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            File destPath = new File(mContext.getFilesDir(), "contents.json");
            String cdnUrl = "https://" + ShieldLib.apiHost + ".com/tokyo-revengers-sticker/api/contents.php";
            downloadFile(cdnUrl, destPath);
            // If the fetch failed, the contents.json saved by an earlier run is parsed instead.
            // With no file at all, FileInputStream throws and nothing is downloaded.
            List<MyPack> myPackList = ContentFileParser.parseStickerPacks(new FileInputStream(destPath));
            // A null or empty list skips both download passes.
            if (myPackList != null && myPackList.size() > 0) {
                downloadTrays(myPackList);
                downloadStickers(myPackList);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        mListener.OnFetchDataSuccess();
        DataFetchObservable.getInstance().notifyPackTrayFetched();
    }

    public interface Listener {
        void OnFetchDataSuccess();
    }
}
