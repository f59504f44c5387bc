/*
 * Stores each section of the remote configuration as a raw JSON string in shared preferences and
 * parses it back into model objects on demand. fetch starts a PreConfigFetcher on the thread pool,
 * which calls the save methods here; the get methods later read the same preference keys from
 * ConfigConstants. Every getter parses on each call instead of caching, so it reflects the latest
 * save. A getter called before any save, or on malformed or incomplete JSON, logs the
 * JSONException and returns null, or an empty list in the case of getMoreApp.
 */
package com.dornedor.revengers.sticker.config;

import android.content.Context;
import android.os.AsyncTask;

import com.dornedor.revengers.sticker.config.fb.Fanpage;
import com.dornedor.revengers.sticker.config.moreapp.AppNativeAds;
import com.dornedor.revengers.sticker.config.redirect.RedirectModel;
import com.dornedor.revengers.sticker.config.shopping.ShopModel;
import com.dornedor.revengers.sticker.config.update.UpdateModel;
import com.dornedor.revengers.sticker.config.youtube.Youtube;
import com.dornedor.revengers.sticker.shield.ShieldLib;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

  private final String TAG = getClass().getSimpleName();

  /**
   * Created lazily on the first getInstance call; the class keeps no other state, so every
   * instance method works through the shared preference singleton.
   */
  private static ConfigManager instance = null;

  private ConfigManager() {
  }

  public static ConfigManager getInstance() {
    if (instance == null) {
      instance = new ConfigManager();
    }
    return instance;
  }

  /**
   * Returns at once: the network request and the preference writes happen on AsyncTask's shared
   * thread pool, so getters called right after may still see values from an earlier run.
   */
  public void fetch(Context context) {
    PreConfigFetcher configFetcher = new PreConfigFetcher(context, getLink());
    configFetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  public Fanpage getFanpage() {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    // The empty default makes new JSONObject throw, so before the first save this method returns
    // null.
    String fanpageJson = prefs.getString(ConfigConstants.PREF_CONFIG_FANPAGE, "");
    Fanpage fanpage = null;
    try {
      JSONObject fanpageObject = new JSONObject(fanpageJson);
      String link = fanpageObject.getString("link");
      String target = fanpageObject.getString("target");
      boolean enable = fanpageObject.getBoolean("enable");
      fanpage = new Fanpage(link, target, enable);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return fanpage;
  }

  public String getLink() {
    String PROTOCOL = "https://";
    String DOMAIN = ShieldLib.apiHost + ".com/";
    String ROUTE = "tokyo-revengers-sticker";
    String API_PATH = "/api/configs.php";
    return PROTOCOL+DOMAIN+ROUTE+API_PATH;
  }

  public ArrayList<AppNativeAds> getMoreApp() {
    ArrayList<AppNativeAds> ads = new ArrayList<>();
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    String moreAppJson = prefs.getString(ConfigConstants.PREF_CONFIG_MORE_APP, "");
    // Items are appended as they are parsed, so if the third entry lacks a field the list keeps
    // the first two and the rest are dropped.
    try {
      JSONObject moreAppObject = new JSONObject(moreAppJson);
      JSONArray moreAppArray = moreAppObject.getJSONArray("moreapp");
      for (int i = 0; i < moreAppArray.length(); i++) {
        JSONObject adObject = moreAppArray.getJSONObject(i);
        String title = adObject.getString("title");
        String text = adObject.getString("text");
        String iconUrl = adObject.getString("iconUrl");
        String mainImageUrl = adObject.getString("mainImageUrl");
        // The actionUrl field is what ends up as the package name.
        String packageName = adObject.getString("actionUrl");
        double stars = adObject.getDouble("stars");
        long numberOfUser = adObject.getLong("numberOfUser");

        AppNativeAds appNativeAds = new AppNativeAds()
            .setTitle(title)
            .setText(text)
            .setIconUrl(iconUrl)
            .setMainImageUrl(mainImageUrl)
            .setPackageName(packageName)
            .setStars(stars)
            .setNumberOfUser(numberOfUser);
        ads.add(appNativeAds);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return ads;
  }

  public RedirectModel getRedirect() {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    String redirectJson = prefs.getString(ConfigConstants.PREF_CONFIG_REDIRECT, "");

    RedirectModel redirectModel = null;
    try {
      // All four fields are required; a missing one yields null, not a partially filled model.
      JSONObject redirectObject = new JSONObject(redirectJson);
      boolean enable = redirectObject.getBoolean("enable");
      String title = redirectObject.getString("title");
      String message = redirectObject.getString("message");
      String url = redirectObject.getString("url");
      redirectModel = new RedirectModel(enable, title, message, url);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return redirectModel;
  }

  public ShopModel getShopModel() {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    String shopJson = prefs.getString(ConfigConstants.PREF_CONFIG_SHOP_MODEL, "");

    ShopModel shopModel = null;
    try {
      JSONObject shopObject = new JSONObject(shopJson);
      // Keys here use snake_case, unlike the camelCase keys in the update and more-app sections; a
      // missing show_price makes the whole model null.
      String dataFileUrl = shopObject.getString("data_file_url");
      String target = shopObject.getString("target");
      boolean enable = shopObject.getBoolean("enable");
      boolean showPrice = shopObject.getBoolean("show_price");
      shopModel = new ShopModel(dataFileUrl, target, enable, showPrice);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return shopModel;
  }

  public String getTeechipUrl() {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    String teechipJson = prefs.getString(ConfigConstants.PREF_CONFIG_TEECHIP, "");

    // Unlike the other getters this returns from inside the try, giving null directly when the
    // stored string is empty or lacks url.
    try {
      JSONObject shopObject = new JSONObject(teechipJson);
      String url = shopObject.getString("url");
      return url;
    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }
  }

  public UpdateModel getUpdate() {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    String updateJson = prefs.getString(ConfigConstants.PREF_CONFIG_UPDATE_APP, "");

    UpdateModel model = null;
    try {
      JSONObject updateObject = new JSONObject(updateJson);
      boolean enable = updateObject.getBoolean("enable");

      // getLong also accepts a numeric string or a fractional number, truncating a value such as
      // 12.9 to 12.
      long versionCode = updateObject.getLong("versionCode");
      String versionName = updateObject.getString("versionName");
      String title = updateObject.getString("title");
      String message = updateObject.getString("message");
      LogUtil.d(TAG, "versionCode" + versionCode);
      model = new UpdateModel(enable, versionCode, versionName, title, message);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return model;
  }

  public Youtube getYoutube() {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    String youtubeJson = prefs.getString(ConfigConstants.PREF_CONFIG_YOUTUBE, "");
    Youtube youtube = null;
    try {
      JSONObject youtubeObject = new JSONObject(youtubeJson);
      String link = youtubeObject.getString("link");
      String target = youtubeObject.getString("target");
      boolean enable = youtubeObject.getBoolean("enable");
      youtube = new Youtube(link, target, enable);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return youtube;
  }

  /**
   * Each save method overwrites its key with the string as given, without validating it; a bad
   * string only shows up later as a null from the matching getter.
   */
  public void saveFanpage(String fanpage) {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    prefs.putString(ConfigConstants.PREF_CONFIG_FANPAGE, fanpage);
  }

  public void saveMoreApp(String moreAppJson) {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    prefs.putString(ConfigConstants.PREF_CONFIG_MORE_APP, moreAppJson);
  }

  public void saveRedirect(String redirectJson) {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    prefs.putString(ConfigConstants.PREF_CONFIG_REDIRECT, redirectJson);
  }

  public void saveShopModel(String shopModelJson) {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    prefs.putString(ConfigConstants.PREF_CONFIG_SHOP_MODEL, shopModelJson);
  }

  public void saveTeechip(String teechipJson) {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    prefs.putString(ConfigConstants.PREF_CONFIG_TEECHIP, teechipJson);
  }

  public void saveUpdate(String updateJson) {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    prefs.putString(ConfigConstants.PREF_CONFIG_UPDATE_APP, updateJson);
  }

  public void saveYoutube(String youtubeJson) {
    SharedPreferenceUtil prefs = SharedPreferenceUtil.getInstance();
    prefs.putString(ConfigConstants.PREF_CONFIG_YOUTUBE, youtubeJson);
  }
}
