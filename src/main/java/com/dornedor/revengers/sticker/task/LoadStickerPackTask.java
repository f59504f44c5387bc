/*
 * Downloads every sticker image of one pack into a folder named by the pack identifier under the
 * app's files directory, re-encoding each image as WEBP. It then reloads that pack through
 * StickerPackLoader.fetchSinglePackFromContentProvider. Unlike ContentFetcher, it overwrites files
 * already present and stops at the first failed sticker. mFailed carries the outcome from
 * doInBackground to onPostExecute, which passes the reloaded pack to the listener only when no
 * download failed.
 */
package com.dornedor.revengers.sticker.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.Sticker;
import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.StickerPackLoader;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class LoadStickerPackTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private LoadStickerPackAsyncListener mListener;
    private MyPack mPack;
    private StickerPack mStickerpack;
    /**
     * Set by any of the three catch blocks; false means every sticker in the loop was either
     * written or skipped by the path check.
     */
    private boolean mFailed;
    private Context mContext;

    public LoadStickerPackTask(Context context, MyPack myPack, LoadStickerPackAsyncListener listener) {
        mContext = context;
        mListener = listener;
        mPack = myPack;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try {
            StickerPack pack = mPack.getStickerPack();
            File packDir = new File(mContext.getFilesDir(), pack.identifier);

            // If the pack folder resolves outside the files directory, it is not created and every
            // sticker is skipped below. mFailed then stays false, so the listener is still told of
            // success.
            boolean packDirInside = isInsideDir(mContext.getFilesDir(), packDir);
            if(packDirInside && !packDir.exists()) packDir.mkdir();

            for(Sticker sticker : pack.getStickers()) {
                File dest = new File(packDir, sticker.imageFileName);
                if (!packDirInside || !isInsideDir(packDir, dest)) continue;
                LogUtil.d(TAG, "fetch_sticker: " + sticker.imageFileName);
                // Example: "image_ab12.webp" is fetched as "ab12.png", for animated and static
                // packs alike.
                String baseImageUrl = "https://i.imgur.com/" + sticker.imageFileName.replace("webp", "png").replace("image_", "");
                Bitmap bitmap = Glide.with(mContext)
                        .asBitmap().load(baseImageUrl)
                        .submit().get();
                // Existing files are overwritten, so running the task again re-downloads the whole
                // pack.
                try (FileOutputStream fos = new FileOutputStream(dest)) {
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 80, fos);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            mFailed = true;
        } catch (ExecutionException e) {
            e.printStackTrace();
            mFailed = true;
        } catch (IOException e) {
            e.printStackTrace();
            mFailed = true;
        }

        // Runs even after a failed download, but then the listener is not told of success.
        mStickerpack = StickerPackLoader.fetchSinglePackFromContentProvider(mContext, mPack.getPackIdentify());

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // As in LoadListAsyncTask, a failure is only logged and the listener hears only success.
        if (mFailed) LogUtil.e(TAG, "load_pack_failed: " + mPack.getPackIdentify());
        else mListener.OnLoadPackSuccess(mStickerpack);
    }

    private static boolean isInsideDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    public static interface LoadStickerPackAsyncListener {
        void OnLoadPackSuccess(StickerPack stickerPack);
    }
}
