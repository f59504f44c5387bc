/*
 * Loads the shop's product catalogue on a background thread and hands it to a Listener. If the
 * cached JSON file already exists in the app's files directory, it is parsed without downloading
 * again. Otherwise, when a connection is available, the file is fetched from the configured URL,
 * written, and then parsed. Each array element becomes a Product that is added to mItems, and
 * onPostExecute passes that list to the listener on the main thread. OnConnectionFail, by
 * contrast, is called from the worker thread.
 */
package com.dornedor.revengers.sticker.ui.shopping;

import android.content.Context;
import android.os.AsyncTask;

import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.shop.model.Product;
import com.dornedor.revengers.sticker.util.InternetChecker;
import com.dornedor.revengers.sticker.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-use, since an AsyncTask can execute only once; mItems is filled during that one run.
 */
public class ProductLoader extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    /**
     * Filled on the worker thread, then handed to the listener as the same list object, not a
     * copy.
     */
    private ArrayList<Product> mItems = new ArrayList<>();
    private Listener mListener;
    private Context mContext;

    /**
     * OnLoadProductSucessful runs on the main thread after every run, even with an empty list;
     * OnConnectionFail runs on the worker thread.
     */
    public interface Listener {
        void OnLoadProductSucessful(ArrayList<Product> list);
        void OnConnectionFail();
    }

    public ProductLoader(Context context, Listener listener) {
        mListener = listener;
        mContext = context;
    }

    /**
     * Maps the whole file read-only and decodes it with the platform default charset. Returns null
     * if the file cannot be opened or the read fails.
     */
    public static String convertFileToString(File file) {
        String finalList = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                FileChannel fileChannel = inputStream.getChannel();
                MappedByteBuffer buffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, fileChannel.size());
                finalList = Charset.defaultCharset().decode(buffer).toString();
            }
            catch(Exception e){ e.printStackTrace(); }
            finally { inputStream.close(); }
        } catch (FileNotFoundException e) { e.printStackTrace(); }
        catch (IOException e) { e.printStackTrace(); }
        return finalList;
    }

    /**
     * Does nothing for a null or empty URL, or when the fetch fails, so a later load tries again.
     * Otherwise the fetched body is written followed by a line terminator.
     */
    private void downloadFile(String url, File outputFile){
        if (url != null && url.length() > 0) {
            final String fileContent = fetchDataJsonFile(url);
            if (fileContent == null) return;
            try (PrintWriter out = new PrintWriter(outputFile)) { out.println(fileContent); }
            catch (FileNotFoundException e) { e.printStackTrace(); }
        }
    }

    /**
     * Blocking network call, so it must run off the main thread. Returns null on an I/O failure or
     * an HTTP error status. The full body is logged.
     */
    private String fetchDataJsonFile(String httpUrl) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(httpUrl).build();
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            LogUtil.d(TAG, "result_: " + result);
            // Only a 2xx status returns the body; any other status falls through to null, even
            // though the body was already read and logged.
            if (response.isSuccessful()) return result;
        } catch (IOException e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Expects a top-level JSON array whose elements have string fields name, origin, link, cost,
     * sale and a photos array. A missing or mistyped field throws JSONException, which stops the
     * loop but keeps earlier products: if element 3 lacks "sale", elements 0 to 2 stay in mItems.
     */
    private void loadDataFromJson(File inputFile){
        if (inputFile.exists()) {
            try {
                JSONArray array = new JSONArray(convertFileToString(inputFile));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.getJSONObject(i);
                    Product product = new Product();
                    product.setName(jsonObject.getString("name"));
                    product.setOrigin(jsonObject.getString("origin"));
                    product.setLink(jsonObject.getString("link"));
                    product.setCost(jsonObject.getString("cost"));
                    product.setSale(jsonObject.getString("sale"));

                    ArrayList<String> photos;
                    JSONArray jsonPhotos = jsonObject.getJSONArray("photos");
                    photos = new ArrayList<>();
                    // Photo order is kept, and ShoppingAdapter shows the first one; an empty
                    // photos array yields an empty list.
                    for (int j =0; j< jsonPhotos.length();j++) photos.add(jsonPhotos.getString(j));
                    product.setPhotos(photos);

                    mItems.add(product);
                }
            } catch (JSONException e) { e.printStackTrace(); }
        }
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Fixed cache location; once written it is reused on every later run, because a download
        // happens only when it is absent.
        File outputFile = new File(mContext.getFilesDir(), "item_sell.json");
        if (outputFile.exists()) { loadDataFromJson(outputFile); }
        else {
            // Without a connection the listener is told from this worker thread, and the run
            // continues, so the list delivered afterwards is empty.
            if (InternetChecker.checkConnection(mContext)) {
                if (outputFile.exists()) outputFile.delete();
                downloadFile(ConfigManager.getInstance().getShopModel().getDataFileUrl(), outputFile);
            }
            else mListener.OnConnectionFail();
            // Checked again because the download writes nothing when it fails, and then there is
            // nothing to parse.
            if (outputFile.exists()) { loadDataFromJson(outputFile); }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        // Always reached. With no connection, the listener receives OnConnectionFail first and
        // then this call with an empty list.
        mListener.OnLoadProductSucessful(mItems);
    }


}
