/*
 * Subscription screen with four plan buttons whose prices come from the billing manager's product
 * map under keys "vip_1", "vip_3", "vip_6" and "vip_12". onCreate binds the views, shows a banner
 * and a popup ad, registers the activity as a billing callback and fills the price labels. Each
 * buy method passes the matching ProductDetails to purchaseProduct, and the outcome comes back
 * through the callback methods: success stores a vip flag, mutes ads, shows a toast and closes the
 * screen, while failure shows an error toast. The callback added in onCreate is removed in
 * onDestroy.
 */
package com.dornedor.revengers.sticker.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dornedor.revengers.sticker.R;
import com.dornedor.revengers.sticker.ads.AdsManager;
import com.dornedor.revengers.sticker.ads.PopupAdsListener;
import com.dornedor.revengers.sticker.purchase.MyBillingCallback;
import com.dornedor.revengers.sticker.purchase.MyBillingManager;
import com.dornedor.revengers.sticker.util.LogUtil;
import com.dornedor.revengers.sticker.util.SharedPreferenceUtil;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class PremiumActivity extends AppCompatActivity implements MyBillingCallback {
    /**
     * Uses the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    //UI
    //subscribe
    @BindView(R.id.btn_premium_1)
    public LinearLayout btnVip1;
    @BindView(R.id.btn_premium_3)
    public LinearLayout btnVip3;
    @BindView(R.id.btn_premium_6)
    public LinearLayout btnVip6;
    @BindView(R.id.btn_premium_12)
    public LinearLayout btnVip12;
    @BindView(R.id.tv_premium_1_cost)
    public TextView tvVip1Price;
    @BindView(R.id.tv_premium_3_cost)
    public TextView tvVip3Price;
    @BindView(R.id.tv_premium_6_cost)
    public TextView tvVip6Price;
    @BindView(R.id.tv_premium_12_cost)
    public TextView tvVip12Price;

    private Context mContext;
    //Billing
    private Map<String, ProductDetails> mPreDefineSkus = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView; this activity extends AppCompatActivity directly, so it does
        // not get BaseActivity's full-screen setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_premium);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        AdView bannerAdView = findViewById(R.id.publisherAdView);
        AdsManager.getInstance().showBanner(bannerAdView);
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnShowFail() {

            }

            @Override
            public void OnClose() {

            }
        });
        mContext = this;
        MyBillingManager.getInstance().addCallback(this);

        mPreDefineSkus = MyBillingManager.getInstance().getSkuResultMap();
        try {
            // Each price is the first pricing phase of the first offer; a missing product, empty
            // list or null throws, and the catch skips the remaining lines, so if "vip_6" is
            // absent the 12-month price is set but the 6, 3 and 1-month labels keep their layout
            // text.
            tvVip12Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_12").getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            tvVip6Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_6").getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            tvVip3Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_3").getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
            tvVip1Price.setText(MyBillingManager.getInstance().getSkuResultMap().get("vip_1").getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        }catch (Exception ex){
            LogUtil.e(TAG, ex.getMessage());
        }

    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy so billing results stop reaching this activity once it is
        // being destroyed.
        MyBillingManager.getInstance().removeCallback(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.btn_premium_1})
    public void buyVip1() {
        //Start Purchase VIP
        MyBillingManager.getInstance().purchaseProduct(this, mPreDefineSkus.get("vip_1"));
    }

    @OnClick({R.id.btn_premium_3})
    public void buyVip3() {
        //Start Purchase
        MyBillingManager.getInstance().purchaseProduct(this, mPreDefineSkus.get("vip_3"));
    }

    @OnClick({R.id.btn_premium_6})
    public void buyVip6() {
        //Start Purchase
        MyBillingManager.getInstance().purchaseProduct(this, mPreDefineSkus.get("vip_6"));
    }

    @OnClick({R.id.btn_premium_12})
    public void buyVip12() {
        //Start Purchase VIP
        MyBillingManager.getInstance().purchaseProduct(this, mPreDefineSkus.get("vip_12"));

    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    public void OnQuerySkuDetail(ProductDetails skuDetails) {

    }

    @Override
    public void OnPurchaseSuccess(Purchase purchase) {
        //Save vip status
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        //Turn off Ads
        AdsManager.getInstance().muteAdsForever();
        //Notification
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, getString(R.string.toast_subs_success), Toast.LENGTH_SHORT).show();
                //Finish activity
                finish();
            }
        });
    }

    @Override
    public void OnPurchaseFail() {
        // Only a toast is shown on failure; the screen stays open so the user can try another
        // plan.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
