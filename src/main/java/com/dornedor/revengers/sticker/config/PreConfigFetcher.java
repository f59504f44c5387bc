/*
 * Downloads the remote configuration in the background and splits it into per-feature preference
 * entries through ConfigManager. doInBackground calls fetchConfig, which POSTs a token and
 * signature hash, parses the reply, and hands each of eight sections to its fetch method. Fanpage,
 * YouTube and shopping sections hold a list of entries keyed by target, from which one is chosen
 * for the user's country or a default; the others are stored whole, except ads, from which only
 * ad_time is kept. Once the shopping entry is saved, its data file URL starts a ShopDataFetcher.
 */
package com.dornedor.revengers.sticker.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dornedor.revengers.sticker.config.shopping.ShopModel;
import com.dornedor.revengers.sticker.shield.ShieldLib;
import com.dornedor.revengers.sticker.shop.data.ShopDataFetcher;
import com.dornedor.revengers.sticker.util.CountryCodeUtil;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreConfigFetcher extends AsyncTask<Void, Void, Void> {

  private final String TAG = getClass().getSimpleName();

  /**
   * Used for the country lookup, the signature hash and the ShopDataFetcher; held for the life of
   * the task.
   */
  private Context mContext;

  private String mConfigURL;

  public PreConfigFetcher(Context context, String configURL) {
    mContext = context;
    mConfigURL = configURL;
  }

  private void fetchConfig() {
    JSONObject result = fetchConfig(mConfigURL);

    // A null result means the request or parse failed and was logged; nothing is saved, so earlier
    // values stay in preferences.
    if (result != null) {
      try {
        // All eight sections are read before any is saved, so if one key is missing getJSONObject
        // throws and none of them are written, nor is shop data fetched.
        JSONObject ads_config = result.getJSONObject("ads_config");
        JSONObject update_config = result.getJSONObject("update_config");
        JSONObject redirect_config = result.getJSONObject("redirect_config");
        JSONObject fb_config = result.getJSONObject("fanpage_config");
        JSONObject ytb_config = result.getJSONObject("youtube_config");
        JSONObject more_app_config = result.getJSONObject("moreapp_config");
        JSONObject shopping_config = result.getJSONObject("shopping_config");
        JSONObject teechip_config = result.getJSONObject("teechip_config");

        fetchAdConfig(ads_config);
        fetchUpdate(update_config);
        fetchRedirect(redirect_config);
        fetchFanpage(fb_config);
        fetchYoutube(ytb_config);
        fetchMoreApp(more_app_config);
        fetchShopping(shopping_config);
        fetchTeechip(teechip_config);

        // Read back after fetchShopping so the shop data fetch uses the entry just chosen, or the
        // one left from an earlier run when no target matched.
        ShopModel shopModel = ConfigManager.getInstance().getShopModel();
        LogUtil.d(TAG, "shopModel_url: " + shopModel.getDataFileUrl());

        ShopDataFetcher shopDataFetcher = new ShopDataFetcher(mContext, shopModel.getDataFileUrl());
        shopDataFetcher.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void fetchAdConfig(JSONObject ads_config) {
    if (ads_config != null) {
      try {
        // Only ad_time is stored; other keys in the ads section are ignored.
        long ad_time = ads_config.getLong("ad_time");
        SharedPreferenceUtil.getInstance().putLong(ConfigConstants.PREF_AD_TIME, ad_time);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void fetchFanpage(JSONObject fb_config) {
    if (fb_config != null) {
      try {
        LogUtil.d(TAG, "fb_json: " + fb_config.toString());
        JSONArray fb_array = fb_config.getJSONArray("fanpage");
        // Walks every entry: a country match, ignoring case, is saved and ends the loop, while a
        // "def" entry is saved as a fallback that a later match can overwrite. With entries [def,
        // us] and country US, def is saved and then replaced by us; with country VN only def
        // remains. If neither appears, the old value is kept.
        for (int i = 0; i < fb_array.length(); ++i) {
          JSONObject item = fb_array.getJSONObject(i);
          String target = item.getString("target");
          if (target != null) {
            if (target.equalsIgnoreCase(CountryCodeUtil.getUserCountry(mContext))) {
              ConfigManager.getInstance().saveFanpage(item.toString());
              return;
            } else if ("def".equals(target)) {
              ConfigManager.getInstance().saveFanpage(item.toString());
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void fetchMoreApp(JSONObject more_app_config) {
    if (more_app_config != null) {
      try {
        String moreAppJson = more_app_config.toString();
        ConfigManager.getInstance().saveMoreApp(moreAppJson);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void fetchRedirect(JSONObject redirect_config) {
    if (redirect_config != null) {
      try {
        String redirectJson = redirect_config.toString();
        ConfigManager.getInstance().saveRedirect(redirectJson);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void fetchShopping(JSONObject shopping_config) {
    if (shopping_config != null) {
      try {
        JSONArray shopping = shopping_config.getJSONArray("shopping");
        // Same selection as fetchFanpage: a country match wins and stops the loop, otherwise the
        // last "def" entry saved stays.
        for (int i = 0; i < shopping.length(); ++i) {
          JSONObject item = shopping.getJSONObject(i);
          String target = item.getString("target");
          if (target != null) {
            if (target.equalsIgnoreCase(CountryCodeUtil.getUserCountry(mContext))) {
              ConfigManager.getInstance().saveShopModel(item.toString());
              return;
            } else if ("def".equals(target)) {
              ConfigManager.getInstance().saveShopModel(item.toString());
            }
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void fetchTeechip(JSONObject teechip_config) {
    if (teechip_config != null) {
      try {
        String configJson = teechip_config.toString();
        LogUtil.d(TAG, "teechip_json: " + teechip_config.toString());
        ConfigManager.getInstance().saveTeechip(configJson);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void fetchUpdate(JSONObject update_config) {
    if (update_config != null) {
      try {
        String updateConfigJson = update_config.toString();
        LogUtil.d(TAG, "update_json: " + update_config.toString());
        ConfigManager.getInstance().saveUpdate(updateConfigJson);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void fetchYoutube(JSONObject ytb_config) {
    if (ytb_config != null) {
      try {
        LogUtil.d(TAG, "ytb_json: " + ytb_config.toString());
        JSONArray ytb_array = ytb_config.getJSONArray("youtube");
        // Same selection as fetchFanpage, applied to the youtube array.
        for (int i = 0; i < ytb_array.length(); ++i) {
          JSONObject item = ytb_array.getJSONObject(i);
          String target = item.getString("target");
          if (target != null) {
            if (target.equalsIgnoreCase(CountryCodeUtil.getUserCountry(mContext))) {
              ConfigManager.getInstance().saveYoutube(item.toString());
              return;
            } else if ("def".equals(target)) {
              ConfigManager.getInstance().saveYoutube(item.toString());
            }
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public JSONObject fetchConfig(String url) {
    // The body carries two fields from ShieldLib; if putting either fails the error is logged and
    // the request is still sent with whatever was added.
    JSONObject body = new JSONObject();

    try {
      body.put("token", ShieldLib.buildToken());
      body.put("sign", ShieldLib.getSignatureHash(mContext));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    RequestBody requestBody = RequestBody.create(JSON, body.toString());

    try {
      OkHttpClient client = new OkHttpClient();
      Request request = new Request.Builder()
          .url(url)
          .post(requestBody)
          .build();

      // execute blocks until the reply arrives, which is why this runs from doInBackground and not
      // on the main thread.
      Response response = client.newCall(request).execute();
      String res = response.body().string();
      LogUtil.d(TAG, "response: " + res);
      // The reply is parsed whatever its HTTP status; a body that is not a JSON object throws
      // JSONException and yields null, just like a network failure.
      JSONObject jo = new JSONObject(res);
      return jo;
    } catch (IOException | JSONException e) {
      Log.e(TAG, "" + e.getLocalizedMessage());
      return null;
    }
  }

  @Override
  public Void doInBackground(Void... voids) {
    fetchConfig();
    return null;
  }

  @Override
  public void onPostExecute(Void aVoid) {
    super.onPostExecute(aVoid);

  }

}
