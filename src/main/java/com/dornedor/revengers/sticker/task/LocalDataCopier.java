/*
 * Seeds the database from the contents.json bundled in the app's assets. On a background thread,
 * each parsed pack is inserted and marked DOWNLOADED, and then the listener is told on the main
 * thread.
 */
package com.dornedor.revengers.sticker.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dornedor.revengers.sticker.db.DBProxy;
import com.dornedor.revengers.sticker.model.MyPack;
import com.dornedor.revengers.sticker.model.PackStatus;
import com.dornedor.revengers.sticker.util.ContentFileParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LocalDataCopier extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Listener mListener;
    private Context mContext;

    public LocalDataCopier(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public Void doInBackground(Void... voids) {
        try (InputStream open = mContext.getAssets().open("contents.json")) {
            List<MyPack> myPackList = ContentFileParser.parseStickerPacks(open);

            for (MyPack myPack : myPackList) {
                DBProxy.getInstance().insertPack(myPack);
                // No image files are fetched here; each pack is marked DOWNLOADED right after its
                // insert.
                PackStatus.setPackStatus(myPack.getPackIdentify(), PackStatus.DOWNLOADED);
            }
        } catch (IOException | IllegalStateException e) {
            // Rethrowing as an unchecked exception makes a bad or missing asset end the task with
            // an exception, so onPostExecute and the listener are not reached.
            throw new RuntimeException("contents.json file has some issues: " + e.getMessage(), e);
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.OnCopyDataSuccess();
    }

    public static interface Listener {
        void OnCopyDataSuccess();
    }
}
