/*
 * Splash screen that shows the logo, starts background setup (local data copy, ads, billing,
 * remote config and content fetch), and then routes the user. None of the background results are
 * awaited; their listeners only log or do nothing. If the redirect config is enabled, a dialog
 * either closes the app screen or opens the redirect URL. Otherwise the launch intent decides: a
 * non-empty "url" extra opens WebviewActivity, a "shop" extra runs the shopping action, and
 * anything else opens StickerPackListActivity after two seconds.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.ads.AdsManager;
import com.dornedor.revengers.sticker.config.ConfigManager;
import com.dornedor.revengers.sticker.config.redirect.RedirectModel;
import com.dornedor.revengers.sticker.purchase.MyBillingManager;
import com.dornedor.revengers.sticker.task.ContentFetcher;
import com.dornedor.revengers.sticker.task.LocalDataCopier;
import com.dornedor.revengers.sticker.ui.dialog.RedirectDialog;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.MenuActionUtil;
import com.bumptech.glide.Glide;

public class EntryActivity extends BaseActivity {
    private static final String TAG = "EntryActivity";
    /**
     * Holds this activity so the anonymous callbacks below can start activities with it.
     */
    private Context mContext;
    private View progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);
        mContext = this;
        // Zero animation ids make the splash appear with no transition animation.
        overridePendingTransition(0,0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        Glide.with(this).load(R.drawable.logo).into((ImageView) findViewById(R.id.logo));
        // Progress bar
        progressBar = findViewById(R.id.entry_activity_progress);
        // Copy data Task
        LocalDataCopier localDataCopier = new LocalDataCopier(this, new LocalDataCopier.Listener() {
            @Override
            public void OnCopyDataSuccess() {
                LogUtil.d(TAG, "LocalDataCopier success");
            }
        });
        localDataCopier.execute();

        //Init Ads
        AdsManager.getInstance().init(this, false);
        //Init Billing
        MyBillingManager.getInstance().init(this);
        //Fetch dynamic config
        ConfigManager.getInstance().fetch(this);
        // Runs on AsyncTask's thread pool rather than the default serial executor, so it does not
        // queue behind tasks started with execute().
        new ContentFetcher(this, new ContentFetcher.Listener() {
            @Override
            public void OnFetchDataSuccess() {

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // The redirect is read right after the fetch is started; a null model or a disabled one
        // sends control to the intent-based routing in the else branch.
        final RedirectModel redirectModel  = ConfigManager.getInstance().getRedirect();
        if(redirectModel != null && redirectModel.isEnable()){
            //open redirect dialog
            RedirectDialog redirectDialog = new RedirectDialog(redirectModel, new RedirectDialog.Listener() {
                @Override
                public void OnCancel() {
                    finish();
                }

                @Override
                public void OnRedirect() {
                    // Opens the URL in whatever app handles ACTION_VIEW; this activity is not
                    // finished here, unlike the cancel path.
                    Uri uri = Uri.parse(redirectModel.getRedirectUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                }

            });
            redirectDialog.show(getSupportFragmentManager(), "redirect");
        }else{
            Intent intent = getIntent();
            // isEmpty is true for both a missing extra (null) and "", so an empty url falls
            // through to the shop check.
            if(!TextUtils.isEmpty(intent.getStringExtra("url"))){
                String openUrl = intent.getStringExtra("url");
                LogUtil.d(TAG, "openUrl: "+openUrl);
                // The local intent variable is reused for the outgoing intent; the URL was already
                // copied out of the launch intent.
                intent = new Intent(this, WebviewActivity.class);
                intent.putExtra("url", openUrl);
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the web view does
                // not return here.
                finish();
            }else if(intent.hasExtra("shop")){
                MenuActionUtil.getInstance(this).shopping();
                finish();
            }else{
                // A Handler built with no looper uses the current thread's looper, here the main
                // thread, so the redirect to the list screen runs on the UI thread after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, StickerPackListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);

            }

        }



    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
