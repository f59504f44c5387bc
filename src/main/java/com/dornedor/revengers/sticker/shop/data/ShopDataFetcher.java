/*
 * Refreshes the cached shop catalogue on an AsyncTask background thread. When the device is
 * online, it deletes item_sell.json in the files directory and writes the server's reply in its
 * place. Nothing is returned; other code reads the file afterwards. While offline, the old file is
 * left as it is.
 */
package com.dornedor.revengers.sticker.shop.data;

import android.content.Context;
import android.os.AsyncTask;

import com.dornedor.revengers.sticker.util.InternetChecker;
import com.dornedor.revengers.sticker.util.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ShopDataFetcher extends AsyncTask<Void, Void, Void> {

    public final String TAG = getClass().getSimpleName();
    private Context mContext;
    private String mUrl;

    public ShopDataFetcher(Context context, String url) {
        mContext = context;
        mUrl = url;

        LogUtil.d(TAG, "shop_url: " + url);
    }

    /**
     * A null or empty URL does nothing. A null fetch result writes nothing, and because
     * fetchShoppingData deleted the old file first, no file remains after a failed fetch.
     */
    private void downloadFile(String urlStr, File localFile) {
        if (urlStr != null && urlStr.length() > 0) {
            String resultText = fetchDataJsonFile(urlStr);
            if (resultText == null) return;
            try (final PrintWriter localWriter = new PrintWriter(localFile)) {
                localWriter.println(resultText);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private String fetchDataJsonFile(String urlStr) {
        String result = null;
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(urlStr)
                    .build();
            Response response = client.newCall(request).execute();
            // The body is read before the status is checked. Any status outside 200–299 turns the
            // result into null, so an error page is never saved.
            result = response.body().string();
            if (!response.isSuccessful()) result = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    private void fetchShoppingData() {
        File localFile = new File(mContext.getFilesDir(), "item_sell.json");

        // Without a connection the old file is kept rather than deleted.
        if (InternetChecker.checkConnection(mContext)) {
            if (localFile.exists()) {
                LogUtil.d(TAG, "file_exist");
                localFile.delete();
            }

            downloadFile(mUrl, localFile);
        } else {
            LogUtil.d(TAG, "no internet");
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        fetchShoppingData();
        return null;
    }
}
