/*
 * Keeps one lazily created instance whose context is replaced on every getInstance call; each
 * action then starts an intent or builds a dialog from that context. Links come from
 * ConfigManager, string resources or this app's package name.
 */
package com.dornedor.revengers.sticker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornedor.revengers.sticker.BuildConfig;
import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.config.shopping.ShopModel;
import com.dornedor.revengers.sticker.ui.activity.PremiumActivity;
import com.dornedor.revengers.sticker.ui.adapter.MoreAppsAdapter;
import com.dornedor.revengers.sticker.ui.shopping.ShoppingActivity;

/**
 * The actions of the settings screen and the list's header buttons. Each getInstance call takes
 * the caller's context, so intents and dialogs start from the screen that asked.
 */
public class MenuActionUtil {
    private final String TAG = getClass().getSimpleName();
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    private static MenuActionUtil instance = null;

    /**
     * Holds the context of the most recent getInstance caller, so an action runs against whichever
     * screen asked last.
     */
    private Context mContext;

    private MenuActionUtil() {
    }

    public static MenuActionUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MenuActionUtil();
        }
        // Set on every call, including the first, so a reused instance never keeps an earlier
        // caller's context.
        instance.mContext = context;
        return instance;
    }

    private void openUrl(String url) {
        LogUtil.d(TAG, "open: " + url);
        // Throws ActivityNotFoundException when no app handles the URL; rate relies on this to
        // fall back.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text is the store page of this app, STORE_URL followed by the package name.
        intent.putExtra(Intent.EXTRA_TEXT, STORE_URL + mContext.getPackageName());
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.menu_share)));
    }

    /**
     * Tries the market: URI first so that a store app opens the listing directly.
     */
    public void rate() {
        try {
            openUrl("market://details?id=" + mContext.getPackageName());
        } catch (ActivityNotFoundException e) {
            // no store app installed, open the store page in a browser
            openUrl(STORE_URL + mContext.getPackageName());
        }
    }

    public void moreApp() {
        // The list is built in code and given to the dialog as its view; its items come from the
        // config's more-app list.
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new MoreAppsAdapter(mContext, ConfigManager.getInstance().getMoreApp()));
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.menu_more_app)
                .setView(recyclerView)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void fb() {
        openUrl(ConfigManager.getInstance().getFanpage().getLink());
    }

    public void ytb() {
        openUrl(ConfigManager.getInstance().getYoutube().getLink());
    }

    public void shopping() {
        ShopModel shopModel = ConfigManager.getInstance().getShopModel();
        // The in-app shop opens when the config enables it; otherwise the config's plain URL
        // opens, and nothing happens when that URL is empty or null.
        if (shopModel != null && shopModel.isEnable()) {
            mContext.startActivity(new Intent(mContext, ShoppingActivity.class));
        } else {
            String teechipUrl = ConfigManager.getInstance().getTeechipUrl();
            if (!TextUtils.isEmpty(teechipUrl)) {
                openUrl(teechipUrl);
            }
        }
    }

    public void privacyPolicy() {
        openUrl(mContext.getString(R.string.privacy_policy_url));
    }

    public void requestSticker() {
        // ACTION_SENDTO with a mailto: URI limits the chooser to mail apps and fills in the
        // recipient.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mContext.getString(R.string.developer_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.request_sticker_subject));
        mContext.startActivity(intent);
    }

    /**
     * Takes an Activity rather than using mContext, so the dialog is shown over the given screen.
     */
    public void about(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, BuildConfig.VERSION_NAME))
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    public void premium() {
        mContext.startActivity(new Intent(mContext, PremiumActivity.class));
    }
}
