/*
 * Loads the available sticker packs through StickerPackLoader on a background thread and returns
 * them in a Pair. The first slot holds an error message and the second holds the list, and exactly
 * one of the two is set. onPostExecute either logs the error or passes the list to the listener.
 */
package com.dornedor.revengers.sticker.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.util.Pair;

import com.dornedor.revengers.sticker.model.StickerPack;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.StickerPackLoader;

import java.util.ArrayList;

public class LoadListAsyncTask extends AsyncTask<Void, Void, Pair<String, ArrayList<StickerPack>>> {
    private final String TAG = getClass().getSimpleName();
    private LoadListAsyncListener mListener;
    private Context mContext;

    public LoadListAsyncTask(Context context, LoadListAsyncListener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public Pair<String, ArrayList<StickerPack>> doInBackground(Void... voids) {
        try {
            if (mContext != null) {
                LogUtil.d(TAG, "load_sticker_pack");

                ArrayList<StickerPack> stickerPackList = StickerPackLoader.fetchStickerPacks(mContext);

                LogUtil.d(TAG, "load_sticker_pack: " + stickerPackList.size());

                // An empty result is reported as an error, so the listener never receives an empty
                // list.
                if (stickerPackList.size() == 0) {
                    return new Pair<>("could not find any packs", null);
                }

                return new Pair<>(null, stickerPackList);
            } else {
                return new Pair<>("could not fetch sticker packs", null);
            }
        } catch (Exception e) {
            Log.e("EntryActivity", "error fetching sticker packs", e);
            // toString is never null, unlike getMessage, so the pair still reads as an error.
            return new Pair<>(e.toString(), null);
        }
    }

    @Override
    public void onPostExecute(Pair<String, ArrayList<StickerPack>> stringListPair) {
        LogUtil.d(TAG, "LoadListAsyncTask onPostExecute");
        // A non-null message means failure, and the listener is not called in that case.
        if (stringListPair.first != null) {
            LogUtil.e(TAG, "onPostExecute error: " + stringListPair.first);
        } else {
            mListener.OnLoadListSuccess(stringListPair.second);
        }
    }

    public static interface LoadListAsyncListener {
        void OnLoadListSuccess(ArrayList<StickerPack> stickerPackList);
    }
}
